/*
 * Response wrapper whose result is directly a list of per-route entries, with no inner object.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 当日各班线的车数和乘客数。
 */
public class GetTodayCar {

    private List<GetTodayCarPassenger> GetTodayCarPassengerResult;

    public List<GetTodayCarPassenger> getGetTodayCarPassengerResult() {
        return GetTodayCarPassengerResult;
    }
}
