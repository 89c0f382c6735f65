/*
 * Response wrapper for the day's car statistics: the result holds the counts of cars in and out
 * and a list of parking lots with free and total spaces.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 当日车辆统计：进入数、转出数和各停车场的车位。
 */
public class CarforDay {

    private FindCarForRCDay FindCarForRCDayResult;

    public FindCarForRCDay getFindCarForRCDayResult() {
        return FindCarForRCDayResult;
    }

    public static class FindCarForRCDay {

        private int InCount;
        private int OutCount;
        private List<Parkings> Parkingcarnums;

        public int getInCount() {
            return InCount;
        }

        public int getOutCount() {
            return OutCount;
        }

        public List<Parkings> getParkingcarnums() {
            return Parkingcarnums;
        }

        /**
         * 车位数以字符串给出，空串表示没有车位数据。
         */
        public static class Parkings {

            private String ParkingName;
            /**
             * Both space counts are strings, so they must be parsed, with the empty case handled,
             * before any arithmetic.
             */
            private String FreeParkingPlot;
            private String SumParkingPlot;

            public String getParkingName() {
                return ParkingName;
            }

            public String getFreeParkingPlot() {
                return FreeParkingPlot;
            }

            public String getSumParkingPlot() {
                return SumParkingPlot;
            }
        }
    }
}
