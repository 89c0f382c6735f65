/*
 * Fetches visitor-source statistics and shows them as an MPAndroidChart pie chart plus a numbered
 * list of rows. The load follows a fixed path. initView starts a thread running MyRunnable.
 * MyRunnable calls getData when online. The Volley callbacks then post message 1 or 0 to mHandler
 * on the main thread. Message 1 reaches initPieChart, which builds the slices and calls
 * addDataItem once per entry. initChartStyle configures the chart once at creation.
 * Pull-to-refresh reloads the data and ends the refresh animation 2000 ms later. onDestroy cancels
 * the last request.
 */
package fensaro.xqsmanager.Chart;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.bean.Gettouristsource;
import fensaro.xqsmanager.home.fragment.StatisticalFragment;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.NetworkUtils;
import fensaro.xqsmanager.util.PopUtils;
import fensaro.xqsmanager.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class LookTouristFromWhereInfo extends ActivityEx implements View.OnClickListener, RefreshableView.RefreshListener {
	StringRequest request;

	public static final int Refresh=5;
	@BindView( id=R.id.tourists_chart)
	private PieChart mChart;
	private int position;
	private String title;
	private Activity act;
	@BindView( id=R.id.btn_return)
	private ImageView btn_return;
	@BindView( id=R.id.btn_set)
	private ImageView btn_set;
	@BindView( id=R.id.refresh_look)
	private RefreshableView mRefreshableView;
	@BindView( id=R.id.ll_chart_item)
	private LinearLayout ll_chart_item;
	@BindView( id=R.id.tv_title)
	private TextView tv_title;
	@BindView( id=R.id.tv_year)
	private TextView tv_year;
	@BindView( id=R.id.tv_month)
	private TextView tv_month;
	/**
	 * Scratch fields: initPieChart sets them for entry i and then calls addDataItem(i), which
	 * reads them back. They must be assigned before that call in each iteration.
	 */
	private String percent,type;
	private double[] values01 = null;
	@BindView( id=R.id.ll_look_month)
	private LinearLayout ll_look_month;
	@BindView( id=R.id.ll_look_year)
	private LinearLayout ll_look_year;
	private GraphicalView pieChart,pieChart01;
	private String[] types01 = null;
	private double[] values02 = null;
	private String[] types02 = null;
	private int[] colors01=null;
	private int[] colors02 = null;
	private List<Gettouristsource.TouristsourceResult.YearTouristSource> yearTouristSource;
	private Gettouristsource.TouristsourceResult gettouristsourceResult;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_look);
		ExitApplication.getInstance().addActivity(this);
		AnnotateUtil.initBindView(this);
		act=this;
		initView();
		// Runs after initView has started the thread. The result still reaches initPieChart only
		// through a handler message, which is processed after onCreate returns, so the styling is
		// applied before any data.
		initChartStyle();
		super.onCreate(savedInstanceState);
	}
	private void initChartStyle() {
		
		// The parsed numbers are already percentages, so raw values are shown and PercentFormatter
		// only adds the sign.
		mChart.setUsePercentValues(false);
		mChart.getDescription().setEnabled(false);
		mChart.getLegend().setEnabled(false);
		mChart.setNoDataText("");
		mChart.setExtraOffsets(5, 10, 5, 5);

		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(false);
		// Replaces the empty no-data text set a few lines above.
		mChart.setNoDataText("暂无数据，敬请期待！");
		mChart.setRotationAngle(0);

		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);

		// Animates the slices in over 900 ms.
		mChart.animateY(900);
	}
	/**
	 * Converts the yearly list into pie entries and list rows, then redraws the chart.
	 */
	private void initPieChart(Gettouristsource.TouristsourceResult gettouristsourceResult) {
		yearTouristSource = gettouristsourceResult
				.getYearTouristSource();
		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
		int count=yearTouristSource.size();
		// An empty list leaves the previous chart and rows untouched.
		if (count != 0) {
			// Clears old rows so a refresh does not append duplicates.
			ll_chart_item.removeAllViews();
			for (int i = 0; i < count; i++) {
				type= yearTouristSource.get(i).getType();
			    percent= yearTouristSource.get(i).getPercent();
				String mPercent = percent.substring(0,percent.lastIndexOf("%"));
				// A percent of "35.2%" becomes the slice value 35.2f, labelled with its type.
				entries.add(new PieEntry(Float.parseFloat(mPercent), type));
				addDataItem(i);
			}
		
			PieDataSet dataSet = new PieDataSet(entries, "");
			dataSet.setSliceSpace(3f);
			dataSet.setSelectionShift(5f);

			// add a lot of colors

			ArrayList<Integer> colors = new ArrayList<Integer>();

			// Concatenates several library palettes into one color list for the slices. The row
			// badges use Constants.colors[i] independently of these colors.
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
		
			// Together with OUTSIDE_SLICE, these settings draw value labels outside the slices,
			// joined to them by two-part lines.
			dataSet.setValueLinePart1OffsetPercentage(80.f);
			dataSet.setValueLinePart1Length(0.2f);
			dataSet.setValueLinePart2Length(0.4f);
		
			dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
			PieData data = new PieData(dataSet);
			data.setValueFormatter(new PercentFormatter());
			data.setValueTextSize(8f);
			data.setValueTextColor(Color.BLACK);
			mChart.setData(data);

			mChart.invalidate();
		}
	}
	private void addDataItem(int i) {
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inflated with no parent, so the layout params are set explicitly on the next line.
		View chartItem= LayoutInflater.from(mContext).inflate(
				R.layout.tourist_from_info, null);
		chartItem.setLayoutParams(layoutParams);
		// A color value of 0 is fully transparent.
		chartItem.setBackgroundColor(0);
		TextView tv_tourist_index=(TextView) chartItem.findViewById(R.id.tv_tourist_index);
		TextView tv_tourist_name=(TextView) chartItem.findViewById(R.id.tv_tourist_name);
		TextView tv_tourist_pecent=(TextView) chartItem.findViewById(R.id.tv_tourist_pecent);
		tv_tourist_name.setText(type);
		tv_tourist_pecent.setText(""+percent);
		// Display numbering is 1-based, so entry 0 shows "1".
		tv_tourist_index.setText(""+(i+1));
		// Needs Constants.colors to have an entry for every row.
		tv_tourist_index.setBackgroundColor(Constants.colors[i]);
		ll_chart_item.addView(chartItem);
		ll_chart_item.setOrientation(LinearLayout.VERTICAL);
	}

	private void initView() {
		position = getIntent().getIntExtra("index", 0);
		btn_set.setVisibility(View.VISIBLE);
		btn_return.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		// The title is fixed here rather than read from the intent.
		tv_title.setText("客源地统计");
		showProgressDialog("正在加载中...");
		new Thread(new MyRunnable()).start();
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_set:
			PopUtils popUtils=new PopUtils(act, StatisticalFragment.getList());
			popUtils.showWindow(v, position);
			break;
		case R.id.btn_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获得数据
	 */
	public void getData() {
		RequestQueue queue = HttpUtils.getInstance().getQueue();
		request = new StringRequest(Request.Method.GET,Constants.SERVER_PATH+ Constants.Gettouristsource,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Logs the raw response before parsing.
						Log.e("test", "客源地统计数据返回=" + response);
						Gson gson = new Gson();
						try {
							Gettouristsource gettouristsource = gson.fromJson(
									response, Gettouristsource.class);
							gettouristsourceResult = gettouristsource
									.getGettouristsourceResult();
							// A reply without a result object is reported as a load failure.
							if (gettouristsourceResult != null) {

								Message msg = new Message();
								msg.what = 1;
								msg.obj = gettouristsourceResult;
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(0);
							}
						} catch (JsonSyntaxException e) {
							mHandler.sendEmptyMessage(0);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(0);
					}
				});
		// Uses Constants.my_socket_timeout_ms with one retry, so there are up to two attempts. A
		// backoff multiplier of 1.0 keeps the timeout the same on the retry.
		request.setRetryPolicy(new DefaultRetryPolicy(Constants.my_socket_timeout_ms, //超时时间
				1,   				 //最大重试次数
				1.0f));

		queue.add(request);
		request.setTag(act);
	}

	/**
	 * Created as a field, so it runs handleMessage on the main thread. This is where background
	 * results are turned into UI changes.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeProgressDialog();
				Toast.makeText(LookTouristFromWhereInfo.this, "网络加载失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				closeProgressDialog();
				gettouristsourceResult = (Gettouristsource.TouristsourceResult) msg.obj;
				// Rebuilds the chart and rows from the new result.
				initPieChart(gettouristsourceResult);
				break;
			case Refresh:
				mRefreshableView.finishRefresh();
				showToast(getString(R.string.finishrefresh));
				break;
			default:
				break;
			}
		}
	};

	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			// When offline, no request is made and the failure toast is shown.
			if(NetworkUtils.isNetworkConnected(LookTouristFromWhereInfo.this)){
				getData();
			}else {
				mHandler.sendEmptyMessage(0);
				}
		}
	}
	@Override
	public void onRefresh(RefreshableView view) {
		new Thread(new MyRunnable()).start();
		// Ends the refresh animation after 2000 ms whether or not the reload has completed.
		mHandler.sendEmptyMessageDelayed(Refresh, 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// request is still null if getData never ran.
		if(request!=null){
			request.cancel();
		}
	}
}
