/*
 * Fills in ReportTabsActivity for report slot 1. It gives the tab labels and a factory that
 * returns a ChannelFragment built with Constants.colors for tab 0 and a GoldenFragment for any
 * other index.
 */
package fensaro.xqsmanager.home;

import android.support.v4.app.Fragment;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.home.fragment.GoldenFragment;
import fensaro.xqsmanager.home.statistic.ChannelFragment;
import fensaro.xqsmanager.util.Constants;

/**
 * 门票预订：渠道占比（ChannelFragment）和节假日客流（GoldenFragment）
 */
public class FootfallActivity extends ReportTabsActivity {

	@Override
	protected int getIndex() {
		return 1;
	}

	@Override
	protected int[] getTabNames() {
		return new int[]{R.string.screens_tab_channel, R.string.screens_tab_golden};
	}

	@Override
	protected Fragment createTab(int index) {
		return index == 0 ? ChannelFragment.getInstance(Constants.colors) : new GoldenFragment();
	}
}
