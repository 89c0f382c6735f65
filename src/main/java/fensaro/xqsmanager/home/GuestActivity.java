/*
 * Fills in ReportTabsActivity for report slot 0. It returns a new TrendFragment for tab 0 and a
 * new GoldFragment for any other index, each created when its tab is first shown.
 */
package fensaro.xqsmanager.home;

import android.support.v4.app.Fragment;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.home.statistic.GoldFragment;
import fensaro.xqsmanager.home.statistic.TrendFragment;

/**
 * 客流量统计：客流走势（TrendFragment）和节假日走势（GoldFragment）
 */
public class GuestActivity extends ReportTabsActivity {

	@Override
	protected int getIndex() {
		return 0;
	}

	@Override
	protected int[] getTabNames() {
		return new int[]{R.string.screens_tab_trend, R.string.screens_tab_gold};
	}

	@Override
	protected Fragment createTab(int index) {
		return index == 0 ? new TrendFragment() : new GoldFragment();
	}
}
