/*
 * Response wrapper for visitor trend data: the inner result carries a message and six lists, one
 * per period, whose items all share Point's date label and count string; the day list is wrapped
 * one level deeper, with a Max value beside its hourly points.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 客流走势：当天按小时、当月按天、当年按月、逐年，以及元旦、国庆每天的入园人数。
 * StatisDate 为横轴标签，Totals 为人数（字符串）。
 */
public class GetData {

    private DataResult GetDataResult;

    public DataResult getGetDataResult() {
        return GetDataResult;
    }

    public static class DataResult {

        private String ResponseMsg;
        /**
         * Day is a list of Days, each holding its own list of hourly points.
         */
        private List<Days> Day;
        private List<Month> Month;
        private List<Year> Year;
        private List<Years> Years;
        private List<Yuandan> Yuandan;
        private List<Guoqing> Guoqing;

        public String getResponseMsg() {
            return ResponseMsg;
        }

        public List<Days> getDay() {
            return Day;
        }

        public List<Month> getMonth() {
            return Month;
        }

        public List<Year> getYear() {
            return Year;
        }

        public List<Years> getYears() {
            return Years;
        }

        public List<Yuandan> getYuandan() {
            return Yuandan;
        }

        public List<Guoqing> getGuoqing() {
            return Guoqing;
        }

        /** 当天一个小时；Max 为当天小时人数的最大值 */
        public static class Days {

            private int Max;
            private List<Current> Current;

            public int getMax() {
                return Max;
            }

            public List<Current> getCurrent() {
                return Current;
            }

            /**
             * Adds nothing to Point; the hourly points live in this list.
             */
            public static class Current extends Point {
            }
        }

        /** 一个统计点：日期（或第几天）和人数 */
        public static class Point {

            private String StatisDate;
            /**
             * Totals is a string and must be parsed before charting, e.g.
             * Double.parseDouble("120") gives 120.0.
             */
            private String Totals;

            public String getStatisDate() {
                return StatisDate;
            }

            public String getTotals() {
                return Totals;
            }
        }

        /**
         * The period subclasses add no fields; they exist so each list has its own element type.
         */
        public static class Month extends Point {
        }

        public static class Year extends Point {
        }

        public static class Years extends Point {
        }

        /** 元旦第几天（StatisDate 为 1、2、3…）的人数 */
        public static class Yuandan extends Point {
        }

        /** 国庆第几天（StatisDate 为 1、2、3…）的人数 */
        public static class Guoqing extends Point {
        }
    }
}
