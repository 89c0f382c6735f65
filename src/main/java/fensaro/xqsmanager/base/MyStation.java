/*
 * One sightseeing-bus station: name, coordinates, direction and a flag read from the server, plus
 * a list of the cars currently at the station.
 */
package fensaro.xqsmanager.base;

import fensaro.xqsmanager.bean.FindListResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游览车站点（GetAllStationInfo 的一项），Lat、Lon 为百度坐标；carList 为停在该站点的车辆，
 * 由 MyStationUtil 填入，不来自服务器。
 */
public class MyStation {

    private String StationName;
    private double Lat;
    private double Lon;
    private int Direction;
    private boolean NotHaveMore;
    /**
     * transient excludes the field from serialization, so it starts as this empty list and is
     * filled in memory.
     */
    private transient List<FindListResultBean> carList = new ArrayList<>();

    public String getStationName() {
        return StationName;
    }

    public double getRemainLat() {
        return Lat;
    }

    public double getRemainLon() {
        return Lon;
    }

    public int getDirection() {
        return Direction;
    }

    public boolean isNotHaveMore() {
        return NotHaveMore;
    }

    public List<FindListResultBean> getCarList() {
        return carList;
    }
}
