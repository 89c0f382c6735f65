/*
 * Shows where sightseeing vehicles are. It fetches the vehicle list, then the station list, and
 * hands both to MyStationUtil, whose OnSuccess callback turns the result into text rows in a
 * ListView. The requests run strictly in order, since the station step reads buses, which the
 * first reply fills. Both requests share one error listener and use the activity as their tag, so
 * onDestroy cancels whichever is still pending.
 */
package fensaro.xqsmanager.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.Interface.IStationUtilListener;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.base.MyStation;
import fensaro.xqsmanager.bean.FindListResultBean;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.MyStationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 观光车分布：各站点停靠的车辆，以及在途车辆
 */
public class ShowTourBus extends ActivityEx implements IStationUtilListener, View.OnClickListener {
	@BindView(id = R.id.btn_return)
	private ImageView btn_return;
	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	@BindView(id = R.id.lv_tour_bus)
	private ListView lv_tour_bus;

	/**
	 * Shared Volley queue from HttpUtils, set in initView before any request is added.
	 */
	private RequestQueue queue;
	// 车辆列表
	private List<FindListResultBean> buses;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_bus);
		ExitApplication.getInstance().addActivity(this);
		AnnotateUtil.initBindView(this);
		initView();
	}

	private void initView() {
		btn_return.setOnClickListener(this);
		tv_title.setText("观光车分布");
		queue = HttpUtils.getInstance().getQueue();
		showProgressDialog("正在加载中...");
		getCarList();
	}

	/**
	 * Used by both requests. A failure in either step closes the loading dialog and ends the
	 * chain, so OnSuccess does not run.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			closeProgressDialog();
			showToast("网络加载失败");
		}
	};

	/**
	 * 先取车辆，再取站点
	 */
	private void getCarList() {
		// Parses the FindCarListResult array of the JSON reply into buses. It then starts the
		// station request from inside this success callback, which is what keeps the two steps in
		// order.
		StringRequest request = new StringRequest(Request.Method.GET,
				Constants.MAP_SERVER_PATH + Constants.TourBus + Constants.FindCarList,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						JsonObject obj = gson.fromJson(response, JsonObject.class);
						buses = gson.fromJson(obj.getAsJsonArray("FindCarListResult"),
								new TypeToken<List<FindListResultBean>>() {
								}.getType());
						getStationInfo();
					}
				}, errorListener);
		// Tagging with the activity lets cancelAll(this) in onDestroy drop this request.
		request.setTag(this);
		queue.add(request);
	}

	private void getStationInfo() {
		StringRequest request = new StringRequest(Request.Method.GET,
				Constants.MAP_SERVER_PATH + Constants.TourBus + Constants.GETALLSTATIONINFO,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						JsonObject obj = gson.fromJson(response, JsonObject.class);
						ArrayList<MyStation> stations = gson.fromJson(obj.getAsJsonArray("GetAllStationInfoResult"),
								new TypeToken<ArrayList<MyStation>>() {
								}.getType());
						// 计算各站点停靠的车辆，结果回调OnSuccess
						new MyStationUtil(ShowTourBus.this).GetParkCarNum(buses, stations);
					}
				}, errorListener);
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * Builds one row per station listing its parked vehicle numbers joined by 、, so a station with
	 * cars A1 and A2 reads name：A1、A2; an empty station gets the no-parked-vehicles note. Then it
	 * adds a count row and one row per entry of modifyList, which the rows label as vehicles in
	 * transit. The loading dialog stays up until this point.
	 */
	@Override
	public void OnSuccess(ArrayList<MyStation> stationList, List<FindListResultBean> modifyList) {
		closeProgressDialog();
		List<String> rows = new ArrayList<String>();
		for (MyStation station : stationList) {
			StringBuilder sb = new StringBuilder(station.getStationName() + "：");
			List<FindListResultBean> carList = station.getCarList();
			if (carList.size() == 0) {
				sb.append("暂无停靠车辆");
			} else {
				for (int i = 0; i < carList.size(); i++) {
					// The separator goes before every number except the first, so no trailing 、 is
					// left.
					if (i > 0) {
						sb.append("、");
					}
					sb.append(carList.get(i).getVehicleNumber());
				}
			}
			rows.add(sb.toString());
		}
		rows.add("在途车辆：" + modifyList.size() + "辆");
		for (FindListResultBean bus : modifyList) {
			rows.add(bus.getVehicleNumber() + "　" + bus.getStatus());
		}
		lv_tour_bus.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_tour_bus, R.id.tv_tour_bus, rows));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops both chained requests if they are still pending, so no callback reaches a finished
		// activity.
		queue.cancelAll(this);
	}
}
