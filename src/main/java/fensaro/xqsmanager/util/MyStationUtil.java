/*
 * Splits vehicle records between stations and a leftover list, then passes both to the listener.
 * For each vehicle it scales the integer coordinates to degrees, converts them from GPS to Baidu
 * coordinates with the Baidu map SDK, and stores the result on the record. It then looks for a
 * station within 100 m whose direction equals the vehicle's up/down link, or whose isNotHaveMore
 * is true. An offline or parked vehicle at such a station joins that station's car list; every
 * other vehicle goes to the leftover list. The stationList passed in is changed in place and then
 * handed on.
 */
package fensaro.xqsmanager.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.SpatialRelationUtil;

import fensaro.xqsmanager.Interface.IStationUtilListener;
import fensaro.xqsmanager.base.MyStation;
import fensaro.xqsmanager.bean.FindListResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点实例
 */
public class MyStationUtil {
    /** 接口 */
    private IStationUtilListener listener;

    /**
     * 初始化
     *
     * @param listener
     */
    public MyStationUtil(IStationUtilListener listener) {
        // OnSuccess on this listener is the only output of GetParkCarNum.
        this.listener = listener;
    }

    /**
     * 取得定位地点附近的车辆信息
     */
    public void GetParkCarNum(List<FindListResultBean> showResult, ArrayList<MyStation> stationList) {
        // Collects the vehicles not placed at any station; it stays empty if showResult is empty.
        List<FindListResultBean> modifyList = new ArrayList<>();
        SpatialRelationUtil spatialRelationUtil = new SpatialRelationUtil();
        int size = showResult.size();
        for (int i = 0; i < size; i++) {
            boolean notAtStation = true;
            FindListResultBean base = showResult.get(i);
            // Any vehicle name containing "观光车01" is rewritten to exactly that text, for example
            // "1号观光车01A" becomes "观光车01".
            if (base.getVehicleNumber().contains("观光车01")) {
                base.setVehicleNumber("观光车01");
            }
            int latRaw = base.getLat();
            int lonRaw = base.getLon();
            // Raw values are millionths of a degree, so 30123456 becomes 30.123456.
            double lat = latRaw * 0.000001;
            double lon = lonRaw * 0.000001;
            LatLng sourceLatLng = getLatlng(lat, lon);
            // 将GPS设备采集的原始GPS坐标转换成百度坐标
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(sourceLatLng);
            LatLng rLatlng = converter.convert();
            // The converted coordinates are written back onto the record, so callers receive them
            // in both lists.
            base.setBLat(rLatlng.latitude);
            base.setBLon(rLatlng.longitude);
            //判断车辆是否在站点范围内
            int staSize = stationList.size();
            for (int k = 0; k < staSize; k++) {
                MyStation station = stationList.get(k);
                // Station coordinates go in without conversion, so they must already be in the
                // same Baidu system as rLatlng for the distance test to hold.
                LatLng ll = getLatlng(station.getRemainLat(),station.getRemainLon());
                //车辆是否在站点100米范围内
                boolean inRange = spatialRelationUtil.isCircleContainsPoint(ll, 100, rLatlng);
                int direction = station.getDirection();
                if (inRange) {
                    if (direction == base.getUpDownLink() || station.isNotHaveMore()) {
                        // Status is compared with equals on the record's value, so a null status
                        // throws NullPointerException.
                        if (base.getStatus().equals("离线") || base.getStatus().equals("停泊")) {
                            notAtStation = false;
                            station.getCarList().add(base);
                            // The break stops at the first matching station, so a vehicle joins at
                            // most one station's list.
                            break;
                        }
                    }
                }
            }
            if (notAtStation) {
                modifyList.add(base);
            }
        }
        // Called once, synchronously, after every vehicle has been placed.
        listener.OnSuccess(stationList, modifyList);
    }

    /**
     * 构造百度地图坐标
     *
     * @param lat
     * @param lon
     * @return
     */
    private LatLng getLatlng(double lat, double lon) {
        return new LatLng(lat, lon);
    }

}
