package fensaro.xqsmanager.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import fensaro.xqsmanager.R;

/**运营销售
 */

public class OperatingSalesFragment extends Fragment{
    /**
     * Injected in onCreateView and set back to null in onDestroyView, so these fields are valid
     * only between those two calls.
     */
    @InjectView(R.id.tv_flow02_sales)
    TextView tv_flow02_sales;
    @InjectView(R.id.tv_flow02_teamsales)
    TextView tv_flow02_teamsales;
    @InjectView(R.id.tv_flow02_teamsum)
    TextView tv_flow02_teamsum;

    @InjectView(R.id.ll_sales_channel)
    ListView ll_sales_channel;
    @InjectView(R.id.tv_flow02_month_sale)
    TextView tv_flow02_month_sale;
    @InjectView(R.id.tv_flow02_year_sale)
    TextView tv_flow02_year_sale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flow02, null);

        // Must run before intView and initData so both can use the fields.
        ButterKnife.inject(this, view);

        intView();

        initData();

        return view;
    }

    private void intView() {

    }

    private void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected references so the fragment keeps no views after its view is
        // destroyed.
        ButterKnife.reset(this);
    }
}
