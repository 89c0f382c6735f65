/*
 * Shows the scenic area's visitor figures on the home screen: a pie chart with one slice per
 * ticket type, the legend rows beneath it, and labels for totals, ticket bookings, month and year
 * counts and the comfort level. getData queues two Volley GET requests. Their listeners parse the
 * JSON with Gson, keep the result in ChartDataList or textViewData, and post a message code to
 * mHandler. handleMessage ends the pull-to-refresh state and then shows an error toast or redraws
 * the chart and legend (RefreshChartView) or the text labels (RefreshTextView). A pull to refresh
 * repeats getData, and onDestroy cancels both requests by their tags.
 */
package fensaro.xqsmanager.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.bean.GetCustomersNum;
import fensaro.xqsmanager.bean.Getcustomernum;
import fensaro.xqsmanager.home.entry.VisitorsEnterParkActivity;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 客流量fragment 饼图展示
 */
public class PassengerFlowFragment extends Fragment implements OnChartValueSelectedListener, RefreshableView.RefreshListener {

    /**
     * Ticket-type counts from the chart request; the listener writes it before posting message 1,
     * and setData and RefreshChartView read it.
     */
    private List<Getcustomernum.Getcustomernumfortype.CustomerNum> ChartDataList;
    private Activity activity;
    /**
     * Result of the totals request, stored before message 6 is posted and read only by
     * RefreshTextView.
     */
    private GetCustomersNum.CustomersNumResult textViewData;

    @BindView(id = R.id.PieChart)
    private PieChart mChart;
    @BindView(id = R.id.tv_flow01_peoples)
    private TextView tv_flow01_peoples;          //景区游客总人数
    @BindView(id = R.id.tv_flow01_currpeoples)
    private TextView tv_flow01_currpeoples;      //景区实时人数统计
    @BindView(id = R.id.tv_monthly_cumulative_num)
    private TextView tv_monthly_cumulative_num;      //本月累计接待游客
    @BindView(id = R.id.tv_monthly_cumulative_num_unit)
    private TextView tv_monthly_cumulative_num_unit;      //本月累计接待游客 单位：人次
    @BindView(id = R.id.tv_year_cumulative_num)
    private TextView tv_year_cumulative_num;      //本年累计接待游客
    @BindView(id = R.id.tv_year_cumulative_num_unit)
    private TextView tv_year_cumulative_num_unit;      //本年累计接待游客 单位：人次

    @BindView(id = R.id.tv_tomorrow_ticket_num)
    private TextView tv_tomorrow_ticket_num;      //明日门票预订量
    @BindView(id = R.id.tv_aftertomorrow_ticket_num)
    private TextView tv_aftertomorrow_ticket_num; //后日门票预订量

    @BindView(id = R.id.tv_flow01_com01)
    private TextView tv_flow01_com01;                   //非常舒适
    @BindView(id = R.id.tv_flow01_com02)
    private TextView tv_flow01_com02;
    @BindView(id = R.id.tv_flow01_com03)
    private TextView tv_flow01_com03;
    @BindView(id = R.id.tv_flow01_com04)
    private TextView tv_flow01_com04;
    @BindView(id = R.id.TabList)
    private LinearLayout TabList;
    @BindView(id = R.id.ll_click)
    private LinearLayout llClick;

    @BindView(id = R.id.refresh_root)
    private RefreshableView mRefreshableView;

    /**
     * The request listeners post codes here: 0 network error, 1 chart data ready, 2 server
     * reported failure, 3 JSON parse error, 6 text data ready.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This runs for every message, so whichever of the two replies arrives first ends the
            // refresh indicator; a chart reply with an empty list posts nothing.
            mRefreshableView.finishRefresh();
            switch (msg.what) {
                case 0:
                    Toast.makeText(activity, R.string.NewError, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    RefreshChartView();
                    break;
                case 2:
                    Toast.makeText(activity, R.string.DataError, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(activity, R.string.JsonError, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    RefreshTextView();
                    break;
            }
        }
    };

    protected String[] mParties = new String[]{
            "儿童票", "老人票（60-70）", "伤残人员", "门票", "免费门票", "Party F", "Party G", "Party H",
            "Party I", "Party J", "Party K", "Party L", "Party M", "Party N", "Party O", "Party P",
            "Party Q", "Party R", "Party S", "Party T", "Party U", "Party V", "Party W", "Party X",
            "Party Y", "Party Z"
    };

    /**
     * Holds the latest chart request; each call to getData replaces it.
     */
    StringRequest request = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from a container.
        View view = inflater.inflate(R.layout.fragment_passenger_flow1, null);
        // Fills every @BindView field from this view; it must run before initView, which uses
        // those fields at once.
        AnnotateUtil.initBindView(this, view);
        // Used for toasts, the legend inflater, the chart request's tag and onDestroy's cancelAll;
        // it is set before getData so the tag is not null.
        activity = getActivity();
        initView();
        getData();
        return view;
    }

    private void initView() {
        mRefreshableView.setRefreshListener(this);
        // setData already scales slice values to 0..100, so the chart is not asked to compute
        // percentages itself.
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0, 0, 0, 0);
        mChart.setDrawEntryLabels(false);      //设置是否显示饼图内字符,false 表示内部字符不显示

        mChart.setDragDecelerationFrictionCoef(.95f);

        mChart.setDrawHoleEnabled(true);         //是否绘制饼状图中间的圆
        mChart.setHoleColor(Color.WHITE);         // 图表中间圆点 颜色

        mChart.setTransparentCircleColor(Color.WHITE);//设置圆环的颜色
        mChart.setTransparentCircleAlpha(110);          //设置圆环的透明度[0,255]

        mChart.setHoleRadius(58f);         //设置中间圆的半径
        mChart.setTransparentCircleRadius(61f);       //设置圆环的半径

        mChart.setDrawCenterText(true);     // 是否绘制中心文字

        mChart.setNoDataText("暂无数据，敬请期待！");

        mChart.setRotationAngle(0);

        mChart.setRotationEnabled(true);          // 触摸旋转
        mChart.setHighlightPerTapEnabled(true);   //是否突出某个饼状图

        //设置选择监听
        mChart.setOnChartValueSelectedListener(this);
        // The entry animation runs for 1400 ms, starting here before any data is set.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


        //饼图右上角比例说明的设置
        Legend l = mChart.getLegend();
        // The built-in legend is hidden, and the rows that addLegend puts into TabList take its
        // place.
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // The clickable block opens VisitorsEnterParkActivity.
        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, VisitorsEnterParkActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the pie from ChartDataList: each slice value is that type's share of the total times
     * 100, labelled with the type name.
     */
    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        mChart.setVisibility(View.VISIBLE);
        // Because the total is a float, the division below is a float ratio.
        float sum = 0;
        int size = ChartDataList.size();
        for (int j = 0; j < size; j++) {
            Getcustomernum.Getcustomernumfortype.CustomerNum k = ChartDataList.get(j);
            sum += k.getSum();
        }
        for (int i = 0; i < size; i++) {
            Getcustomernum.Getcustomernumfortype.CustomerNum k = ChartDataList.get(i);
            // Example: sums of 30 and 10 give a total of 40, so the slices get 75 and 25.
            float wantValue = k.getSum() / sum;
            entries.add(new PieEntry(wantValue * 100, k.getType()));   //饼状图的占比信息添加(占比与票类名称)
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");    //设置饼状图

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);        //饼状图的间距
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);


        ArrayList<Integer> colors = new ArrayList<>();               //设置饼图的项的颜色
        // The chart gives colors to slices in list order and wraps around when there are more
        // slices than colors; holo blue is the last color in the list.
        for (int c : Constants.colors) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        //饼图项字符的设置(占比)
        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign, so the value 75 from the example reads as a
        // percentage.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);

        // Clears any slice left highlighted from the previous data, since a refresh replaces the
        // data.
        mChart.highlightValues(null);     //取消突出显示

        mChart.invalidate();
    }

    /**
     * Tapping a slice only highlights it; nothing else happens.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Inflates one legend row for a ticket type, with a color swatch, the type name and its count
     * followed by 人, and appends it to TabList.
     */
    private void addLegend(Getcustomernum.Getcustomernumfortype.CustomerNum k, int index) {
        View tab = LayoutInflater.from(activity).inflate(R.layout.view_ticket_legend, null);
        View TheOne = tab.findViewById(R.id.TheOne);
        TextView TicketName = (TextView) tab.findViewById(R.id.TicketName);
        TextView peopleNum = (TextView) tab.findViewById(R.id.peopleNum);
        // The modulo keeps the index inside Constants.colors; with five colors, index 6 would use
        // colors[1].
        TheOne.setBackgroundColor(Constants.colors[index % Constants.colors.length]);
        TicketName.setText(k.getType());
        SpannableString spannableString = new SpannableString(k.getSum() + "人");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00AAFF"));
        // The span covers every character but the last, so in 120人 only 120 is blue.
        spannableString.setSpan(colorSpan, 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        peopleNum.setText(spannableString);
        TabList.addView(tab);
    }

    /**
     * Sends the chart request and the totals request together; each reply is handled on its own
     * and they may arrive in either order.
     */
    private void getData() {
        // The app's one queue serves the first load and every refresh.
        RequestQueue queue = HttpUtils.getInstance().getQueue();

        Log.e("test", "客流量饼图数据url=" + Constants.SERVER_PATH + Constants.Getcustomernum);

        // Chart request: the reply is unwrapped through getGetcustomernumfortypeResult, and its
        // isResponse flag decides between storing the data and message 2.
        request = new StringRequest(Request.Method.GET, Constants.SERVER_PATH + Constants.Getcustomernum, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();

                Log.e("test", "客流量饼图数据response=" + response);

                try {
                    Getcustomernum getcustomernum = gson.fromJson(response, Getcustomernum.class);
                    Getcustomernum.Getcustomernumfortype getcustomernumfortype = getcustomernum.getGetcustomernumfortypeResult();
                    if (getcustomernumfortype.isResponse()) {
                        ChartDataList = getcustomernumfortype.getCustomernum();
                        // A non-empty list posts message 1; an empty list posts nothing and leaves
                        // the chart and legend as they were.
                        if (ChartDataList.size() != 0) {

                            Log.e("test", "票型 饼图数据 ChartDataList=" + ChartDataList.toString());

                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                    mHandler.sendEmptyMessage(3);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(0);
            }
        });

        // Totals request: a successful reply is stored in textViewData and announced with message
        // 6.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("test", "客流量结果response=" + s);
                Gson gson = new Gson();
                try {
                    GetCustomersNum customersNum = gson.fromJson(s, GetCustomersNum.class);
                    // Gson returns null for an empty body, and then no message is posted.
                    if (customersNum != null) {
                        GetCustomersNum.CustomersNumResult result = customersNum.getGetCustomersNumResult();
                        if (result.isResponse()) {
                            textViewData = result;
                            mHandler.sendEmptyMessage(6);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.e("test", "json解析异常=" + e);
                    mHandler.sendEmptyMessage(3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("test", "客流量请求异常=" + volleyError);
                mHandler.sendEmptyMessage(0);
            }
        };

        // Tagged with the class, unlike the chart request, which carries the activity as its tag,
        // so onDestroy cancels each request by its own tag.
        StringRequest allData = new StringRequest(Request.Method.GET, Constants.SERVER_PATH + Constants.GetCustomersNum, listener, errorListener);
        Log.e("test", "客流量数据 url=" + Constants.SERVER_PATH + Constants.GetCustomersNum);

        queue.add(request);
        queue.add(allData);

        // The tags are set after queue.add; cancelAll reads them only when it is called.
        request.setTag(activity);
        allData.setTag(PassengerFlowFragment.class);
    }

    /**
     * Redraws the pie, then rebuilds the legend from scratch so that repeated refreshes do not
     * stack old rows.
     */
    private void RefreshChartView() {
        setData();
        TabList.removeAllViews();
        int size = ChartDataList.size();
        for (int i = 0; i < size; i++) {
            Getcustomernum.Getcustomernumfortype.CustomerNum k = ChartDataList.get(i);
            addLegend(k, i);
        }
    }

    /**
     * Copies textViewData into the labels; only the first entry of getPrepare and of getTotals is
     * read.
     */
    private void RefreshTextView() {
        tv_flow01_peoples.setText(textViewData.getAllnum());
        tv_flow01_currpeoples.setText(textViewData.getCurrnum());
        tv_tomorrow_ticket_num.setText(textViewData.getPrepare().get(0).getTorrow());
        tv_aftertomorrow_ticket_num.setText(textViewData.getPrepare().get(0).getHoutian());
        int month = textViewData.getTotals().get(0).getMonth();
        int year = textViewData.getTotals().get(0).getYear();
        // Counts above 10000 are shown in units of ten thousand with two truncated decimals:
        // 123456 gives 12 and 3456/100 = 34, so 12.34 万人次; 10500 gives 1.05; exactly 10000 stays
        // 10000 人次.
        if (month > 10000) {
            int wan = month / 10000;
            // %02d keeps the leading zero, so a remainder of 500 becomes 05 and not 5.
            String qian = String.format("%02d", (month % 10000) / 100);
            tv_monthly_cumulative_num.setText(wan + "." + qian);
            tv_monthly_cumulative_num_unit.setText("万人次");
        } else {
            tv_monthly_cumulative_num.setText(month + "");
            tv_monthly_cumulative_num_unit.setText("人次");
        }
        // The year count uses the same conversion as the month count.
        if (year > 10000) {
            int wan = year / 10000;
            String qian = String.format("%02d", (year % 10000) / 100);
            tv_year_cumulative_num.setText(wan + "." + qian);
            tv_year_cumulative_num_unit.setText("万人次");
        } else {
            tv_year_cumulative_num.setText(year + "");
            tv_year_cumulative_num_unit.setText("人次");
        }
        // Feeling 0 to 3 turns the matching label red, the others go back to grey. Any other value
        // leaves all four grey.
        for (TextView tv : new TextView[]{tv_flow01_com01, tv_flow01_com02, tv_flow01_com03, tv_flow01_com04}) {
            tv.setTextColor(getResources().getColor(R.color.grey));
        }
        switch (textViewData.getFeeling()) {
            case 0:
                //非常舒适
                tv_flow01_com01.setTextColor(getResources().getColor(R.color.colorff0000));
                break;
            case 1:
                //比较舒适
                tv_flow01_com02.setTextColor(getResources().getColor(R.color.colorff0000));
                break;
            case 2:
                //一般
                tv_flow01_com03.setTextColor(getResources().getColor(R.color.colorff0000));
                break;
            case 3:
                //拥挤
                tv_flow01_com04.setTextColor(getResources().getColor(R.color.colorff0000));
                break;
        }
    }

    /**
     * Pull to refresh reruns getData, which queues two new requests.
     */
    @Override
    public void onRefresh(RefreshableView view) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled requests call no listener and queued replies are dropped, so none reaches the
        // detached fragment.
        mHandler.removeCallbacksAndMessages(null);
        // The two tags match the ones set in getData, one for each request.
        HttpUtils.getInstance().getQueue().cancelAll(activity);
        HttpUtils.getInstance().getQueue().cancelAll(PassengerFlowFragment.class);
    }
}
