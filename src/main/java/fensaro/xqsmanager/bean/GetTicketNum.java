/*
 * Response wrapper for today's ticket ranking by channel, a list of name, ticket count and sales
 * sum.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 当日各销售渠道的售票排名。
 */
public class GetTicketNum {

    private GetTicketNumForChannel GetTicketNumForChannelResult;

    public GetTicketNumForChannel getGetTicketNumForChannelResult() {
        return GetTicketNumForChannelResult;
    }

    public static class GetTicketNumForChannel {

        private List<RankBean> Rank;

        public List<RankBean> getRank() {
            return Rank;
        }

        /** 渠道名称、售票张数和销售额 */
        public static class RankBean {

            private String Name;
            /**
             * TicketNum is an int while Sum is a string, so only the count can be used in
             * arithmetic without parsing.
             */
            private int TicketNum;
            private String Sum;

            public String getName() {
                return Name;
            }

            public int getTicketNum() {
                return TicketNum;
            }

            public String getSum() {
                return Sum;
            }
        }
    }
}
