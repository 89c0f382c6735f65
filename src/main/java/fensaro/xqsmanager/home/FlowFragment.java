/*
 * Shows one of three dashboards, chosen by the type argument: visitor counts with a bus
 * distribution list (1), ticket sales with a channel ranking (2), or car in and out counts with
 * parking spaces (3). getInstance stores type and url, onCreate reads them back, and onCreateView
 * inflates the matching layout, binds the annotated views and starts a worker thread that fetches
 * data. Volley callbacks and a delayed HttpUtils read turn each result into a numbered message for
 * mHandler. mHandler then fills the views through setData01, setData02 or setData03 or the list
 * builders, shows toasts and closes the host's progress dialog. Pull to refresh repeats the fetch,
 * and onDestroy cancels requests and drops pending messages.
 */
package fensaro.xqsmanager.home;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.HomeActiivty;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.bean.CarforDay;
import fensaro.xqsmanager.bean.GetCustomersNum;
import fensaro.xqsmanager.bean.GetTicketNum;
import fensaro.xqsmanager.bean.GetTicketSale;
import fensaro.xqsmanager.bean.GetTodayCar;
import fensaro.xqsmanager.bean.GetTodayCarPassenger;
import fensaro.xqsmanager.bean.SalesTestBean;
import fensaro.xqsmanager.home.entry.VisitorsEnterParkActivity;
import fensaro.xqsmanager.home.entry.EntryDetailActivity;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.LogUtil;
import fensaro.xqsmanager.util.NetworkUtils;
import fensaro.xqsmanager.util.SharedPreferencesUtils;
import fensaro.xqsmanager.view.ListViewForScrollView;
import fensaro.xqsmanager.view.RefreshableView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：客流量Fragment
 * 
 */
public class FlowFragment extends Fragment implements
		RefreshableView.RefreshListener, View.OnClickListener {

	/**
	 * Latest parsed results. Both the Volley callbacks and mHandler write them, so each holds only
	 * the most recent load.
	 */
	private GetCustomersNum.CustomersNumResult getCustomersNumResult;
	private GetTicketSale.TicketSaleResult getTicketSaleResult;
	private GetTicketNum.GetTicketNumForChannel ticketNumForChannelResult;
	private CarforDay.FindCarForRCDay findCarForRCDayResult;
	/**
	 * Raw bus passenger list from the last getCarResult read, before message 6 filters it into
	 * passengers.
	 */
	List<GetTodayCarPassenger> getTodayCarPassengerResult;
	@BindView(id = R.id.refresh_root)
	private RefreshableView mRefreshableView;
	// 购票人数fragment
	@BindView(id = R.id.tv_flow01_currpeoples)
	private TextView tv_flow01_currpeoples;
	@BindView(id = R.id.tv_flow01_peoples)
	private TextView tv_flow01_peoples;
	@BindView(id = R.id.tv_flow01_pre01)
	private TextView tv_flow01_pre01;
	@BindView(id = R.id.tv_flow01_pre02)
	private TextView tv_flow01_pre02;
	@BindView(id = R.id.tv_flow01_month)
	private TextView tv_flow01_month;
	@BindView(id = R.id.tv_flow01_month_unit)
	private TextView tv_flow01_month_unit;
	@BindView(id = R.id.tv_flow01_year)
	private TextView tv_flow01_year;
	@BindView(id = R.id.tv_flow01_year_unit)
	private TextView tv_flow01_year_unit;
	@BindView(id = R.id.tv_flow01_com01)
	private TextView tv_flow01_com01;
	@BindView(id = R.id.tv_flow01_com02)
	private TextView tv_flow01_com02;
	@BindView(id = R.id.tv_flow01_com03)
	private TextView tv_flow01_com03;
	@BindView(id = R.id.tv_flow01_com04)
	private TextView tv_flow01_com04;
	// 本地车辆进入数
	@BindView(id = R.id.tv_flow03_cars)
	private TextView tv_flow03_cars;
	// 本地车辆转出数
	@BindView(id = R.id.tv_flow03_currrest)
	private TextView tv_flow03_currrest;
	// 进入数与转出数之和
	@BindView(id = R.id.tv_flow03_sum)
	private TextView tv_flow03_sum;
	// 车位一数量区段
	@BindView(id = R.id.tv_flow03_paring01)
	private TextView tv_flow03_paring01;
	@BindView(id = R.id.tv_flow03_rest01)
	private TextView tv_flow03_rest01;
	@BindView(id = R.id.tv_flow03_sum01)
	private TextView tv_flow03_sum01;
	// 车位二数量区段
	@BindView(id = R.id.tv_flow03_parking02)
	private TextView tv_flow03_parking02;
	@BindView(id = R.id.tv_flow03_rest02)
	private TextView tv_flow03_rest02;
	@BindView(id = R.id.tv_flow03_sum02)
	private TextView tv_flow03_sum02;
	// 停车场车位剩余数
	@BindView(id = R.id.ll_flow_park01)
	private LinearLayout ll_park01;
	@BindView(id = R.id.ll_flow_park02)
	private LinearLayout ll_park02;
	@BindView(id = R.id.v_flow_park01)
	private View v_park01;
	@BindView(id = R.id.v_flow_park02)
	private View v_park02;

	// 售票人数fragment
	@BindView(id = R.id.tv_flow02_sales)
	TextView tv_flow02_sales;
	@BindView(id = R.id.tv_flow02_teamsales)
	TextView tv_flow02_teamsales;
	@BindView(id = R.id.tv_flow02_teamsum)
	TextView tv_flow02_teamsum;
	@BindView(id = R.id.tv_flow02_month_sale)
	TextView tv_flow02_month_sale;
	@BindView(id = R.id.tv_flow02_month_sale_unit)
	TextView tv_flow02_month_sale_unit;
	@BindView(id = R.id.tv_flow02_year_sale)
	TextView tv_flow02_year_sale;
	@BindView(id = R.id.tv_flow02_year_sale_unit)
	TextView tv_flow02_year_sale_unit;
	@BindView(id = R.id.ll_sales_channel)
	LinearLayout ll_sales_channel;

	// 车辆分布情况
	@BindView(id = R.id.lv_flow01_bus)
	private ListViewForScrollView lv_flow01_bus;
	@BindView(id = R.id.ll_comfortable)
	private RelativeLayout ll_comfortable;
	@BindView(id = R.id.rl_runbus)
	private RelativeLayout rl_runbus;
	@BindView(id = R.id.ll_entry)
	private RelativeLayout ll_entry;
	@BindView(id = R.id.scroll_view_root)
	private ScrollView scrollView;

	/**
	 * Filtered rows that back the bus list adapter. Message 6 clears it first, so a refresh
	 * replaces the rows instead of appending to them.
	 */
	private List<GetTodayCarPassenger> passengers = new ArrayList<GetTodayCarPassenger>();
	private View view = null;

	private int type; // type为1代表购票人数 2代表售票人数 3代表车辆统计
	/**
	 * Endpoint for getData. Its response must match the JSON shape that getData parses for this
	 * type.
	 */
	private String url;

	/**
	 * Host activity, used for toasts, assets, the progress dialog and as the Volley request tag.
	 */
	private HomeActiivty mActivity;

	/**
	 * Type and url go into the arguments bundle rather than fields, because the framework
	 * re-creates fragments through the no-argument constructor and gives back the same arguments.
	 */
	public static Fragment getInstance(int type, String url) {
		FlowFragment fragment = new FlowFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a HomeActiivty; any other host throws
		// ClassCastException here.
		mActivity = (HomeActiivty) getActivity();

		type = getArguments().getInt("type");
		url = getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each layout must contain every view that the binding and initView use for that type, for
		// example refresh_root.
		switch (type) {
		case 1:
			view = inflater.inflate(R.layout.fragment_flow01, container, false);
			break;
		case 2:
			view = inflater.inflate(R.layout.fragment_flow02, container, false);
			break;
		case 3:
			view = inflater.inflate(R.layout.fragment_flow03, container, false);
			break;

		default:
			break;
		}

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		// initView reads the @BindView fields such as mRefreshableView, so binding has to run
		// before it.
		AnnotateUtil.initBindView(this, view);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mRefreshableView.setRefreshListener(this);
		// Only type 1 wires the three entry rows to onClick and moves the scroll view to a small
		// offset.
		if (type == 1) {
			scrollView.smoothScrollTo(0, 20);
			ll_entry.setFocusable(true);
			ll_comfortable.setOnClickListener(this);
			ll_entry.setOnClickListener(this);
			rl_runbus.setOnClickListener(this);
		}

		// MyRunnable only checks connectivity and queues requests. Every result comes back through
		// mHandler, not through a return value.
		new Thread(new MyRunnable()).start();

	}

	/**
	 * Reads the asset salesJson.txt and joins its lines with no separator, then parses the text as
	 * a SalesTestBean. It rebuilds ll_sales_channel with one row per entry. When data is null or
	 * empty, the container is left as it was. An IOException is only printed.
	 */
	private void getJson() {
		AssetManager assets = mActivity.getAssets();
		try {
			InputStream open = assets.open("salesJson.txt");
			InputStreamReader inputStreamReader = new InputStreamReader(open);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			String line = null;
			StringBuffer sb = new StringBuffer();
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			Gson gson = new Gson();
			SalesTestBean salesTestBean = gson.fromJson(String.valueOf(sb),
					SalesTestBean.class);
			List<SalesTestBean.DataBean> data = salesTestBean.getData();
			if (data != null && data.size() != 0) {
				ll_sales_channel.setOrientation(LinearLayout.VERTICAL);
				ll_sales_channel.removeAllViews();
				for (int i = 0; i < data.size(); i++) {
					ll_sales_channel.addView(addChannelItem(data.get(i), i));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The type decides the calls: type 3 makes only getData, type 2 adds the channel ranking, and
	 * type 1 adds the bus passenger read. With no network it sends message 7, which closes the
	 * dialog and shows a toast.
	 */
	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			if (NetworkUtils.isNetworkConnected(mActivity)) {
				getData();
				if (type == 2) {
					getData2();
				} else if (type == 1) {
					getCarResult();
				}
			} else {
				mHandler.sendEmptyMessage(7);
			}

		}

	}

	/**
	 * Message codes: 0 load error, 1 summary result for this type, 2 close the dialog, 3 channel
	 * ranking, 5 (Refresh) stop the refresh indicator, 6 bus passengers, 7 no network. Handler()
	 * binds to the looper of the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mActivity, "网络加载失败", Toast.LENGTH_SHORT).show();
				// For type 3 the stored counts are blanked so that an earlier load's values do not
				// stay in preferences. setData03 writes them again on success.
				if (type == 3) {
					// 清空本地车辆的进入数
					SharedPreferencesUtils.setParam(mActivity, "inCount", "");
					// 清空本地车辆的转出数
					SharedPreferencesUtils.setParam(mActivity, "outCount", "");
				}
				break;
			case 1:
				// The cast of msg.obj must match the type, which holds because getData sends only
				// the result class for its own type.
				switch (type) {
				case 1:
					getCustomersNumResult = (GetCustomersNum.CustomersNumResult) msg.obj;
					if (getCustomersNumResult != null)
						setData01(getCustomersNumResult);

					break;
				case 2:
					getTicketSaleResult = (GetTicketSale.TicketSaleResult) msg.obj;
					if (getTicketSaleResult != null)
						setData02(getTicketSaleResult);
					break;
				case 3:
					findCarForRCDayResult = (CarforDay.FindCarForRCDay) msg.obj;
					if (findCarForRCDayResult != null)
						setData03(findCarForRCDayResult);
					break;
				default:
					break;
				}

				break;
			case 2:
				mActivity.closeProgressDialog();
				break;
			case 3:
				// 显示销售渠道排名列表
				ticketNumForChannelResult = (GetTicketNum.GetTicketNumForChannel) msg.obj;
				// A null rank list shows a toast. An empty one clears the container and adds no
				// rows. The dialog is closed in both cases.
				List<GetTicketNum.GetTicketNumForChannel.RankBean> rank = ticketNumForChannelResult.getRank();
				if (rank != null) {
					ll_sales_channel.setOrientation(LinearLayout.VERTICAL);
					ll_sales_channel.removeAllViews();
					for (int i = 0; i < rank.size(); i++) {
						ll_sales_channel.addView(addChannelItem(rank.get(i), i));
					}
				} else {
					Toast.makeText(mActivity, "数据加载失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				mActivity.closeProgressDialog();
				break;
			case Refresh:
				mRefreshableView.finishRefresh();
				break;
			case 6:
				passengers.clear();
				getTodayCarPassengerResult = (List<GetTodayCarPassenger>) msg.obj;
				LogUtil.e("客流量返回的结果"
						+ getTodayCarPassengerResult.toString());
				for (int i = 0; i < getTodayCarPassengerResult.size(); i++) {
					GetTodayCarPassenger item = getTodayCarPassengerResult
							.get(i);
					// Rows whose project name is "上山乘客" are left out. getProjectJsonName must not
					// be null, because equals is called on it.
					if (!item.getProjectJsonName().equals("上山乘客")) {
						passengers.add(item);
					}

				}
				Log.e("test", "passengers=" + passengers.size());
				// A new adapter is built on each load instead of updating the old one.
				BusDistributedAdapter mAdapter = new BusDistributedAdapter(
						mActivity, passengers);
				lv_flow01_bus.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mRefreshableView.postInvalidate();

				mActivity.closeProgressDialog();
				break;
			case 7:
				mActivity.closeProgressDialog();
				Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;

			}
		};
	};
	/**
	 * Kept in a field so that onDestroy can cancel it.
	 */
	StringRequest request;

	/**
	 * 购票人数、售票人数和车辆统计
	 */
	public void getData() {
		// The app's one RequestQueue serves getData and getData2, at the first load and at each
		// pull to refresh. Volley delivers the listener callbacks on the main thread.
		RequestQueue requestQueue = HttpUtils.getInstance().getQueue();
		request = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();

						// Each type expects a different JSON shape. A null inner result, or a body
						// that is not JSON of that shape, sends only message 2, which closes the
						// progress dialog.
						try {
							switch (type) {
							case 1:
								GetCustomersNum mCustomersNum = gson.fromJson(
										response, GetCustomersNum.class);
								getCustomersNumResult = mCustomersNum
										.getGetCustomersNumResult();
								if (getCustomersNumResult != null) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = getCustomersNumResult;
									mHandler.sendMessage(msg);
								} else {
									mHandler.sendEmptyMessage(2);
								}
								break;
							case 2:
								Log.e("test", "销售额 数据response=" + response);
								GetTicketSale mData = gson.fromJson(response,
										GetTicketSale.class);
								getTicketSaleResult = mData.getGetTicketSaleResult();
								if (getTicketSaleResult != null) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = getTicketSaleResult;
									mHandler.sendMessage(msg);
								} else {
									mHandler.sendEmptyMessage(2);
								}
								break;
							case 3:
								CarforDay carforDay = gson.fromJson(
										response, CarforDay.class);
								findCarForRCDayResult = carforDay
										.getFindCarForRCDayResult();
								if (findCarForRCDayResult != null) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = findCarForRCDayResult;
									mHandler.sendMessage(msg);
								} else {
									mHandler.sendEmptyMessage(2);
								}
								break;
							default:
								break;
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(2);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(0);
					}
				});

		requestQueue.add(request);
		// The tag is the activity, shared with request2. onDestroy cancels each request through
		// its own reference, not by tag.
		request.setTag(mActivity);
	}
	
	/**
	 * Runs on the worker thread for type 1 only. After the path is handed to HttpUtils, the
	 * delayed Runnable runs on mHandler's looper 5000 ms later and reads whatever HttpUtils holds
	 * at that moment. It does not retry if the result is not there yet.
	 */
	public void getCarResult() {
		String path = Constants.SERVER_PATH + Constants.GetToday;
		LogUtil.d("请求路径=" + path);
		HttpUtils.getInstance().setData(path);
		// 延时读取HttpUtils获取到的结果
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				String data = HttpUtils.getInstance().getData();
				if (data != null) {
					// This literal is the value compared against to detect a failed read, and it
					// is handled like a Volley error through message 0.
					if (data.equals("网络错误")) {
						mHandler.sendEmptyMessage(0);
					} else {
						Gson gson = new Gson();
						GetTodayCar todayCar;
						try {
							todayCar = gson.fromJson(data,
									GetTodayCar.class);
						} catch (JsonSyntaxException e) {
							todayCar = null;
						}
						// A null todayCar (an empty body or one that is not JSON) sends no
						// message, so the progress dialog is left open.
						if (todayCar != null) {
							getTodayCarPassengerResult = todayCar
									.getGetTodayCarPassengerResult();
							// A null or empty passenger list only closes the dialog with message
							// 2, and the bus list keeps its old rows.
							if (getTodayCarPassengerResult != null
									&& getTodayCarPassengerResult.size() != 0) {
								Message msg = new Message();
								msg.what = 6;
								msg.obj = getTodayCarPassengerResult;
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(2);
							}
						}

					}
				} else {
					mHandler.sendEmptyMessage(2);
				}

			}
		}, 5000);
	}

	/**
	 * Kept so that onDestroy can cancel the ranking request.
	 */
	StringRequest request2 = null;

	/**
	 * 销售渠道排名
	 */
	public void getData2() {
		// The ranking uses a fixed Constants path rather than url. A parsed result goes out as
		// message 3, a null result or bad JSON as message 2, and a network error as message 0.
		RequestQueue requestQueue = HttpUtils.getInstance().getQueue();
		String source = Constants.SERVER_PATH + Constants.GetTicketNumForChannel;
		request2 = new StringRequest(Method.GET, source,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						Log.e("test", "销售渠道排名response=" + response);
						try {
							GetTicketNum mData = gson.fromJson(
									response, GetTicketNum.class);
							ticketNumForChannelResult = mData
									.getGetTicketNumForChannelResult();
							if (ticketNumForChannelResult != null) {
								Message msg = new Message();
								msg.what = 3;
								msg.obj = ticketNumForChannelResult;
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(2);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							Log.e(Constants.LogTag,
									FlowFragment.class.getSimpleName() + e);
							mHandler.sendEmptyMessage(2);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(0);

					}
				});
		requestQueue.add(request2);
		request2.setTag(mActivity);
	}

	/**
	 * 显示购票人数数据
	 * 
	 * @param getCustomersNumResult
	 *            查询客流量
	 */
	protected void setData01(
			final GetCustomersNum.CustomersNumResult getCustomersNumResult) {
		// feeling 0 to 3 picks which of com01 to com04 is highlighted: white, bold, popup
		// background. The others turn grey and not bold, and lose the background of an earlier
		// highlight. Any other value only clears the backgrounds.
		final int feeling = getCustomersNumResult.getFeeling();
		// Only index 0 of prepare and of totals is read, so each list needs at least one entry.
		final List<GetCustomersNum.CustomersNumResult.Prepare> prepare = getCustomersNumResult
				.getPrepare();
		final List<GetCustomersNum.CustomersNumResult.Totals> totals = getCustomersNumResult
				.getTotals();
		// Activity.runOnUiThread runs the block at once when already on the main thread, and
		// otherwise posts it there.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// All four backgrounds are cleared first, so a highlight from an earlier load does
				// not stay when feeling changes.
				for (TextView tv : new TextView[] { tv_flow01_com01, tv_flow01_com02, tv_flow01_com03, tv_flow01_com04 }) {
					tv.setBackgroundResource(0);
				}
				if (feeling == 0) {
					tv_flow01_com01.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
					tv_flow01_com01
							.setBackgroundResource(R.drawable.icon_popup2);
					tv_flow01_com01.getPaint().setFakeBoldText(true);
					tv_flow01_com02.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com02.getPaint().setFakeBoldText(false);
					tv_flow01_com03.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com03.getPaint().setFakeBoldText(false);
					tv_flow01_com04.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com04.getPaint().setFakeBoldText(false);
				} else if (feeling == 1) {
					tv_flow01_com02.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
					tv_flow01_com02
							.setBackgroundResource(R.drawable.icon_popup2);
					tv_flow01_com02.getPaint().setFakeBoldText(true);
					tv_flow01_com01.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com01.getPaint().setFakeBoldText(false);
					tv_flow01_com03.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com03.getPaint().setFakeBoldText(false);
					tv_flow01_com04.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com04.getPaint().setFakeBoldText(false);
				} else if (feeling == 2) {
					tv_flow01_com03.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
					tv_flow01_com03
							.setBackgroundResource(R.drawable.icon_popup2);
					tv_flow01_com03.getPaint().setFakeBoldText(true);
					tv_flow01_com01.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com01.getPaint().setFakeBoldText(false);
					tv_flow01_com02.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com02.getPaint().setFakeBoldText(false);
					tv_flow01_com04.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com04.getPaint().setFakeBoldText(false);
				} else if (feeling == 3) {
					tv_flow01_com04.setTextColor(getActivity().getResources()
							.getColor(R.color.white));
					tv_flow01_com04
							.setBackgroundResource(R.drawable.icon_popup2);
					tv_flow01_com04.getPaint().setFakeBoldText(true);
					tv_flow01_com01.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com01.getPaint().setFakeBoldText(false);
					tv_flow01_com02.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com02.getPaint().setFakeBoldText(false);
					tv_flow01_com03.setTextColor(getActivity().getResources()
							.getColor(R.color.grey));
					tv_flow01_com03.getPaint().setFakeBoldText(false);
				}
				// Appending "" turns the numbers into text. pre01 gets getTorrow and pre02 gets
				// getHoutian.
				tv_flow01_pre01.setText(prepare.get(0).getTorrow() + "");
				tv_flow01_pre02.setText(prepare.get(0).getHoutian() + "");
				String month = totals.get(0).getMonth() + "";
				// The unit is chosen by the length of the text, not by the value. A month of 999
				// shows "999" with 人次. A month of 12345 becomes 1.2345 and shows "1.23" with 万人次.
				if (month.length() < 4) {
					tv_flow01_month.setText(month);
					tv_flow01_month_unit.setText("人次");
				} else {
					Double month01 = Double.valueOf(month);
					month01 = month01 / 10000;
					DecimalFormat df = new DecimalFormat("#0.00");
					tv_flow01_month.setText(df.format(month01));
					tv_flow01_month_unit.setText("万人次");
				}
				// The year uses the same rule: 250000 shows "25.00" with 万人次.
				String year = totals.get(0).getYear() + "";
				if (year.length() < 4) {
					tv_flow01_year.setText(year);
					tv_flow01_year_unit.setText("人次");
				} else {
					Double year01 = Double.valueOf(year);
					year01 = year01 / 10000;
					DecimalFormat df1 = new DecimalFormat("#0.00");
					tv_flow01_year.setText(df1.format(year01));
					tv_flow01_year_unit.setText("万人次");
				}
			}
		});

	}

	/**
	 * 显示售票数据
	 * 
	 * @param getTicketSaleResult
	 *            售票统计
	 */
	protected void setData02(final GetTicketSale.TicketSaleResult getTicketSaleResult) {
		final String money = getTicketSaleResult.getMoney();
		final String groupTotals = getTicketSaleResult.getGroupTotals();
		final String groupTicketNum = getTicketSaleResult.getGroupTicketNum();
		final List<GetTicketSale.TicketSaleResult.Totals> totals = getTicketSaleResult
				.getTotals();
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tv_flow02_sales.setText(money);
				tv_flow02_teamsales.setText(groupTotals);
				tv_flow02_teamsum.setText(groupTicketNum);
				// If totals is null or empty, the month and year views keep their previous text.
				if ((totals != null) && (totals.size() > 0)) {
					double month = Double.valueOf(totals.get(0).getMonth());
					double year = Double.valueOf(totals.get(0).getYear());
					// The unit is chosen by value here, and the result is not rounded. 25000 shows
					// "2.5" with 万元. Exactly 10000 is not greater, so it shows "10000.0" with 元.
					if (month > 10000) {
						tv_flow02_month_sale.setText(String.valueOf(month / 10000));
						tv_flow02_month_sale_unit.setText("万元");
					} else {
						tv_flow02_month_sale.setText(String.valueOf(month));
						tv_flow02_month_sale_unit.setText("元");
					}
					if (year > 10000) {
						tv_flow02_year_sale.setText(String.valueOf(year / 10000));
						tv_flow02_year_sale_unit.setText("万元");
					} else {
						tv_flow02_year_sale.setText(String.valueOf(year));
						tv_flow02_year_sale_unit.setText("元");
					}
				}
			}
		});

	}

	/**
	 * 显示车辆统计数据
	 * 
	 * @param getCarforDayResult
	 *            车辆统计
	 */
	protected void setData03(final CarforDay.FindCarForRCDay getCarforDayResult) {
		// The counts are saved as text before the views update. Message 0 blanks them for type 3.
		final int inCount = getCarforDayResult.getInCount();
		final int outCount = getCarforDayResult.getOutCount();
		SharedPreferencesUtils.setParam(mActivity, "inCount", inCount + "");
		SharedPreferencesUtils.setParam(mActivity, "outCount", outCount + "");
		final List<CarforDay.FindCarForRCDay.Parkings> parkingcarnums = getCarforDayResult
				.getParkingcarnums();
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tv_flow03_cars.setText(inCount + "");
				tv_flow03_currrest.setText(outCount + "");
				// The sum is computed here, for example 120 in and 80 out shows "200".
				tv_flow03_sum.setText((inCount + outCount) + "");
				tv_flow03_paring01.setText(parkingcarnums.get(0)
						.getParkingName());
				// An empty free count on the first parking entry hides both parking rows and both
				// divider views. Otherwise both rows are shown and entries 0 and 1 are read, so
				// the list then needs two entries.
				if (parkingcarnums.get(0).getFreeParkingPlot().equals("")) {
					ll_park01.setVisibility(View.GONE);
					ll_park02.setVisibility(View.GONE);
					v_park01.setVisibility(View.GONE);
					v_park02.setVisibility(View.GONE);
				} else {
					ll_park01.setVisibility(View.VISIBLE);
					ll_park02.setVisibility(View.VISIBLE);
					v_park01.setVisibility(View.VISIBLE);
					v_park02.setVisibility(View.VISIBLE);
					tv_flow03_rest01.setText(parkingcarnums.get(0)
							.getFreeParkingPlot());
					tv_flow03_sum01.setText(parkingcarnums.get(0)
							.getSumParkingPlot());
					tv_flow03_rest02.setText(parkingcarnums.get(1)
							.getFreeParkingPlot());
					tv_flow03_sum02.setText(parkingcarnums.get(1)
							.getSumParkingPlot());
				}

			}
		});
	}

	@Override
	public void onRefresh(RefreshableView view) {

		// Each pull starts a fresh worker thread. Refresh stops the indicator after 2000 ms
		// whether or not data has come back. For type 1 the bus list comes after getCarResult's
		// 5000 ms delay, so it arrives after the indicator has stopped.
		new Thread(new MyRunnable()).start();
		mHandler.sendEmptyMessageDelayed(Refresh, 2000);
	}

	/**
	 * Shares the what-code space of mHandler with codes 0 to 3, 6 and 7, so it must stay distinct
	 * from them.
	 */
	public static final int Refresh = 5;

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelled Volley requests do not call their listeners, and pending messages and delayed
		// reads are dropped, so no message is handled after destroy.
		if (request != null)
			request.cancel();
		if (request2 != null)
			request2.cancel();
		mHandler.removeCallbacksAndMessages(null);
		// cancelAll with the activity tag cancels every queued request carrying that tag,
		// including any queued by other FlowFragment instances in the same activity.
		HttpUtils.getInstance().getQueue().cancelAll(mActivity);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		// REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// These ids receive clicks only for type 1, the only type that registers the listeners.
		switch (v.getId()) {
		case R.id.ll_entry:
			intent.setClass(mActivity, VisitorsEnterParkActivity.class);
			break;
		case R.id.ll_comfortable:
			intent.setClass(mActivity, EntryDetailActivity.class);
			break;
		case R.id.rl_runbus:
			intent.setClass(getActivity(), ShowTourBus.class);
			break;
		default:
			break;
		}
		startActivity(intent);

	}

	/**
	 * Builds one ranking row from an asset entry, showing name, num and price. The index label is
	 * zero-based, so the first row reads "0".
	 */
	public View addChannelItem(SalesTestBean.DataBean item, int index) {
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// With a null root the layout's own root parameters are dropped, so full width and wrapped
		// height are set explicitly.
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.channel_item, null);
		view.setLayoutParams(rl);
		view.setBackgroundColor(Color.TRANSPARENT);
		TextView tv_flow02_index = (TextView) view
				.findViewById(R.id.tv_flow02_index);
		TextView tv_flow02_name01 = (TextView) view
				.findViewById(R.id.tv_flow02_name01);
		TextView tv_flow02_TicketNum01 = (TextView) view
				.findViewById(R.id.tv_flow02_TicketNum01);
		TextView tv_flow02_num01 = (TextView) view
				.findViewById(R.id.tv_flow02_num01);
		tv_flow02_name01.setText(item.getName());
		tv_flow02_TicketNum01.setText(item.getNum() + "");
		tv_flow02_num01.setText(item.getPrice() + "");
		tv_flow02_index.setText(index + "");
		// Positions 0, 1 and 2 get red, orange and yellow badges, and every later position gets
		// blue.
		switch (index) {
		case 0:
			tv_flow02_index.setBackgroundResource(R.drawable.view_channel_red);
			break;
		case 1:
			tv_flow02_index
					.setBackgroundResource(R.drawable.view_channel_orange);
			break;
		case 2:
			tv_flow02_index
					.setBackgroundResource(R.drawable.view_channer_yellow);
			break;

		default:
			tv_flow02_index.setBackgroundResource(R.drawable.view_channel_blue);
			break;

		}
		return view;

	}

	/**
	 * Builds one ranking row from server data, showing name, ticketNum and sum. Layout and badge
	 * colors follow the same rules as the SalesTestBean overload.
	 */
	public View addChannelItem(GetTicketNum.GetTicketNumForChannel.RankBean rankBean, int index) {
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.channel_item, null);
		view.setLayoutParams(rl);
		view.setBackgroundColor(Color.TRANSPARENT);
		TextView tv_flow02_index = (TextView) view
				.findViewById(R.id.tv_flow02_index);
		TextView tv_flow02_name01 = (TextView) view
				.findViewById(R.id.tv_flow02_name01);
		TextView tv_flow02_TicketNum01 = (TextView) view
				.findViewById(R.id.tv_flow02_TicketNum01);
		TextView tv_flow02_num01 = (TextView) view
				.findViewById(R.id.tv_flow02_num01);
		tv_flow02_name01.setText(rankBean.getName());
		tv_flow02_TicketNum01.setText(rankBean.getTicketNum() + "");
		tv_flow02_num01.setText(rankBean.getSum() + "");
		tv_flow02_index.setText(index + "");
		switch (index) {
		case 0:
			tv_flow02_index.setBackgroundResource(R.drawable.view_channel_red);
			break;
		case 1:
			tv_flow02_index
					.setBackgroundResource(R.drawable.view_channel_orange);
			break;
		case 2:
			tv_flow02_index
					.setBackgroundResource(R.drawable.view_channer_yellow);
			break;

		default:
			tv_flow02_index.setBackgroundResource(R.drawable.view_channel_blue);
			break;

		}
		return view;

	}
}
