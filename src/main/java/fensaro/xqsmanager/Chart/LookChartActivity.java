/*
 * Loads source-area car statistics from the server and draws them as two pie charts, one for the
 * month and one for the year. initView reads the intent extras, wires the listeners, shows a
 * progress dialog and starts a worker thread running MyRunnable. That thread either queues a
 * Volley GET through getData or, when offline, posts message 0. The Volley callbacks post message
 * 1 with the parsed result, or 0 on failure, to mHandler. On message 1, mHandler calls UIData01,
 * which fills parallel arrays and then calls updateView to rebuild the charts.
 */
package fensaro.xqsmanager.Chart;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.base.ModuleChart;
import fensaro.xqsmanager.bean.FindcarforArea;
import fensaro.xqsmanager.home.fragment.StatisticalFragment;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.NetworkUtils;
import fensaro.xqsmanager.util.PopUtils;
import fensaro.xqsmanager.view.RefreshableView;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

public class LookChartActivity extends ActivityEx implements
		View.OnClickListener, RefreshableView.RefreshListener {
	/**
	 * Message code that ends pull-to-refresh; kept distinct from 0 (failure) and 1 (data) in
	 * mHandler.
	 */
	public static final int Refresh=5;
	/**
	 * Intent extra "index", default 0; only passed on to PopUtils.showWindow.
	 */
	private int position;
	private String title;
	private Activity act;
	@BindView( id=R.id.btn_return)
	private ImageView btn_return;
	@BindView( id=R.id.btn_set)
	private ImageView btn_set;
	@BindView( id=R.id.refresh_look)
	private RefreshableView mRefreshableView;
	@BindView( id=R.id.ll_look_month)
	private LinearLayout ll_look_month;
	@BindView( id=R.id.ll_look_year)
	private LinearLayout ll_look_year;
	@BindView( id=R.id.tv_title)
	private TextView tv_title;
	@BindView( id=R.id.tv_year)
	private TextView tv_year;
	private GraphicalView pieChart,pieChart01;
	private LinearLayout lookChart;
	/**
	 * Parallel arrays: index i of types01, values01 and colors01 describe the same month slice.
	 * They stay null until a non-empty month list arrives, and null makes updateView hide the
	 * month chart.
	 */
	private double[] values01 = null;
	private String[] types01 = null;
	private double[] values02 = null;
	private String[] types02 = null;
	private int[] colors01=null;
	private int[] colors02 = null;
	private FindcarforArea.CarForAreaResult findCarForAreaResult;
	StringRequest request;
	
	/**
	 * Created as a field of the activity, so it runs handleMessage on the main thread. The worker
	 * thread and the Volley callbacks post here instead of touching views directly.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Failure (0) and success (1) both close the dialog opened in initView.
				closeProgressDialog();
				Toast.makeText(LookChartActivity.this, "网络加载失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				closeProgressDialog();
				findCarForAreaResult = (FindcarforArea.CarForAreaResult) msg.obj;
				UIData01(findCarForAreaResult);
				break;
			case Refresh:
				// Fired 2000 ms after onRefresh, independently of whether the reload has finished
				// or failed.
				mRefreshableView.finishRefresh();
				showToast(getString(R.string.finishrefresh));
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound after setContentView and before initView, which uses the bound fields.
		setContentView(R.layout.activity_look);
		ExitApplication.getInstance().addActivity(this);
		AnnotateUtil.initBindView(this);
		act=this;
		initView();
		super.onCreate(savedInstanceState);
	}
	
	private void initView() {
		title = getIntent().getStringExtra("title");
		position = getIntent().getIntExtra("index", 0);
		btn_set.setVisibility(View.VISIBLE);
		btn_return.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		mRefreshableView.setRefreshListener(this);
		tv_title.setText(title);
		tv_year.setText("车源地年统计");
		showProgressDialog("正在加载中...");
		// The connectivity check and request set-up run off the UI thread; results come back only
		// through mHandler.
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
		// Builds the request, attaches JSON parsing to the success listener and posts the outcome
		// to mHandler.
		RequestQueue queue = HttpUtils.getInstance().getQueue();
		request = new StringRequest(Request.Method.GET,Constants.SERVER_PATH+ Constants.FindCarForArea,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						try {
							FindcarforArea findcarforArea = gson.fromJson(
									response, FindcarforArea.class);
							findCarForAreaResult = findcarforArea
									.getFindCarForAreaResult();
							// A parsed reply without a result object is reported the same way as a
							// network error.
							if (findCarForAreaResult != null) {

								Message msg = new Message();
								msg.what = 1;
								msg.obj = findCarForAreaResult;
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

		queue.add(request);	
		// The tag is set after the request is queued; onDestroy cancels through the request field
		// rather than by tag.
		request.setTag(act);
	}

	/**
	 * Turns the month and year lists into chart arrays, then redraws.
	 */
	private void UIData01(
			FindcarforArea.CarForAreaResult findCarForAreaResult) {
		// 1.获取服务器返回数据
		List<FindcarforArea.CarForAreaResult.MonthCarSource> monthCarSource = findCarForAreaResult
				.getMonth();
		// An empty month list leaves the month arrays as they were, so the previous chart or
		// hidden state is kept.
		if (monthCarSource.size() != 0) {
			colors01 = new int[monthCarSource.size()];
			types01 = new String[monthCarSource.size()];
			values01 = new double[monthCarSource.size()];
			for (int i = 0; i < monthCarSource.size(); i++) {
				types01[i] = monthCarSource.get(i).getType();
				String percent = monthCarSource.get(i).getPercent();
				// "12.5%" becomes "12.5" and then 12.5. A percent string without '%' makes
				// lastIndexOf return -1, and substring then throws.
				values01[i] = Double.valueOf(percent.substring(0, percent.lastIndexOf("%")));
				// Needs Constants.colors to have at least as many entries as the list.
				colors01[i] = Constants.colors[i];
			}
		}
		List<FindcarforArea.CarForAreaResult.YearCarSource> yearCarSource = findCarForAreaResult.getYear();
		if (yearCarSource.size() != 0) {
			colors02 = new int[yearCarSource.size()];
			types02 = new String[yearCarSource.size()];
			values02 = new double[yearCarSource.size()];
			for (int i = 0; i < yearCarSource.size(); i++) {
				types02[i] = yearCarSource.get(i).getType();
				String percent = yearCarSource.get(i).getPercent();
				values02[i] = Double.valueOf(percent.substring(0, percent.lastIndexOf("%")));
				colors02[i] = Constants.colors[i];
			}
		}
		updateView();
	}

	private void updateView() {
		// 绘图
			if (types01 != null) {
				ll_look_month.setVisibility(View.VISIBLE);
				ModuleChart pie01 = new ModuleChart(this, types01, null,
						null, 0, null);
				// Removing the previous chart view first keeps one chart per container across
				// refreshes.
				ll_look_month.removeView(pieChart);
				pieChart = ChartFactory.getPieChartView(this,
						pie01.buildCategoryDataset("统计", values01),
						pie01.buildCategoryRenderer(colors01));
				ll_look_month.addView(pieChart);
				ll_look_month.invalidate();
			}else{
				ll_look_month.setVisibility(View.GONE);
			}
			if (types02 != null) {
				ll_look_year.setVisibility(View.VISIBLE);
				ModuleChart pie02 = new ModuleChart(this, types02, null,
						null, 0, null);
				ll_look_year.removeView(pieChart01);
				pieChart01 = ChartFactory.getPieChartView(this,
						pie02.buildCategoryDataset("统计", values02),
						pie02.buildCategoryRenderer(colors02));
				ll_look_year.addView(pieChart01);
				ll_look_year.invalidate();
			}else{
				ll_look_year.setVisibility(View.GONE);
			}
		}

	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			// When offline, no request is made and the failure toast is shown via message 0.
			if(NetworkUtils.isNetworkConnected(LookChartActivity.this)){
				getData();
			}else {
				mHandler.sendEmptyMessage(0);
				}
		}
	}
	@Override
	public void onRefresh(RefreshableView view) {
		new Thread(new MyRunnable()).start();
		mHandler.sendEmptyMessageDelayed(Refresh, 2000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// request is still null if getData never ran, for example when offline at start.
		if(request!=null){
			request.cancel();
		}
	}
}
