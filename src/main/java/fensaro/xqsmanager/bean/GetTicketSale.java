/*
 * Response wrapper for live ticket sales: today's amount, the group sales amount and group ticket
 * count, plus a list holding month and year sales.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 实时售票：当日销售额、团队销售额和团队票数，以及本月/本年销售额（均为字符串）。
 */
public class GetTicketSale {

    private TicketSaleResult GetTicketSaleResult;

    public TicketSaleResult getGetTicketSaleResult() {
        return GetTicketSaleResult;
    }

    public static class TicketSaleResult {

        private String Money;
        private String GroupTotals;
        private String GroupTicketNum;
        private List<Totals> Totals;

        public String getMoney() {
            return Money;
        }

        public String getGroupTotals() {
            return GroupTotals;
        }

        public String getGroupTicketNum() {
            return GroupTicketNum;
        }

        public List<Totals> getTotals() {
            return Totals;
        }

        public static class Totals {

            /**
             * Month and Year are strings here, unlike the int totals in GetCustomersNum, and need
             * parsing for arithmetic.
             */
            private String Month;
            private String Year;

            public String getMonth() {
                return Month;
            }

            public String getYear() {
                return Year;
            }
        }
    }
}
