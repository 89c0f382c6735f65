/*
 * Response wrapper for today's visitor counts by ticket type: a success flag and a list pairing
 * each type name with an integer count.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 按游客类别（票型）统计的当日游客数。
 */
public class Getcustomernum {

    private Getcustomernumfortype GetcustomernumfortypeResult;

    public Getcustomernumfortype getGetcustomernumfortypeResult() {
        return GetcustomernumfortypeResult;
    }

    public static class Getcustomernumfortype {

        private boolean Response;
        private List<CustomerNum> Customernum;

        public boolean isResponse() {
            return Response;
        }

        public List<CustomerNum> getCustomernum() {
            return Customernum;
        }

        public static class CustomerNum {

            private String Type;
            /**
             * Sum is an int, so the counts can be added or charted without parsing.
             */
            private int Sum;

            public String getType() {
                return Type;
            }

            public int getSum() {
                return Sum;
            }
        }
    }
}
