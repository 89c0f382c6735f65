/*
 * Response wrapper for car-origin shares, split into a month list and a year list.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 车源地统计：本月和本年各车源地的占比，Percent 形如 "35.5%"。
 */
public class FindcarforArea {

    private CarForAreaResult FindCarForAreaResult;

    public CarForAreaResult getFindCarForAreaResult() {
        return FindCarForAreaResult;
    }

    public static class CarForAreaResult {

        private List<MonthCarSource> Month;
        private List<YearCarSource> Year;

        public List<MonthCarSource> getMonth() {
            return Month;
        }

        public List<YearCarSource> getYear() {
            return Year;
        }

        /**
         * The month and year items add nothing to TypePercent; separate classes only give each
         * list its own element type.
         */
        public static class MonthCarSource extends TypePercent {
        }

        public static class YearCarSource extends TypePercent {
        }
    }
}
