/*
 * Shows ticket sales figures and a ranking of sales channels. onCreateView inflates the layout,
 * injects the views, then sends two independent Volley GET requests. The sales response fills the
 * total, group sales, group ticket count, and the month and year figures. The channel response
 * hands its ranking to the CustomLayout to build rows. Both requests share one error toast, and
 * onDestroyView clears the injected fields.
 */
package fensaro.xqsmanager.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import butterknife.ButterKnife;
import butterknife.InjectView;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.bean.GetTicketNum;
import fensaro.xqsmanager.bean.GetTicketSale;
import fensaro.xqsmanager.util.Constants;
import fensaro.xqsmanager.util.HttpUtils;
import fensaro.xqsmanager.view.CustomLayout;

import java.util.List;

/**运营销售
 */

public class OperatingSalesFragment extends Fragment{
    /**
     * Package-private, because the injector in the same package assigns these fields directly.
     */
    @InjectView(R.id.tv_flow02_sales)
    TextView tv_flow02_sales;
    @InjectView(R.id.tv_flow02_teamsales)
    TextView tv_flow02_teamsales;
    @InjectView(R.id.tv_flow02_teamsum)
    TextView tv_flow02_teamsum;

    @InjectView(R.id.ll_sales_channel)
    CustomLayout ll_sales_channel;
    @InjectView(R.id.tv_flow02_month_sale)
    TextView tv_flow02_month_sale;
    @InjectView(R.id.tv_flow02_year_sale)
    TextView tv_flow02_year_sale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flow02, null);

        // Must run before initView and initData so both can use the fields.
        ButterKnife.inject(this, view);

        initView();

        initData();

        return view;
    }

    private void initView() {

    }

    private void initData() {
        RequestQueue queue = HttpUtils.getInstance().getQueue();
        // One listener serves both requests, so if both fail, two toasts appear.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络加载失败", Toast.LENGTH_SHORT).show();
            }
        };
        // 售票统计
        StringRequest saleRequest = new StringRequest(Request.Method.GET, Constants.SERVER_PATH + Constants.GetTicketSale,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GetTicketSale.TicketSaleResult result = new Gson().fromJson(response, GetTicketSale.class).getGetTicketSaleResult();
                        if (result != null) {
                            tv_flow02_sales.setText(result.getMoney());
                            tv_flow02_teamsales.setText(result.getGroupTotals());
                            tv_flow02_teamsum.setText(result.getGroupTicketNum());
                            List<GetTicketSale.TicketSaleResult.Totals> totals = result.getTotals();
                            // Only the first totals entry is shown; a null or empty list leaves
                            // the month and year texts unchanged.
                            if (totals != null && totals.size() > 0) {
                                // Appending "" turns the value into text, so a numeric getter does
                                // not select setText(int), which would read it as a resource id.
                                tv_flow02_month_sale.setText(totals.get(0).getMonth() + "");
                                tv_flow02_year_sale.setText(totals.get(0).getYear() + "");
                            }
                        }
                    }
                }, errorListener);
        // 销售渠道排名
        StringRequest channelRequest = new StringRequest(Request.Method.GET, Constants.SERVER_PATH + Constants.GetTicketNumForChannel,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GetTicketNum.GetTicketNumForChannel result = new Gson().fromJson(response, GetTicketNum.class).getGetTicketNumForChannelResult();
                        // A missing ranking leaves the channel layout as it is.
                        if (result != null && result.getRank() != null) {
                            ll_sales_channel.CreateView(getActivity(), result.getRank());
                        }
                    }
                }, errorListener);
        // Both requests go into the queue together, and their responses may arrive in either
        // order. Each response only writes its own views.
        queue.add(saleRequest);
        queue.add(channelRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields once the view is destroyed, so the fragment no longer holds
        // the old views.
        ButterKnife.reset(this);
    }
}
