/*
 * Shows a line chart of visitor totals per visitor type for the scenic spots. initData checks for
 * a network and starts a Volley GET. The response callback parses it with Gson and stores the list
 * in ChartDataList, then posts a code to mHandler. mHandler always ends the pull-to-refresh and
 * closes the progress dialog, then either draws the chart or shows an error toast. Pull-to-refresh
 * runs the same path again, and onDestroy cancels the latest request.
 */
package fensaro.xqsmanager.home.entry;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.bean.GetCustomersNum;
import fensaro.xqsmanager.bean.Getcustomernum;
import fensaro.xqsmanager.home.statistic.GoldFragment;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.NetworkUtils;
import fensaro.xqsmanager.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

/**景点客流量
 */

public class VisitorsEnterParkActivity extends ActivityEx implements View.OnClickListener, RefreshableView.RefreshListener {
    @BindView(id = R.id.ll_details)
    private LinearLayout llDetails;


    @BindView(id = R.id.btn_return)
    private ImageView btn_return;
    @BindView(id=R.id.tv_title)
    private TextView tv_title;

    @BindView(id = R.id.enter_park_chart)
    private LineChart mChart;
    @BindView(id = R.id.refresh_visitors)
    private RefreshableView mRefreshableView;
    /**
     * Holds the activity itself so the anonymous callbacks can pass it as a Context.
     */
    private Activity mActivity;
    /**
     * Replaced by each successful response. setChart and its axis formatter both read this field,
     * so the formatter always labels from the current list.
     */
    private List<Getcustomernum.Getcustomernumfortype.CustomerNum> ChartDataList;

    private GetCustomersNum.CustomersNumResult textViewData;
    /**
     * Matches no case in mHandler, so sending it only ends the refresh and closes the dialog.
     */
    public static  final int Refresh=5;


    /**
     * Created on the main thread, so toasts from the Volley callbacks are shown from here. Every
     * message first ends the pull-to-refresh. Code 0 is a network error, 1 fills the chart, 2 is a
     * failed response or empty data, and 3 is unparsable JSON; any other code, such as Refresh when
     * there is no network, only ends the refresh and the progress dialog.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mRefreshableView.finishRefresh();
            closeProgressDialog();
            switch (msg.what){
                case 1:
                    setChart();
                    break;
                case 0:
                    Toast.makeText(mActivity, R.string.NewError, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(mActivity, R.string.DataError, Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    Toast.makeText(mActivity, R.string.JsonError, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /** One point per visitor type in list order, the type names under the x axis. */
    private void setChart() {
        GoldFragment.setChartStyle(mChart);
        // The type names replace the style's number labels.
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated to an index. For example, 2.0 gives index 2, the
                // third type. -1, or any value at or past the list size, gives an empty label.
                int i = (int) value;
                return i >= 0 && i < ChartDataList.size() ? ChartDataList.get(i).getType() : "";
            }
        });
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < ChartDataList.size(); i++) {
            // x is the list index and y is the sum. For example, types A with 120 and B with 30
            // give the points (0,120) and (1,30).
            values.add(new Entry(i, ChartDataList.get(i).getSum()));
        }
        LineDataSet dataSet = new LineDataSet(values, "");
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawValues(false);
        mChart.setData(new LineData(dataSet));
        mChart.invalidate();
    }

    /**
     * Each getData overwrites this field, so only the most recent request can be cancelled in
     * onDestroy.
     */
    StringRequest request=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        setContentView(R.layout.activity_visitor_case);
        ExitApplication.getInstance().addActivity(this);
        // Must come after setContentView, because the bound ids live in that layout, and before
        // initView, which uses the bound fields.
        AnnotateUtil.initBindView(this);
        initView();
        initData();
    }


    private void initView() {
        btn_return.setOnClickListener(this);
        tv_title.setText(R.string.spot);
        mRefreshableView.setRefreshListener(this);
        // Every message that mHandler handles closes this dialog, including the offline path, so
        // it does not stay on screen.
        showProgressDialog(getString(R.string.loading));
    }

    /**
     * A request is made only when a network is reported; otherwise a toast is shown and Refresh
     * ends the refresh and the progress dialog.
     */
    private void initData() {
        if (NetworkUtils.isNetworkConnected(mActivity)){
            getData();
        }else {
            Toast.makeText(mActivity,"请检查网络",Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessage(Refresh);
        }
    }

    private void getData() {
        // The app's one request queue serves every load and refresh.
        RequestQueue mQueue = HttpUtils.getInstance().getQueue();
        request=new StringRequest(Request.Method.GET, Constants.SERVER_PATH+Constants.Getcustomernum,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                Log.e("test","客流量 景点客流量详情="+response);
                try {
                    Getcustomernum getcustomernum=gson.fromJson(response,Getcustomernum.class);
                    Getcustomernum.Getcustomernumfortype result= getcustomernum.getGetcustomernumfortypeResult();
                    // A false flag and an empty list both lead to message 2.
                    if (result.isResponse()){
                        ChartDataList=result.getCustomernum();
                        // The chart becomes visible only when data exists; message 1 fills it.
                        if (ChartDataList.size()!=0){
                            mChart.setVisibility(View.VISIBLE);
                            Message message=new Message();
                            message.what=1;
                            mHandler.sendMessage(message);
                        }else {
                            mHandler.sendEmptyMessage(2);
                        }

                    }else {
                        mHandler.sendEmptyMessage(2);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(3);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, timeouts included, is reported as message 0.
                mHandler.sendEmptyMessage(0);
            }
        });
        mQueue.add(request);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshableView view) {
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when no request was ever made, for example when there was no network.
        if (request!=null){
            request.cancel();
        }
    }
}
