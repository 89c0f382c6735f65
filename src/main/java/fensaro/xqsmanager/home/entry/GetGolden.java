/*
 * Gson model for the holiday visitor response, nested as an outer wrapper, a result, and a list of
 * categories. The result carries a success flag, a message and the category list. Each category
 * has a name, a person count and a percent, all stored as strings. GoldenFragment parses the
 * response into this type, checks the flag, and then reads the category names and counts.
 */
package fensaro.xqsmanager.home.entry;

import java.io.Serializable;
import java.util.List;

public class GetGolden implements Serializable{


    private GetHolidayCustomerNumByConditionResult GetHolidayCustomerNumByConditionResult;

    public GetHolidayCustomerNumByConditionResult getGetHolidayCustomerNumByConditionResult() {
        return GetHolidayCustomerNumByConditionResult;
    }

    public void setGetHolidayCustomerNumByConditionResult(GetHolidayCustomerNumByConditionResult GetHolidayCustomerNumByConditionResult) {
        this.GetHolidayCustomerNumByConditionResult = GetHolidayCustomerNumByConditionResult;
    }

    public static class GetHolidayCustomerNumByConditionResult implements Serializable{


        private List<Facility> Facility;
        /**
         * Defaults to false when the key is missing, and GoldenFragment treats false the same as a
         * failed request.
         */
        private boolean Response;
        private String ResponseMsg;

        public List<Facility> getFacility() {
            return Facility;
        }

        public void setFacility(List<Facility> Facility) {
            this.Facility = Facility;
        }

        public boolean isResponse() {
            return Response;
        }

        public void setResponse(boolean Response) {
            this.Response = Response;
        }

        public String getResponseMsg() {
            return ResponseMsg;
        }

        public void setResponseMsg(String ResponseMsg) {
            this.ResponseMsg = ResponseMsg;
        }

        public static class Facility implements Serializable{


            private String Percent;
            private String CatorgName;
            /**
             * GoldenFragment passes this to Integer.valueOf and Float.valueOf, so text that is not
             * an integer throws NumberFormatException there.
             */
            private String PersonNums;

            public String getPercent() {
                return Percent;
            }

            public void setPercent(String Percent) {
                this.Percent = Percent;
            }

            public String getCatorgName() {
                return CatorgName;
            }

            public void setCatorgName(String CatorgName) {
                this.CatorgName = CatorgName;
            }

            public String getPersonNums() {
                return PersonNums;
            }

            public void setPersonNums(String PersonNums) {
                this.PersonNums = PersonNums;
            }
        }
    }
}
