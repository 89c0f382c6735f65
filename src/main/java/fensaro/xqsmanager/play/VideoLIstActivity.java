/*
 * Screen that lists cameras. On create it binds views through annotations, shows a progress dialog
 * and fetches a configuration value over Volley. The value in GetConfigResult.ConfigValue is split
 * on '|' into entries and posted to the Handler with what OK, which gives them to
 * VideoLIstAdapter. A JSON error or network error posts what 2 instead, which closes the dialog
 * and shows a toast.
 */
package fensaro.xqsmanager.play;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLIstActivity extends ActivityEx implements OnClickListener {
	private Activity act;
	@BindView(id = R.id.VideoList)
	private ListView list;
	private VideoLIstAdapter adapter;
	@BindView(id = R.id.btn_return)
	private ImageView btn_return;
	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	private RequestQueue MyQueue;
	/**
	 * Success code for handler messages; failure uses the literal 2.
	 */
	private final int OK = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		act = VideoLIstActivity.this;
		setContentView(R.layout.act_video_list);
		ExitApplication.getInstance().addActivity(this);
		// 加载注解注入
		AnnotateUtil.initBindView(VideoLIstActivity.this);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		btn_return.setOnClickListener(this);
		tv_title.setText("监控中心");
		// The queue must be set before GetData, which adds the request to it.
		MyQueue = HttpUtils.getInstance().getQueue();
		showProgressDialog("正在加载中");
		GetData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		}
	}

	// 联网获取数据
	private void GetData() {
		// The Runnable is called with run() directly, so it runs on the current thread; only the
		// HTTP call itself happens in Volley.
		new Runnable() {
			public void run() {
				Log.e("test", "视频页url="+Constants.baseVideoUrl+"/SOAS_Host/ConfigurationService.svc/rest/GetConfig?key=keygather");
				StringRequest request = new StringRequest(Constants.baseVideoUrl+"/SOAS_Host/ConfigurationService.svc/rest/GetConfig?key=keygather",
						new Response.Listener<String>() {
							public void onResponse(String response) {
								Log.e("test", "视频页date="+response);
								try {
									JSONObject obj1 = new JSONObject(response);
									JSONObject obj2 = obj1.getJSONObject("GetConfigResult");
									final String data = obj2.getString("ConfigValue");
									// For example, "Gate,12|Lobby,13" gives
									// ["Gate,12","Lobby,13"]; each entry is later split on a comma
									// by the adapter.
									String[] all = data.split("\\|");
									// The array rides in msg.obj and is cast back in
									// handleMessage.
									handler.sendMessage(handler.obtainMessage(OK,all));
								} catch (JSONException e) {
									e.printStackTrace();
									// A missing key or malformed body reaches the same failure
									// path as a network error.
									handler.sendEmptyMessage(2);
								}
							}
						},
						new Response.ErrorListener() {
							public void onErrorResponse(VolleyError error) {
								handler.sendEmptyMessage(2);
							}
						});
				MyQueue.add(request);
			}
		}.run();
	}

	/**
	 * Both cases close the progress dialog opened in initView, so it closes whether the fetch
	 * succeeds or fails.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK:
				closeProgressDialog();
				String[] all = (String[]) msg.obj;
				adapter = new VideoLIstAdapter(act, all);
				list.setAdapter(adapter);
				break;
			case 2:
				closeProgressDialog();
				showToast("获取失败,请稍后再试");
				break;
			}
		};
	};
}
