/*
 * Report menu tab. Once ButterKnife binds the views, initView hides the back button and sets the
 * title. Each of the three report entries starts its report screen through onClick, passing an
 * index extra. getList describes the same reports, plus a fourth, as title and class pairs whose
 * list position matches that index.
 */
package fensaro.xqsmanager.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import fensaro.xqsmanager.Chart.LookChartActivity;
import fensaro.xqsmanager.Chart.LookTouristFromWhereInfo;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.home.FootfallActivity;
import fensaro.xqsmanager.home.GuestActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表Fragment
 */
public class StatisticalFragment extends Fragment implements View.OnClickListener {

    @InjectView(R.id.tv_customer_count)
    TextView tv_customer_count;

    @InjectView(R.id.tv_ticket_sales_count)
    TextView tv_ticket_sales_count;

    @InjectView(R.id.tv_tourists_statistics)
    TextView tv_tourists_statistics;


    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.btn_return)
    ImageView btnReturn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_statistical, null);

        // Binding must come before initView, which uses tvTitle and btnReturn.
        ButterKnife.inject(this, convertView);

        initView();
        return convertView;
    }

    private void initView() {

        btnReturn.setVisibility(View.GONE);

        tvTitle.setText("统计报表");
    }

    @OnClick({R.id.tv_customer_count, R.id.tv_ticket_sales_count, R.id.tv_tourists_statistics})
    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        // If the target activity already runs in this task, it is brought to the front instead of
        // starting a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        switch (view.getId()) {
            case R.id.tv_customer_count:  // 客流量统计
                intent.setClass(getActivity(), GuestActivity.class);
                // Only the customer-count screen receives the title, which is the "统计报表" text set
                // in initView.
                intent.putExtra("title", tvTitle.getText());
                // The index values 0, 1 and 2 match the positions of these screens in getList.
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.tv_ticket_sales_count: //门票预订
                intent.setClass(getActivity(), FootfallActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.tv_tourists_statistics:  //客源统计
                intent.setClass(getActivity(), LookTouristFromWhereInfo.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * 报表列表，供PopUtils切换报表，下标即index；title为名称，class为报表界面
     */
    public static List<Map<String, Object>> getList() {
        // titles and classes are parallel arrays: entry i pairs titles[i] with classes[i], so both
        // must keep the same length and order.
        String[] titles = {"客流量统计", "门票预订", "客源地统计", "车源统计"};
        Class<?>[] classes = {GuestActivity.class, FootfallActivity.class,
                LookTouristFromWhereInfo.class, LookChartActivity.class};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", titles[i]);
            // LookChartActivity is reachable only through this list; onClick covers just the first
            // three entries.
            map.put("class", classes[i]);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields once the view is gone, so the fragment holds no reference to it
        // until the next onCreateView.
        ButterKnife.reset(this);
    }
}
