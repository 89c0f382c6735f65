/*
 * Lists each scenic spot's entries and exits for the day. It makes one GET to the Getsumforapply
 * endpoint, parses the reply with Gson and shows it through EntryDetailAdapter, with a loading
 * dialog up from start to reply. The request is kept in a field so onDestroy can cancel it.
 */
package fensaro.xqsmanager.home.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.bean.Getsumforapply;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;

/**
 * 各景点当日入园、出园人数列表
 */
public class EntryDetailActivity extends ActivityEx implements View.OnClickListener {
	@BindView(id = R.id.btn_return)
	private ImageView btn_return;
	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	@BindView(id = R.id.lv_entry_detail)
	private ListView lv_entry_detail;
	/**
	 * Held only so onDestroy can cancel the request while it is still in flight.
	 */
	StringRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry_detail);
		ExitApplication.getInstance().addActivity(this);
		AnnotateUtil.initBindView(this);
		initView();
	}

	private void initView() {
		btn_return.setOnClickListener(this);
		tv_title.setText("景点出入园");
		showProgressDialog("正在加载中...");
		getData();
	}

	private void getData() {
		RequestQueue queue = HttpUtils.getInstance().getQueue();
		request = new StringRequest(Request.Method.GET, Constants.SERVER_PATH + Constants.Getsumforapply,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Closed first, so the dialog goes away whether the data is shown or the
						// no-data toast appears.
						closeProgressDialog();
						Getsumforapply getsumforapply = new Gson().fromJson(response, Getsumforapply.class);
						Getsumforapply.Getsumforapplyspotcode result = getsumforapply.getGetsumforapplyspotcodeResult();
						// Both the wrapper and its list are checked, since Gson leaves fields that
						// are missing from the reply as null. Either case shows the no-data toast
						// instead of an empty list.
						if (result != null && result.getSumforapply() != null) {
							lv_entry_detail.setAdapter(new EntryDetailAdapter(mContext, result.getSumforapply()));
						} else {
							showToast("暂无数据");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeProgressDialog();
						showToast("网络加载失败");
					}
				});
		queue.add(request);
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
		// Null only if onCreate never reached getData. Cancelling keeps Volley from calling either
		// listener after the activity is gone.
		if (request != null) {
			request.cancel();
		}
	}
}
