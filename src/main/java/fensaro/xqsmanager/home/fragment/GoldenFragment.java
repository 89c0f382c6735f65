/*
 * Shows, as a pie chart and a ranked list, each visitor category's share of the current year's
 * holiday visitors. onCreateView binds the views, styles the chart and loads the data. getData
 * sends a Volley GET with the year and parses the response into GetGolden. setData then computes
 * the percentages, draws the first five categories as slices plus a "其他" slice, and adds one list
 * row per category. Failures clear the chart and hide the list. A pull-to-refresh always ends two
 * seconds after it starts, through mHandler, whether or not the load has finished.
 */
package fensaro.xqsmanager.home.fragment;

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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.home.FootfallActivity;
import fensaro.xqsmanager.home.entry.GetGolden;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.util.NetworkUtils;
import fensaro.xqsmanager.util.PieChartStyleUtil;
import fensaro.xqsmanager.util.ProgressDlgUtil;
import fensaro.xqsmanager.util.StringUtils;
import fensaro.xqsmanager.view.RefreshableView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoldenFragment extends Fragment implements RefreshableView.RefreshListener {

    @BindView(id = R.id.piechart)
    private PieChart mChart;

    @BindView(id = R.id.ll_chart_item)
    private LinearLayout ll_chart_item;

    @BindView(id = R.id.refresh_gold)
    private RefreshableView mRefreshableView;

    /**
     * Set by casting in onCreate, so this fragment can only be hosted by FootfallActivity; any
     * other host throws ClassCastException.
     */
    private FootfallActivity mActivity;
    /**
     * Percentage text per category, index-aligned with types, and rebuilt on each setData.
     */
    private String[] YValue1;

    private GetGolden getGolden;
    private GetGolden.GetHolidayCustomerNumByConditionResult getHolidayCustomerNumByConditionResult;
    StringRequest request;
    private String type;
    private String[] types;
    public static final int Refresh = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (FootfallActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_golden, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Must come before the listener and style calls below, because they use the bound fields.
        AnnotateUtil.initBindView(this, view);
        mRefreshableView.setRefreshListener(this);
        PieChartStyleUtil.UnifyStyle(mChart);
        // Runs each time the view is created, so returning to the fragment loads the data again.
        loadData();
        return view;
    }

    private void loadData() {
        getChartData();
    }

    private void getChartData() {
        // Offline, only a toast is shown; a pull-to-refresh still ends through the delayed Refresh
        // message.
        if (NetworkUtils.isNetworkConnected(mActivity)) {
            getData();
        } else {
            Toast.makeText(mActivity, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {

        // Stopped in both callbacks and in onDestroy.
        ProgressDlgUtil.showProgressDlg("正在加载中...", mActivity);
        RequestQueue mQueue = HttpUtils.getInstance().getQueue();
        Date date = new Date();
        // Date.getYear counts years since 1900, so adding 1900 gives the calendar year sent as the
        // Year parameter.
        int year = date.getYear() + 1900;
        String url = Constants.SERVER_PATH + "/SCENIC_HOST/TicketStatConfig.svc/rest/GetHolidayCustomerNumByCondition?Year=" + year;
        Log.d("wisely", "-----url:" + url);
        request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("wisely", "-------sssssssssssssssssssssssss:" + response);
                // Gson returns null for an empty body, which the next check covers, as it covers a
                // body that is not JSON.
                GetGolden golden;
                try {
                    golden = new Gson().fromJson(response, GetGolden.class);
                } catch (JsonSyntaxException e) {
                    golden = null;
                }


                // Three checks: the body parsed, the inner result exists, and its flag is true.
                // Failing any of them clears the chart and shows a toast.
                if (golden != null && golden.getGetHolidayCustomerNumByConditionResult() != null
                        && golden.getGetHolidayCustomerNumByConditionResult().isResponse()) {
                    List<GetGolden.GetHolidayCustomerNumByConditionResult.Facility> facility = golden.getGetHolidayCustomerNumByConditionResult().getFacility();

                    setData(facility);
                }else {
                    cleanData();
                    Toast.makeText(mActivity,R.string.nodataerror,Toast.LENGTH_SHORT).show();

                }
                // Runs after both branches, so the dialog closes whatever the outcome.
                ProgressDlgUtil.stopProgressDlg();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cleanData();
                ProgressDlgUtil.stopProgressDlg();
                Toast.makeText(mActivity, "网络加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Allows one retry, and the backoff multiplier of 1.0 keeps the same timeout, so an error
        // arrives after about two timeouts at most.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.my_socket_timeout_ms, 1, 1.0f));
        mQueue.add(request);
        // Tags the request with the host activity, so a queue-wide cancel by that tag also reaches
        // it.
        request.setTag(mActivity);
    }

    private void setData(List<GetGolden.GetHolidayCustomerNumByConditionResult.Facility> facility) {
        // The list is emptied first so that a refresh does not append new rows after the old ones.
        ll_chart_item.setVisibility(View.VISIBLE);
        ll_chart_item.removeAllViews();
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        ArrayList<PieEntry> yVals2 = new ArrayList<PieEntry>();
        float percent = 0;
        int count = facility.size();
        int total = 0;
        // Example: counts 30, 10 and 60 give a total of 100, so the shares are 30, 10 and 60
        // percent after floatFormat. The int total wraps past Integer.MAX_VALUE.
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                String personNums = facility.get(i).getPersonNums();
                total += Integer.valueOf(personNums);
            }
            YValue1 = new String[count];
            types = new String[count];
            float otherPercent = 0;
            for (int i = 0; i < count; i++) {
                GetGolden.GetHolidayCustomerNumByConditionResult.Facility facilityBean = facility.get(i);
                type = facilityBean.getCatorgName();
                types[i] = type;
                // All counts zero (no visitors yet) gives every category a share of 0.
                percent = total == 0 ? 0 : StringUtils.floatFormat(Float.valueOf(facilityBean.getPersonNums()) / total * 100);
                YValue1[i] = percent + "";
                // Indices 0–4 become slices. From 5 on, shares are only summed into otherPercent, but
                // every category still gets a list row.
                if (i < 5) {
                    yVals1.add(new PieEntry(percent, type));
                    yVals2.add(new PieEntry(percent, type));
                } else {
                    otherPercent += percent;
                }
                addDataItem(i, type, YValue1[i]);
            }
            // With exactly five categories otherPercent stays 0, and a zero "其他" slice is still added.
            if (count >= 5) {
                // The US symbols always give a dot separator, so Float.valueOf can parse the text
                // on any device locale. For example, 7.5 becomes "7.50", and 0 becomes ".00",
                // which parses as 0.0.
                DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
                yVals1.add(new PieEntry(Float.valueOf(df.format(otherPercent)), "其他"));
            }

            if (!yVals1.isEmpty()) {
                PieDataSet dataSet = new PieDataSet(yVals1, "");
                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(5f);
                // add a lot of colors
                ArrayList<Integer> colors = new ArrayList<Integer>();
                // Colors go to the slices in order, and the data set cycles through them when
                // there are more slices than colors.
                for (int color : Constants.colors) {
                    colors.add(color);
                }
                dataSet.setColors(colors);
                dataSet.setValueLinePart1OffsetPercentage(80.f);
                dataSet.setValueLinePart1Length(0.2f);
                dataSet.setValueLinePart2Length(0.4f);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(18f);
                data.setValueTextColor(Color.BLACK);
                data.setDrawValues(false);
                // The legend is built from the same entries as the slices, "其他" included.
                PieChartStyleUtil.updateLegendLabel(mChart, yVals1);
                mChart.setData(data);
                mChart.invalidate();
            }
        } else {
            cleanData();
        }
    }

    private void addDataItem(int index, String type, String percent) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with a null root drops the row's own layout_ attributes, so the params are set
        // explicitly on the next line.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tourist_from_info, null);
        inflate.setLayoutParams(params);
        inflate.setBackgroundColor(Color.TRANSPARENT);
        TextView tv_tourist_index = (TextView) inflate.findViewById(R.id.tv_tourist_index);
        TextView tv_tourist_name = (TextView) inflate.findViewById(R.id.tv_tourist_name);
        TextView tv_tourist_pecent = (TextView) inflate.findViewById(R.id.tv_tourist_pecent);
        tv_tourist_name.setText(type);
        tv_tourist_pecent.setText(percent + "%");
        // The rank shown is 1-based, so index 0 displays as 1.
        tv_tourist_index.setText((index + 1) + "");
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int color : Constants.colors) {
            colors.add(color);
        }
        // The first ten rows take their color from Constants.colors by position, which needs at
        // least ten colors there; later rows are black.
        if (index < 10) {
            tv_tourist_index.setBackgroundColor(colors.get(index));
        } else {
            tv_tourist_index.setBackgroundColor(Color.BLACK);
        }
        ll_chart_item.addView(inflate);
        ll_chart_item.setOrientation(LinearLayout.VERTICAL);

    }

    private void cleanData() {
        // Clearing the data makes the chart draw its empty state, and the list is hidden until the
        // next successful load.
        mChart.setData(null);
        mChart.invalidate();
        ll_chart_item.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        // Cancelling keeps Volley from delivering this request's callbacks after the fragment is
        // destroyed.
        ProgressDlgUtil.stopProgressDlg();
        if (request != null) {
            request.cancel();

        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshableView view) {
        // The refresh indicator stops after a fixed two seconds, independent of when loadData's
        // request finishes.
        mHandler.sendEmptyMessageDelayed(Refresh, 2000);
        loadData();
    }

    /**
     * Cases 0 and 1 close the dialogs and, if the refresh view is on screen, post Refresh. Refresh
     * itself ends the pull-to-refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ProgressDlgUtil.stopProgressDlg();
                    mActivity.closeProgressDialog();
                    Toast.makeText(mActivity, "网络加载失败", Toast.LENGTH_SHORT).show();
                    if (mRefreshableView.isShown()) {
                        mHandler.sendEmptyMessage(Refresh);
                    }
                    break;
                case 1:
                    mActivity.closeProgressDialog();
                    if (mRefreshableView.isShown()) {
                        mHandler.sendEmptyMessage(Refresh);
                    }
                    break;
                case Refresh:
                    mRefreshableView.finishRefresh();
                    break;
            }
        }
    };
}
