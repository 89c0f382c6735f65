/*
 * Response wrapper for entry and exit counts per scenic spot: a list whose items carry the spot's
 * full name, a date label, and integer check-in and check-out counts for the day.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 各景点当日的入园、出园人数。
 */
public class Getsumforapply {

    private Getsumforapplyspotcode GetsumforapplyspotcodeResult;

    public Getsumforapplyspotcode getGetsumforapplyspotcodeResult() {
        return GetsumforapplyspotcodeResult;
    }

    public static class Getsumforapplyspotcode {

        private List<Sumforapply> Sumforapply;

        public List<Sumforapply> getSumforapply() {
            return Sumforapply;
        }

        public static class Sumforapply {

            private String FullName;
            private String StatisDate;
            /**
             * The counts are ints while StatisDate is a string label.
             */
            private int CheckInNumToday;
            private int CheckOutNumToday;

            public String getFullName() {
                return FullName;
            }

            public String getStatisDate() {
                return StatisDate;
            }

            public int getCheckInNumToday() {
                return CheckInNumToday;
            }

            public int getCheckOutNumToday() {
                return CheckOutNumToday;
            }
        }
    }
}
