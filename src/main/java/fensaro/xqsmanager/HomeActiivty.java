/*
 * Home screen that greets the user with the username and time from the launching intent, switches
 * six content tabs from a bottom radio group, opens the video list from a button, and needs two
 * back presses to quit. Tab fragments are created in createFragment on first selection and then
 * kept; showTab hides the previous one and adds or shows the new one in one transaction, tracked
 * by current. The second back press finishes every activity registered with ExitApplication.
 */
package fensaro.xqsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.home.FlowFragment;
import fensaro.xqsmanager.home.fragment.OperatingSalesFragment;
import fensaro.xqsmanager.home.fragment.PassengerFlowFragment;
import fensaro.xqsmanager.home.fragment.StatisticalFragment;
import fensaro.xqsmanager.play.VideoLIstActivity;
import fensaro.xqsmanager.util.Constants;

/**
 * 首页：登录用户、登录时间，底部标签切换各Fragment，右上角进入监控
 */
public class HomeActiivty extends ActivityEx implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Filled by AnnotateUtil.initBindView in onCreate and null before that.
	 */
	@BindView(id = R.id.tv_home_user)
	private TextView tv_home_user;
	@BindView(id = R.id.tv_home_time)
	private TextView tv_home_time;
	@BindView(id = R.id.btn_home_video)
	private Button btn_home_video;
	@BindView(id = R.id.rg_home_tab)
	private RadioGroup rg_home_tab;

	// 各标签的Fragment，第一次选中时创建
	private Fragment[] fragments = new Fragment[6];
	// 当前显示的标签，-1为尚未显示
	private int current = -1;
	/**
	 * Set by the first back press, so the next back press exits.
	 */
	private boolean isExit = false; // 是否退出

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Registered so ExitApplication.exit also finishes this screen.
		ExitApplication.getInstance().addActivity(this);
		// Must follow setContentView, because binding looks the ids up in the window's views.
		AnnotateUtil.initBindView(this);
		initView();
	}

	private void initView() {
		tv_home_user.setText("欢迎您，" + getIntent().getStringExtra("username"));
		tv_home_time.setText("登录时间：" + getIntent().getStringExtra("time"));
		btn_home_video.setOnClickListener(this);
		rg_home_tab.setOnCheckedChangeListener(this);
		// Checking the first tab fires onCheckedChanged, which shows tab 0 at startup.
		rg_home_tab.check(R.id.rb_home_customers);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_home_customers:
			showTab(0);
			break;
		case R.id.rb_home_sales:
			showTab(1);
			break;
		case R.id.rb_home_cars:
			showTab(2);
			break;
		case R.id.rb_home_passenger:
			showTab(3);
			break;
		case R.id.rb_home_operating:
			showTab(4);
			break;
		case R.id.rb_home_statistical:
			showTab(5);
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
		// current is -1 only before the first tab is shown, when there is nothing to hide.
		if (current != -1) {
			ft.hide(fragments[current]);
		}
		// Each fragment is added once and afterwards only hidden or shown, so a tab keeps its
		// state while the user switches.
		if (fragments[index] == null) {
			fragments[index] = createFragment(index);
			ft.add(R.id.fl_home_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		current = index;
	}

	private Fragment createFragment(int index) {
		// Tabs 0 to 2 share FlowFragment with a type number and a request URL; any index above 4
		// gets the statistics fragment.
		switch (index) {
		case 0:
			// 购票人数
			return FlowFragment.getInstance(1, Constants.SERVER_PATH + Constants.GetCustomersNum);
		case 1:
			// 售票人数
			return FlowFragment.getInstance(2, Constants.SERVER_PATH + Constants.GetTicketSale);
		case 2:
			// 车辆统计
			return FlowFragment.getInstance(3, Constants.SERVER_PATH + Constants.FindCarForRCDay);
		case 3:
			return new PassengerFlowFragment();
		case 4:
			return new OperatingSalesFragment();
		default:
			return new StatisticalFragment();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_video:
			startActivity(new Intent(mContext, VideoLIstActivity.class));
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here without calling super, so it runs the two-press exit check instead
		// of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出示例景区智慧管理App", Toast.LENGTH_SHORT).show();
		} else {
			finish();
			ExitApplication.getInstance().exit();
		}
	}
}
