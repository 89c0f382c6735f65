package fensaro.xqsmanager.Interface;

import fensaro.xqsmanager.base.MyStation;
import fensaro.xqsmanager.bean.FindListResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点车辆计算结果的回调
 */
public interface IStationUtilListener {
    /**
     * @param stationList 站点列表，停在站点的车辆已放入各站点的车辆列表
     * @param modifyList  不在站点的车辆
     */
    void OnSuccess(ArrayList<MyStation> stationList, List<FindListResultBean> modifyList);
}
