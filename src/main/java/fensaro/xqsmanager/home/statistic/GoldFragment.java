/*
 * Loads per-date totals for two holiday series, 元旦 and 国庆, and draws each one as an AChartEngine
 * line chart. onCreateView binds the views, builds the rounding format and colour array, and
 * starts MyRunnable. MyRunnable queues a Volley GET through getData, or posts message 0 when
 * offline. A "获取成功" response is posted as message 1 carrying the parsed result, which the handler
 * stores in getDataResult. setData then fills the labels, values and maxima, and initView builds a
 * chart for each series that has data and hides the layout of a series that has none. setData must
 * run before initView, because initView reads only those fields.
 */
package fensaro.xqsmanager.home.statistic;

import android.app.Activity;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.base.ModuleChart;
import fensaro.xqsmanager.bean.GetData;
import fensaro.xqsmanager.bean.GetData.DataResult.Guoqing;
import fensaro.xqsmanager.bean.GetData.DataResult.Yuandan;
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
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

/**
 * 名称：元旦或国庆走势（如果都有则都显示）
 */
public class GoldFragment extends Fragment implements RefreshableView.RefreshListener, OnChartValueSelectedListener{
	@BindView(id = R.id.refresh_gold)
	private RefreshableView mRefreshableView;
	private Activity mActivity;
	StringRequest request;
	/**
	 * Chart views from the previous draw, kept so initView can remove them before adding new ones.
	 */
	private GraphicalView barChart01;
	private GraphicalView barChart02;
	/**
	 * Dates and rounded totals for the 元旦 series, filled by setData. They stay null until that
	 * series first has data, and initView hides the 元旦 layout while they are null.
	 */
	private String[] xLabels01 = null;
	private double[] value01 = null;
	private String[] xLabels02 = null;
	private double[] value02 = null;
	public static final int Refresh = 5;
	/**
	 * Must be set before setData, setChartData or setChartData2 runs, since each reads it without
	 * a null check.
	 */
	private GetData.DataResult getDataResult;
	@BindView(id = R.id.layout_gold_yuandan)
	private LinearLayout ll_yuandan;
	@BindView(id = R.id.layout_gold_guoqing)
	private LinearLayout ll_guoqing;
	/**
	 * MPAndroidChart views bound from the layout; setChartStyle, setChartData and setChartData2
	 * each take a LineChart like these.
	 */
	@BindView(id = R.id.gold_chart1)
	private LineChart goldChart1;
	@BindView(id = R.id.gold_chart2)
	private LineChart goldChart2;
	/**
	 * One-element series titles passed to ModuleChart.
	 */
	private String type01[] = new String[] { "元旦走势" };
	private String type02[] = new String[] { "国庆走势" };
	@BindView(id = R.id.tv_unit05)
	private TextView tv_unit05;
	@BindView(id = R.id.tv_unit06)
	private TextView tv_unit06;
	private String responseMsg;
	private int colors[] = null;
	private DecimalFormat format;
	/**
	 * 1.2 times the rounded series maximum, set by setData and passed to getLineRenderer; stays 0
	 * until that series has data.
	 */
	private double mMax01 = 0;
	private double mMax02 = 0;
	/**
	 * Code 1 carries the parsed result in msg.obj; codes 0 and Refresh work as in the channel
	 * fragment's handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ProgressDlgUtil.stopProgressDlg();
				Toast.makeText(mActivity, "网络加载失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ProgressDlgUtil.stopProgressDlg();
				getDataResult = (GetData.DataResult) msg.obj;
				if (getDataResult != null) {
					// setData fills the fields that initView draws, so the order of these two
					// calls matters.
					setData();
					initView();
				}

				break;
			case Refresh:
				mRefreshableView.finishRefresh();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gold, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		AnnotateUtil.initBindView(this, view);
		mRefreshableView.setRefreshListener(this);
		// This must exist before message 1 is handled, since setData rounds with it. The worker
		// thread started below is what leads to that message.
		// Written with '.' whatever the device's language, so that Double.valueOf reads it back.
		format = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		// A single red colour, passed to ModuleChart for both series.
		int red = getResources().getColor(R.color.red1);
		colors = new int[] { red };
		ProgressDlgUtil.showProgressDlg("正在加载中...", mActivity);
		new Thread(new MyRunnable()).start();

		return view;
	}
	/**
	 * Static styling for an MPAndroidChart LineChart. Touch, drag and zoom are off, the
	 * description and legend are hidden, the x axis sits at the bottom without grid lines, the
	 * right axis is off and the left axis starts at zero. setAvoidFirstLastClipping is called with
	 * false and then true, so true is in effect.
	 */
	public static void setChartStyle(LineChart mChart){
		mChart.setBackgroundColor(Color.TRANSPARENT);
		mChart.setDrawGridBackground(false);
		mChart.setGridBackgroundColor(0x70ffffff);
		mChart.setTouchEnabled(false);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.setPinchZoom(false);
		mChart.getDescription().setEnabled(false);
		mChart.getLegend().setEnabled(false);
		mChart.setNoDataText("网络不好，请刷新数据显示!");
//		No.1 绘制x轴 
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(false);
		xAxis.setSpaceMax(2);
		xAxis.setDrawGridLines(false);
		xAxis.setAvoidFirstLastClipping(true);
		// X labels are the value cut to an int, so 3.7 shows as "3".
		xAxis.setValueFormatter(new IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				return (int) value + "";
			}
		});
//	     	No.2 绘制y轴			
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
		mChart.getAxisLeft().setStartAtZero(true);
				mChart.animateY(2500);
	}
	/**
	 * Plots the 元旦 series into the given chart. Each statisDate and totals value is parsed as a
	 * float, so both must be numeric strings; for example "3" and "150" give the point (3, 150).
	 * Points keep list order, and MPAndroidChart expects them in ascending x. An empty list still
	 * sets a data set, with no entries.
	 */
	private void setChartData(LineChart mChart){
		List<Yuandan> yuandan = getDataResult.getYuandan();
		 ArrayList<Entry> values = new  ArrayList<Entry>();
		 if (yuandan.size() != 0) {
			 for (int i = 0; i < yuandan.size(); i++) {
				String date = yuandan.get(i).getStatisDate();
				String totals = yuandan.get(i).getTotals();
				 values.add(new Entry(Float.parseFloat(date), Float.parseFloat(totals)));
			}
		}
		 LineDataSet dataSetA =new LineDataSet(values, "");
		 dataSetA.setDrawCircleHole(true);
		 dataSetA.setDrawValues(false);
		 LineData data = new LineData(dataSetA);
		 mChart.setData(data);
		 mChart.invalidate();
	}
	/**
	 * Works like setChartData, but for the 国庆 series.
	 */
	private void setChartData2(LineChart mChart){
		List<Guoqing> guoqing = getDataResult.getGuoqing();
		 ArrayList<Entry> values = new  ArrayList<Entry>();
		 if (guoqing.size() != 0) {
			 for (int i = 0; i < guoqing.size(); i++) {
				String date = guoqing.get(i).getStatisDate();
				String totals = guoqing.get(i).getTotals();
				 values.add(new Entry(Float.parseFloat(date), Float.parseFloat(totals)));
			}
		}
		 LineDataSet dataSetA =new LineDataSet(values, "");
		 dataSetA.setDrawCircleHole(true);
		 dataSetA.setDrawValues(false);
		 LineData data = new LineData(dataSetA);
		 mChart.setData(data);
		 mChart.invalidate();
	}
	/**
	 * For each series whose labels are set, swaps in a freshly built chart view; otherwise the
	 * series layout is hidden.
	 */
	private void initView() {
		if (xLabels01 != null) {
			ll_yuandan.setVisibility(View.VISIBLE);
			// A refresh replaces the chart drawn before.
			ll_yuandan.removeView(barChart01);
			ModuleChart moduleBarChart01 = new ModuleChart(mActivity, type01,
					xLabels01, value01, 12.5, colors);
			// ChartFactory builds the view from ModuleChart's dataset and a renderer made with
			// mMax01.
			barChart01 = ChartFactory.getLineChartView(mActivity,
					moduleBarChart01.getLineDataset(),
					moduleBarChart01.getLineRenderer(mMax01));
			LogUtil.e("mMax01="+mMax01);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Leaves 10 pixels above the chart inside its section.
			params.setMargins(0, 10, 0, 0);
			barChart01.setLayoutParams(params);
			ll_yuandan.addView(barChart01);
			ll_yuandan.invalidate();
		} else {
			ll_yuandan.setVisibility(View.GONE);
		}

		if (xLabels02 != null) {
			ll_guoqing.setVisibility(View.VISIBLE);
			ll_guoqing.removeView(barChart02);
			ModuleChart moduleBarChart02 = new ModuleChart(mActivity, type02,
					xLabels02, value02, 12.5, colors);
			barChart02 = ChartFactory.getLineChartView(mActivity,
					moduleBarChart02.getLineDataset(),
					moduleBarChart02.getLineRenderer(mMax02));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params.setMargins(0, 10, 0, 0);
			barChart02.setLayoutParams(params);
			ll_guoqing.addView(barChart02);	
			ll_guoqing.invalidate();
		} else {
			ll_guoqing.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Rounds each total to two decimals by formatting and parsing again; for example "1234.567"
	 * becomes "1234.57" and then 1234.57. The format writes '.', so Double.valueOf can read it
	 * back. The maximum is rounded the same way and scaled by 1.2, so a maximum of 100 gives a
	 * chart maximum of 120. A series that comes back empty keeps the arrays and maximum from an
	 * earlier load, so initView keeps drawing them.
	 */
	private void setData() {
		List<Yuandan> yuandan = getDataResult.getYuandan();
		if (yuandan.size() != 0) {
			xLabels01 = new String[yuandan.size()];
			value01 = new double[yuandan.size()];
			List<Double> list = new ArrayList<Double>();
			int k;
			for (k = 0; k < yuandan.size(); k++) {
				xLabels01[k] = yuandan.get(k).getStatisDate();
				list.add(Double.valueOf(yuandan.get(k).getTotals()));
			}
			tv_unit05.setText("单位："+"人");
			// The size check above keeps Collections.max from seeing an empty list, on which it
			// throws.
			Double max = Collections.max(list);
			for (int i = 0; i < list.size(); i++) {
				double value = Double.valueOf(yuandan.get(i).getTotals());
				// Totals are parsed again from the beans here, not taken from list, but the values
				// are the same.
				value01[i] = Double.valueOf(format.format(value));
			}
			double maxValue = Double.valueOf(format.format(max));
			mMax01 = maxValue*1.2;
		}
		List<Guoqing> guoqing = getDataResult.getGuoqing();
		if (guoqing.size() != 0) {
			xLabels02 = new String[guoqing.size()];
			value02 = new double[guoqing.size()];
			List<Double> list = new ArrayList<Double>();
			int k;
			for (k = 0; k < guoqing.size(); k++) {
				xLabels02[k] = guoqing.get(k).getStatisDate();
				list.add(Double.valueOf(guoqing.get(k).getTotals()));
			}
			Double max = Collections.max(list);
			// Unit label for the 国庆 section, set only when that series has data.
			tv_unit06.setText("单位："+"人");
			for (int i = 0; i < list.size(); i++) {
				double value = Double.valueOf(guoqing.get(i).getTotals());
				value02[i] = Double.valueOf(format.format(value));
			}
			double maxValue = Double.valueOf(format.format(max));
			mMax02 = maxValue*1.2;
		}
	
	}

	/**
	 * Required by OnChartValueSelectedListener; selecting a point does nothing.
	 */
	@Override
	public void onValueSelected(Entry e, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}
	/**
	 * Same request flow as the channel fragment's getData, except that success passes the parsed
	 * result to the handler instead of drawing here.
	 */
	public void getData() {
		RequestQueue queue = HttpUtils.getInstance().getQueue();
		request = new StringRequest(
				Method.GET,
				Constants.SERVER_PATH + Constants.GetData,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.d("GoldFragment", response);
						Gson gson = new Gson();
						GetData getData = null;
						try {
							getData = gson.fromJson(response,
									GetData.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// Assigned here and again from msg.obj in the handler. Both assignments
						// happen on the main thread. A body that is not JSON gives no result.
						getDataResult =	getData != null ? getData.getGetDataResult() : null;
						// A null result or any message but "获取成功" is a load failure.
						if (getDataResult!=null) {
							responseMsg = getDataResult.getResponseMsg();
							if ("获取成功".equals(responseMsg)) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = getDataResult;
								// The result travels in msg.obj; case 1 of the handler reads it
								// back from there.
								mHandler.sendMessage(msg);
							}else {
								mHandler.sendEmptyMessage(0);
							}
						} else {
							mHandler.sendEmptyMessage(0);
						}
					}

				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
					mHandler.sendEmptyMessage(0);
					}
				});
		// One retry at most; with multiplier 1.0, Volley doubles the timeout for the retry.
		request.setRetryPolicy(new DefaultRetryPolicy(Constants.my_socket_timeout_ms, 1, 1.0f));
		queue.add(request);
		request.setTag(mActivity);
	}


	@Override
	public void onDestroy() {
		// Closes any open dialog. Cancelling the request stops the listeners from posting to the
		// handler after the fragment is destroyed.
		ProgressDlgUtil.stopProgressDlg();
		if (request!=null) {
			request.cancel();	
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh(RefreshableView view) {
		new Thread(new MyRunnable()).start();
		// The refresh animation stops after a fixed 2000 ms, independent of when the response
		// arrives.
		mHandler.sendEmptyMessageDelayed(Refresh, 2000);
	}
	/**
	 * Checks the network off the main thread; offline, it posts message 0 so the dialog closes and
	 * the failure toast shows.
	 */
	private class MyRunnable implements Runnable{
		@Override
		public void run() {
			if (NetworkUtils.isNetworkConnected(mActivity)) {
				getData();
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
		
	}
}
