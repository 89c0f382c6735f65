/*
 * Response wrapper for tourist origins: the result holds one list, YearTouristSource, of name and
 * percentage pairs.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 游客来源地：本年各来源地的占比，Percent 形如 "35.5%"。
 */
public class Gettouristsource {

    private TouristsourceResult GettouristsourceResult;

    public TouristsourceResult getGettouristsourceResult() {
        return GettouristsourceResult;
    }

    public static class TouristsourceResult {

        private List<YearTouristSource> YearTouristSource;

        public List<YearTouristSource> getYearTouristSource() {
            return YearTouristSource;
        }

        /**
         * Inherits Type and Percent unchanged.
         */
        public static class YearTouristSource extends TypePercent {
        }
    }
}
