/*
 * Shows each ticket sales channel's share as a pie chart. onCreateView binds the views, styles the
 * chart and starts a MyRunnable thread. That thread checks the network and either queues a Volley
 * GET through getData or posts message 0. The response listener parses the JSON with Gson. When
 * the message is "获取成功" it posts 1 and fills the chart through setChartData; any other outcome
 * posts 0, which closes the progress dialog and shows a toast. Pull-to-refresh runs the same
 * thread again and ends the refresh animation two seconds later with message Refresh.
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
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.bean.Getticketchannel;
import fensaro.xqsmanager.bean.Getticketchannel.TicketchannelResult;
import fensaro.xqsmanager.bean.Getticketchannel.TicketchannelResult.Channel;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.NetworkUtils;
import fensaro.xqsmanager.util.ProgressDlgUtil;
import fensaro.xqsmanager.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

/**
 * 名称:渠道占比
 */
public class ChannelFragment extends Fragment implements RefreshableView.RefreshListener{
	@BindView(id = R.id.refresh_channel)
	private RefreshableView mRefreshableView;
	/**
	 * Taken in onCreate and used for the toast, the progress dialog, the network check and the
	 * request tag, so it must be set before the worker thread runs.
	 */
	private Activity mActivity;
	/**
	 * Kept so onDestroy can cancel the pending request; each getData call replaces it.
	 */
	StringRequest request;
	private GraphicalView pieChart;
	private int colors[] = null;
	private double values[] = null;
	private String types[] = null;
	/**
	 * Raw percent strings as received, e.g. "35.5%", filled by setChartData in the same order as
	 * types.
	 */
	private String YValue1[];
	@BindView(id = R.id.ll_channel)
	private LinearLayout ll_channel;
	@BindView(id = R.id.piechart)
	private PieChart mChart;

	private GraphicalView barChart;
	/**
	 * Message code that ends the pull-to-refresh animation, distinct from codes 0 (failure) and 1
	 * (success) handled below.
	 */
	public static final int Refresh = 5;
	/**
	 * Built on the thread that creates the fragment, so the worker thread and the Volley callbacks
	 * post to it to get UI work onto that thread. Both 0 and 1 close the progress dialog; only 0
	 * also shows the failure toast.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			ProgressDlgUtil.stopProgressDlg();
				Toast.makeText(mActivity, "网络加载失败",Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ProgressDlgUtil.stopProgressDlg();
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
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}
	/**
	 * Creates the fragment with the given colour array saved in its arguments under the key
	 * "color".
	 */
	public static Fragment getInstance(int[] colors){
		ChannelFragment fragment = new ChannelFragment();
		Bundle bundle = new Bundle();
		bundle.putIntArray("color", colors);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_channel, container, false);
		ViewGroup parent = (ViewGroup)view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		// mRefreshableView and mChart stay null until this binding runs, so the calls below must
		// follow it.
		AnnotateUtil.initBindView(this, view);
		mRefreshableView.setRefreshListener(this);
		ProgressDlgUtil.showProgressDlg("加载中...", mActivity);
		// The chart is styled before the worker thread starts, so the style is in place before
		// setChartData can supply data.
		initChartStyle();
		// The network check runs off the main thread; getData itself only queues the request and
		// returns.
		new Thread(new MyRunnable()).start();
		return view;
	}
	private void initChartStyle() {
		// With percent mode off, slices are sized by the parsed numbers themselves, and those
		// numbers are what gets drawn as values.
		mChart.setUsePercentValues(false);
		mChart.getDescription().setEnabled(false);
		mChart.setExtraOffsets(5, 10, 5, 5);

		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(false);
		mChart.setTransparentCircleAlpha(110);

		mChart.setTransparentCircleRadius(61f);
		mChart.setNoDataText("暂无数据，敬请期待！");
		mChart.setEntryLabelColor(Color.BLACK);
		mChart.setHoleRadius(58f);
		mChart.setDrawCenterText(true);

		mChart.setRotationAngle(0);
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);
		mChart.animateY(900);
	}
	private void initView() {
	
	}
	/**
	 * Queues the request on the shared queue from HttpUtils and returns at once. Volley calls the
	 * listeners later on its delivery thread, which by default is the main thread, not the worker
	 * thread that called this.
	 */
	public void getData() {	
		RequestQueue queue = HttpUtils.getInstance().getQueue();
		request = new StringRequest(Method.GET, Constants.SERVER_PATH + Constants.Getticketchannel,
				
				new Response.Listener<String>() {
					public void onResponse(String response) {
							Log.e("test", "门票售额统计，渠道占比=" + response);
							Gson gson = new Gson();
							Getticketchannel getticketchannel = null;
							try {
								getticketchannel = gson.fromJson(response,
										Getticketchannel.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							// A body that is not JSON gives no result.
							TicketchannelResult ticketchannelResult = getticketchannel != null ? getticketchannel
									.getGetticketchannelResult() : null;
							// A null result or any message but "获取成功" is a load failure.
							if (ticketchannelResult != null) {
								String responseMsg = ticketchannelResult.getResponseMsg();
								if ("获取成功".equals(responseMsg)) {
									// Message 1 only closes the dialog here; the chart is filled
									// directly on the next line.
									mHandler.sendEmptyMessage(1);
									setChartData(ticketchannelResult);
								}else {
									mHandler.sendEmptyMessage(0);
							}

						} else {
							mHandler.sendEmptyMessage(0);
						}

					}

				},
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
					mHandler.sendEmptyMessage(0);
					}
				});
		// One retry at most; Volley grows the timeout by itself times the multiplier, so with 1.0
		// the retry waits twice Constants.my_socket_timeout_ms.
		request.setRetryPolicy(new DefaultRetryPolicy(Constants.my_socket_timeout_ms, 1, 1.0f));
		queue.add(request);
		request.setTag(mActivity);
	}
	/**
	 * Turns each channel into a pie entry labelled with its type. For example, a percent of
	 * "35.5%" is cut at the first "%" to "35.5" and becomes an entry of 35.5f. Every percent must
	 * contain "%", or substring(0, -1) throws. An empty list leaves the chart as it was.
	 */
	private void setChartData(TicketchannelResult ticketchannelResult)
	{
		List<Channel> channel = ticketchannelResult.getChannel();
		int arraySize = channel.size();
		ArrayList<PieEntry> values = new ArrayList<PieEntry>();
		if (arraySize != 0) {

			YValue1 = new String[arraySize];
			types = new String[arraySize];
			for (int i = 0; i < arraySize; i++) {
				String mtype = channel.get(i).getType();
				types[i] = mtype;
				String percent = channel.get(i).getPercent();
				YValue1[i] = percent;// 取占比
				String mPercent = percent.substring(0,percent.indexOf("%"));
				values.add(new PieEntry(Float.parseFloat(mPercent), mtype));
			}

			PieDataSet dataSet = new PieDataSet(values,"");
			dataSet.setSliceSpace(3f);
			dataSet.setSelectionShift(5f);
			// add a lot of colors
			ArrayList<Integer> colors = new ArrayList<Integer>();

			// Five ColorTemplate palettes and holo blue are joined into one list, and slices take
			// their colours from it in order.
			for (int c : ColorTemplate.VORDIPLOM_COLORS)
				colors.add(c);

			for (int c : ColorTemplate.JOYFUL_COLORS)
				colors.add(c);

			for (int c : ColorTemplate.COLORFUL_COLORS)
				colors.add(c);

			for (int c : ColorTemplate.LIBERTY_COLORS)
				colors.add(c);

			for (int c : ColorTemplate.PASTEL_COLORS)
				colors.add(c);

			colors.add(ColorTemplate.getHoloBlue());

			dataSet.setColors(colors);

			dataSet.setValueLinePart1OffsetPercentage(80.f);
			dataSet.setValueLinePart1Length(0.2f);
			dataSet.setValueLinePart2Length(0.4f);
			// Values are drawn outside the slices, on a two-part line sized by the three settings
			// above.
			dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

			PieData data = new PieData(dataSet);
			// The entries are already percentages, so PercentFormatter only adds the percent sign.
			data.setValueFormatter(new PercentFormatter());
			data.setValueTextSize(8f);
			data.setValueTextColor(Color.BLACK);
			mChart.setData(data);
			mChart.invalidate();
		}
	}
	/**
	 * Fills types, values and colors instead of the pie entries. It cuts at the last "%" rather
	 * than the first, so "12.5%" gives 12.5. It takes colour i from Constants.colors, which must
	 * hold at least as many entries as the channel list. Afterwards it runs initView on the UI
	 * thread, and initView has an empty body.
	 */
	protected void setData1(TicketchannelResult ticketchannelResult) {
			List<Channel> channel = ticketchannelResult.getChannel();
			if(channel.size() != 0){
				types = new String[channel.size()];
				values = new double[channel.size()];
				colors = new int[channel.size()];
				for(int i = 0; i < channel.size(); i++){
					types[i] = channel.get(i).getType();
					String percent = channel.get(i).getPercent();
					 String per = percent.substring(0,percent.lastIndexOf("%"));
					values[i] = Double.valueOf(per);
					colors[i] = Constants.colors[i];
				}
				
			}
		mActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				initView();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Closes the dialog in case the load is still pending. Cancelling the request stops Volley
		// from calling the listeners after the fragment is gone.
		ProgressDlgUtil.stopProgressDlg();
		if (request!=null) {
			request.cancel();	
		}
		super.onDestroy();
	}
	/**
	 * Started on a fresh thread for the first load and for each refresh.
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
	@Override
	public void onRefresh(RefreshableView view) {
		new Thread(new MyRunnable()).start();
		// The refresh animation ends after a fixed 2000 ms, whether or not new data has arrived.
		mHandler.sendEmptyMessageDelayed(Refresh, 2000);
	}
}
