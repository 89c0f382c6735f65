/*
 * Fetches statistics from the server and draws up to four line charts: daily, monthly, yearly and
 * year-by-year. onCreateView binds the views, shows a progress dialog and starts MyRunnable on a
 * new thread, which checks the network and queues a Volley GET. The parsed result is posted to
 * mHandler as what 1, and every failure is posted as what 0. Case 1 runs setData, which fills the
 * label arrays, value arrays and mMax fields, and then updateUi, which reads them. Pull-to-refresh
 * repeats the fetch and posts Refresh to close the indicator.
 */
package fensaro.xqsmanager.home.statistic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.base.ModuleChart;
import fensaro.xqsmanager.bean.GetData;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.LogUtil;
import fensaro.xqsmanager.util.NetworkUtils;
import fensaro.xqsmanager.util.ProgressDlgUtil;
import fensaro.xqsmanager.view.RefreshableView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

/**
 * onRefresh is called by mRefreshableView, which registers this fragment as its listener in
 * onCreateView.
 */
public class TrendFragment extends Fragment implements RefreshableView.RefreshListener{
	private Activity mActivity;

	/**
	 * Set by the response listener and set again in handler case 1 from the message object;
	 * setData reads it.
	 */
	private GetData.DataResult getDataResult;
	
	private String responseMsg;
	

	@BindView(id=R.id.tv_unit01)
	private TextView tv_unit01;
	@BindView(id=R.id.tv_unit02)
	private TextView tv_unit02;
	@BindView(id=R.id.tv_unit03)
	private TextView tv_unit03;
	@BindView(id=R.id.tv_unit04)
	private TextView tv_unit04;
	@BindView(id=R.id.tv_mMonth)
	private TextView tv_month;
	
	@BindView(id=R.id.refresh_trend)
	private RefreshableView mRefreshableView;
	
	@BindView(id=R.id.ll_guest)
	private LinearLayout ll_guest;
	/**
	 * Each array holds one series title, passed to ModuleChart with the matching labels and
	 * values.
	 */
	private String[] type_day = new String[] { "当天走势" };
	private String[] type_month = new String[] { "当月走势" };
	private String[] type_year = new String[] { "当年走势" };
	private String[] type_year_slow = new String[] { "逐年走势" };

	/**
	 * Filled in initView with one red entry each, since each chart has one series; colors_month
	 * also serves the year and year-by-year charts.
	 */
	private int[] colors_day = null;
	private int[] colors_month = null;

	/**
	 * Label arrays stay null until setData finds a non-empty list, and updateUi shows a chart only
	 * when its array is non-null.
	 */
	private String[] mDay = null;
	private String[] mMonth01 = null;
	
	private String[] mYear = null;
	private String[] mYears = null;
	

	/**
	 * Value arrays have the same length and order as the label arrays, holding totals already
	 * scaled to the chart's unit and rounded to two decimals.
	 */
	private double[] value01 = null;
	private double[] value02 = null;
	private double[] value03 = null;
	private double[] value04 = null;
	


	/**
	 * Message code posted 2000 ms after a refresh starts to close the refresh indicator.
	 */
	public static final int Refresh = 0x05;

	/**
	 * Y-axis tops, each 1.2 times the rounded maximum in the chart's unit; a field stays 0, or
	 * keeps its earlier value, when setData takes no branch that sets it.
	 */
	private double mMax01 = 0;
	private double mMax02 = 0;
    private double mMax03 = 0;
    private double mMax04 = 0;

    private DecimalFormat format;
	
	private LinearLayout lineChartContainer_day;
	private LinearLayout lineChartContainer_month;
	private LinearLayout lineChartContainer_year;
	private LinearLayout lineChartContainer_year_slow;
	
	/**
	 * The current chart views are kept so updateUi can remove the old view before adding a new
	 * one.
	 */
	private GraphicalView ll_day;
	private GraphicalView ll_month;
	private GraphicalView ll_year;
	private GraphicalView ll_year_slow;
	
	private ModuleChart monthChart;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_trend, container, false);
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (null != viewGroup)
			viewGroup.removeAllViewsInLayout();
		// Shared by setData and getMaxValue to round values to two decimals, written with '.'
		// whatever the device's language so that Double.valueOf reads them back.
		format = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		AnnotateUtil.initBindView(this, view);
		mRefreshableView.setRefreshListener(this);
		initView(view);
		// Dismissed in handler case 0 or 1, or in onDestroy.
		ProgressDlgUtil.showProgressDlg("正在加载中...", mActivity);
		// The network check and the request setup run off the main thread; results come back
		// through mHandler.
		new Thread(new MyRunnable()).start();
		return view;
	}
	
	/**
	 * Shows a chart only when setData filled its label array, in place of the one drawn before.
	 * Each chart's y-axis top is the matching mMax value.
	 */
	protected void updateUi() {
		if (mDay != null) {
			lineChartContainer_day.setVisibility(View.VISIBLE);
			 //初始化图表：渲染器、数据源
			lineChartContainer_day.removeView(ll_day);
            ModuleChart dayChart = new ModuleChart(mActivity, type_day, mDay, value01, 12.5,
                    colors_day);
        		 ll_day = ChartFactory
                 .getLineChartView(mActivity, dayChart.getLineDataset(),
                         dayChart.getLineRenderer(mMax01));
        		 // Only the day chart gets explicit layout params, with a 10 px top margin.
        		 LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
        				 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        		 params3.setMargins(0, 10, 0, 0);
        		 ll_day.setLayoutParams(params3);
        		 lineChartContainer_day.addView(ll_day);
			lineChartContainer_day.invalidate(); 
		} else {
			lineChartContainer_day.setVisibility(View.GONE);	
		}
		
		if (mMonth01 != null) {
			lineChartContainer_month.setVisibility(View.VISIBLE);
			 //初始化图表：渲染器、数据源
			lineChartContainer_month.removeView(ll_month);
           monthChart = new ModuleChart(mActivity, type_month, mMonth01, value02, 12.5,
                    colors_month);
			 ll_month = ChartFactory
                .getLineChartView(mActivity, monthChart.getLineDataset(),
                        monthChart.getLineRenderer(mMax02));
			 LogUtil.e("mMax02="+mMax02);
			lineChartContainer_month.addView(ll_month);
			lineChartContainer_month.invalidate(); 
		} else {
			lineChartContainer_month.setVisibility(View.GONE);
		}
		if (mYear != null) {
			lineChartContainer_year.setVisibility(View.VISIBLE);
			 //初始化图表：渲染器、数据源
			lineChartContainer_year.removeView(ll_year);
            ModuleChart yearChart = new ModuleChart(mActivity, type_year, mYear, value03, 12.5,
                    colors_month);
			 ll_year = ChartFactory
                .getLineChartView(mActivity, yearChart.getLineDataset(),
                        yearChart.getLineRenderer(mMax03));
			 LogUtil.e("mMax03="+mMax03);
			lineChartContainer_year.addView(ll_year);
			lineChartContainer_year.invalidate(); 
		} else {
			lineChartContainer_year.setVisibility(View.GONE);
		}
		if (mYears != null) {
			lineChartContainer_year_slow.setVisibility(View.VISIBLE);
			 //初始化图表：渲染器、数据源
			lineChartContainer_year_slow.removeView(ll_year_slow);
            ModuleChart yearslowChart = new ModuleChart(mActivity, type_year_slow, mYears, value04, 12.5,
                    colors_month);
			 ll_year_slow = ChartFactory
                .getLineChartView(mActivity, yearslowChart.getLineDataset(),
                		yearslowChart.getLineRenderer(mMax04));
			 LogUtil.e("mMax04="+mMax04);
			lineChartContainer_year_slow.addView(ll_year_slow);
			lineChartContainer_year_slow.invalidate(); 
		} else {
			lineChartContainer_year_slow.setVisibility(View.GONE);
		}
	}
	
	private void initView(View view) {

		lineChartContainer_day = (LinearLayout) view
				.findViewById(R.id.layout_trend_day);
		lineChartContainer_month = (LinearLayout) view
				.findViewById(R.id.layout_trend_month);
		lineChartContainer_year = (LinearLayout) view
				.findViewById(R.id.layout_trend_year);
		lineChartContainer_year_slow = (LinearLayout) view
				.findViewById(R.id.layout_trend_year_slow);

		// A single color read once from resources; both arrays hold one element for the one series
		// per chart.
		int red = getResources().getColor(R.color.red1);
		
		colors_day = new int[]{red};
		colors_month = new int[]{red};
	}

	private void setData() {
//		当天走势
		List<GetData.DataResult.Days> day = getDataResult.getDay();
		// An empty list leaves the label and value arrays null, so updateUi hides that chart.
		if (day.size() != 0) {
			mDay = new String[day.size()];
			value01 = new double[day.size()];
			List<Double> list = new ArrayList<Double>();
			for (int i = 0; i < day.size(); i++) {
				// The label and total come from the first entry of each day's current list, so
				// each current list must have at least one entry.
				mDay[i]=day.get(i).getCurrent().get(0).getStatisDate();
				list.add(Double.valueOf(day.get(i).getCurrent().get(0).getTotals()));
			}
			tv_unit01.setText("单位：人");
			// The day chart's top comes from the server's max field on the first entry, not from
			// the totals: a max of 50 gives "50.00", then 50.0, then mMax01 = 60.0.
			int max01 = day.get(0).getMax();
			for (int j = 0; j < list.size(); j++) {
				double total=Double.valueOf(day.get(j).getCurrent().get(0).getTotals());
				// Formatting then parsing rounds to two decimals: 12.346 gives "12.35", then
				// 12.35. A total of 0 formats as ".00", which Double.valueOf reads as 0.0.
				value01[j]=Double.valueOf(format.format(total));
			}
			double max = Double.valueOf(format.format(max01));
			mMax01 = max * 1.2;
		}
//		当月走势
		List<GetData.DataResult.Month> month = getDataResult.getMonth();
		if (month.size() != 0) {
			mMonth01 = new String[month.size()];
			value02 = new double[month.size()];
			List<Double> list = new ArrayList<Double>();
			for (int i = 0; i < month.size(); i++) {
				mMonth01[i]=month.get(i).getStatisDate();
				list.add(Double.valueOf(month.get(i).getTotals()));
			}
			// When every total is 0 or less, value02 keeps its zeros, the unit text is not set and
			// mMax02 is unchanged, yet the chart is still shown because mMonth01 is non-null.
			Double max=Collections.max(list);
			if (max>0) {
				tv_unit02.setText("单位：人");
				for (int j = 0; j < list.size(); j++) {
					double total=Double.valueOf(month.get(j).getTotals());
					value02[j]=Double.valueOf(format.format(total));
				}
			
				double max1 = Double.valueOf(format.format(max));
				mMax02 = max1 * 1.2;
			}
		}
//		当年走势
		List<GetData.DataResult.Year> year = getDataResult.getYear();
		if (year.size() != 0) {
			mYear = new String[year.size()];
			value03 = new double[year.size()];
			List<Double> list = new ArrayList<Double>();
			for (int i = 0; i < year.size(); i++) {
				mYear[i]=year.get(i).getStatisDate();
				list.add(Double.valueOf(year.get(i).getTotals()));
			}
			Double max=Collections.max(list);
			// The unit follows the largest total: up to 999 in persons, above 999 up to 9999 in
			// thousands, above 9999 in ten-thousands. For example, a max of 4500 falls in the
			// thousands branch.
			if (max>0&&max<=999) {
				tv_unit03.setText("单位：人");
				for (int j = 0; j < list.size(); j++) {
					double total=Double.valueOf(year.get(j).getTotals());
					value03[j]=Double.valueOf(format.format(total));
				}
			
				double max1 = Double.valueOf(format.format(max));
				mMax03 = max1 * 1.2;
			}
			else if (max>999&&max<=9999) {
				tv_unit03.setText("单位：千人");
				for (int j = 0; j < list.size(); j++) {
					// In the thousands branch a total of 4500 becomes 4.5, stored as 4.5 after
					// rounding; the max of 4500 gives getMaxValue 4.5 and mMax03 = 5.4.
					double total=Double.valueOf(year.get(j).getTotals())/1000;
					value03[j]=Double.valueOf(format.format(total));
				}
			
				double maxValue = getMaxValue(max, 1000.0);
				mMax03=maxValue*1.2;
			}
			else if (max>9999) {
				tv_unit03.setText("单位：万人");
				for (int j = 0; j < list.size(); j++) {
					double total=Double.valueOf(year.get(j).getTotals())/10000;
					value03[j]=Double.valueOf(format.format(total));
				}
			
				// A max of 23456 becomes 2.3456, rounded to 2.35, giving mMax03 = 2.82.
				double maxValue = getMaxValue(max, 10000.0);
				mMax03=maxValue*1.2;
			}
		}
//		逐年走势
		List<GetData.DataResult.Years> years = getDataResult.getYears();
		if (years.size() != 0) {
			mYears = new String[years.size()];
			value04 = new double[years.size()];
			List<Double> list = new ArrayList<Double>();
			for (int i = 0; i < years.size(); i++) {
				mYears[i] = years.get(i).getStatisDate();
				list.add(Double.valueOf(years.get(i).getTotals()));
			}
			Double max = Collections.max(list);			
			if (max > 0 && max <= 999) {
				tv_unit04.setText("单位：人");

				for (int j = 0; j < list.size(); j++) {
					double total = Double.valueOf(years.get(j).getTotals());
					value04[j] = Double.valueOf(format.format(total));
				}

				// A divisor of 0.0 makes getMaxValue round max without scaling it.
				double max1 = getMaxValue(max, 0.0);
				mMax04 = max1 * 1.2;
			} else if (max > 999 && max <= 9999) {
				tv_unit04.setText("单位：千人");

				for (int j = 0; j < list.size(); j++) {
					double total = Double.valueOf(years.get(j).getTotals()) / 1000;
					value04[j] = Double.valueOf(format.format(total));
				}

				double maxValue = getMaxValue(max, 1000.0);
				mMax04 = maxValue * 1.2;
			} else if (max > 9999) {
				tv_unit04.setText("单位：万人");

				for (int j = 0; j < list.size(); j++) {
					double total = Double.valueOf(years.get(j).getTotals()) / 10000;
					value04[j] = Double.valueOf(format.format(total));
				}

				double maxValue = getMaxValue(max, 10000.0);
				// The top is rounded to three decimals through a US-locale Formatter, so the
				// decimal separator is '.' and parseDouble accepts it: 2.35 * 1.2 gives "2.820",
				// then 2.82.
				mMax04 = Double.parseDouble(new Formatter(Locale.US).format("%.3f",
						maxValue * 1.2).toString());
			}
		}
		
	}

	/**
	 * Kept so onDestroy can cancel the latest request; each getData call replaces it.
	 */
	StringRequest request;
	public void getData() {
		// Queue taken from the HttpUtils singleton, so requests from this fragment share it.
		RequestQueue mQueue = HttpUtils.getInstance().getQueue();
		request = new StringRequest(Request.Method.GET, Constants.SERVER_PATH +Constants.GetData,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("test", "客流量 走势 数据 ="+response);
						Gson gson = new Gson();
		     			GetData getData = null;
		     			try {
		     				getData=gson.fromJson(response, GetData.class);
		     			} catch (JsonSyntaxException e) {
		     				e.printStackTrace();
		     			}
		     			// A body that is not JSON gives no result.
		     			getDataResult = getData != null ? getData.getGetDataResult() : null;
		     			if (getDataResult!=null) {
		     				responseMsg = getDataResult.getResponseMsg();
		     				// Only this exact message counts as success; any other message, or
		     				// none, or no result at all, reports a load failure through what 0.
		     				if ("获取成功".equals(responseMsg)) {
		        				Message msg = new Message();
								msg.what = 1;
								msg.obj = getDataResult;
								mHandler.sendMessage(msg);
			     				}else {
									mHandler.sendEmptyMessage(0);
								}
							} else {
								mHandler.sendEmptyMessage(0);
							}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(0);
					}

				});
		// The timeout comes from Constants, with one retry and a backoff multiplier of 1.0, so the
		// retry uses the same timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(Constants.my_socket_timeout_ms,
				1,
				1.0f));// 获取数据请求超时时间。
		mQueue.add(request);
		// 设置Tag标签
		request.setTag(mActivity);

	}


	/**
	 * With no network, posts what 0 at once and sends no request.
	 */
	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			if (!NetworkUtils.isNetworkConnected(mActivity)) {
				mHandler.sendEmptyMessage(0);
			} else {
				getData();
			}
		}
	}

	/**
	 * handleMessage touches views and the dialog, so it relies on this Handler being bound to the
	 * main looper. It is bound to the looper of the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ProgressDlgUtil.stopProgressDlg();
				// Covers every failure path: no network, a Volley error, an unparsable body, or an
				// unexpected response message.
				Toast.makeText(mActivity, "网络加载失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ProgressDlgUtil.stopProgressDlg();
				getDataResult = (GetData.DataResult) msg.obj;
				if (getDataResult!=null) {
					// setData must run before updateUi, because updateUi reads the arrays and
					// maxima that setData fills.
					setData();
					updateUi();
				}
				break;
			//下拉刷新
			case Refresh:
				mRefreshableView.finishRefresh();
				break;

			default:
				break;
			}
		}
	};

	

	@Override
	public void onDestroy() {
		// Dismisses a dialog that may still be showing and cancels any pending request; Volley
		// does not deliver responses of cancelled requests to their listeners.
		ProgressDlgUtil.stopProgressDlg();
		if (request!=null) {
			request.cancel();
		}
		super.onDestroy();
	}
	

	@Override
	public void onRefresh(RefreshableView view) {
		// A refresh starts a new thread and request without the progress dialog; the Refresh
		// message ends the pull animation after 2000 ms.
		new Thread(new MyRunnable()).start();
		mHandler.sendEmptyMessageDelayed(Refresh, 2000);
		
	}
	/**
	 * Divides max by chu unless chu is 0, then rounds to two decimals through format: (4500, 1000)
	 * gives "4.50", then 4.5.
	 */
	private double getMaxValue(double max,double chu){
		double maxValue;
		if (chu==0) {
			maxValue=Double.valueOf(format.format(max));
		}else {
			maxValue=Double.valueOf(format.format(max/chu));
		}
		return maxValue;
	}
	
}
