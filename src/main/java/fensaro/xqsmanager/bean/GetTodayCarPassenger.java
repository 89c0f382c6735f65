/*
 * One route's entry: ProjectJsonName names the route, with integer car and passenger counts.
 */
package fensaro.xqsmanager.bean;

/**
 * 一条班线当日的车数和乘客数。
 */
public class GetTodayCarPassenger {

    private String ProjectJsonName;
    private int CarNum;
    private int PassengerNum;

    public String getProjectJsonName() {
        return ProjectJsonName;
    }

    public int getCarNum() {
        return CarNum;
    }

    public int getPassengerNum() {
        return PassengerNum;
    }
}
