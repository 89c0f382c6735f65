/*
 * Response wrapper for live visitor figures: the inner result holds a success flag, total and
 * current counts as strings, the comfort level, and lists of booking counts and month and year
 * totals.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 实时游客量：总人数、在园人数、舒适度、预订量和本月/本年累计。
 */
public class GetCustomersNum {

    private CustomersNumResult GetCustomersNumResult;

    public CustomersNumResult getGetCustomersNumResult() {
        return GetCustomersNumResult;
    }

    public static class CustomersNumResult {

        private boolean Response;
        /**
         * Allnum and Currnum arrive as strings, while the Totals counts are ints.
         */
        private String Allnum;
        private String Currnum;
        /** 舒适度 0 非常舒适、1 比较舒适、2 一般、3 拥挤 */
        private int Feeling;
        private List<Prepare> Prepare;
        private List<Totals> Totals;

        public boolean isResponse() {
            return Response;
        }

        public String getAllnum() {
            return Allnum;
        }

        public String getCurrnum() {
            return Currnum;
        }

        public int getFeeling() {
            return Feeling;
        }

        public List<Prepare> getPrepare() {
            return Prepare;
        }

        public List<Totals> getTotals() {
            return Totals;
        }

        /** 明日、后日门票预订量 */
        public static class Prepare {

            private String Torrow;
            private String Houtian;

            public String getTorrow() {
                return Torrow;
            }

            public String getHoutian() {
                return Houtian;
            }
        }

        /** 本月、本年累计接待人次 */
        public static class Totals {

            /**
             * Month and Year are ints here, unlike the string totals in GetTicketSale.
             */
            private int Month;
            private int Year;

            public int getMonth() {
                return Month;
            }

            public int getYear() {
                return Year;
            }
        }
    }
}
