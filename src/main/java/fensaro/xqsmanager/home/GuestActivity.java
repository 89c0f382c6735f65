package fensaro.xqsmanager.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.home.fragment.StatisticalFragment;
import fensaro.xqsmanager.home.statistic.GoldFragment;
import fensaro.xqsmanager.home.statistic.TrendFragment;
import fensaro.xqsmanager.util.PopUtils;

/**
 * 客流量统计：客流走势（TrendFragment）和节假日走势（GoldFragment）
 */
public class GuestActivity extends ActivityEx implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@BindView(id = R.id.btn_return)
	private ImageView btn_return;
	@BindView(id = R.id.btn_set)
	private ImageView btn_set;
	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	@BindView(id = R.id.rg_guest_tab)
	private RadioGroup rg_guest_tab;

	// 在报表列表中的位置
	private int position;
	// 两个标签的Fragment，第一次选中时创建
	private Fragment[] fragments = new Fragment[2];
	private int current = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest);
		ExitApplication.getInstance().addActivity(this);
		AnnotateUtil.initBindView(this);
		initView();
	}

	private void initView() {
		CharSequence title = getIntent().getCharSequenceExtra("title");
		position = getIntent().getIntExtra("index", 0);
		tv_title.setText(title != null ? title : "客流量统计");
		btn_set.setVisibility(View.VISIBLE);
		btn_return.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		rg_guest_tab.setOnCheckedChangeListener(this);
		rg_guest_tab.check(R.id.rb_guest_trend);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_guest_trend:
			showTab(0);
			break;
		case R.id.rb_guest_gold:
			showTab(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏当前标签，显示index对应的标签
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != -1) {
			ft.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new TrendFragment() : new GoldFragment();
			ft.add(R.id.fl_guest_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		current = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set:
			PopUtils popUtils = new PopUtils(this, StatisticalFragment.getList());
			popUtils.showWindow(v, position);
			break;
		case R.id.btn_return:
			finish();
			break;
		default:
			break;
		}
	}
}
