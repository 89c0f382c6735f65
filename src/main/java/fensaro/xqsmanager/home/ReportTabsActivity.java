/*
 * Shared base for two-tab report screens. Subclasses give the report's list slot, the tab labels
 * and a fragment factory. This class reads the title and index from the launching Intent, shows
 * the tab picked in the RadioGroup, and opens PopUtils to switch reports. Fragments are made
 * lazily on first selection and afterwards only hidden and shown, so each keeps its state while
 * the activity lives.
 */
package fensaro.xqsmanager.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import fensaro.xqsmanager.ActivityEx;
import fensaro.xqsmanager.ExitApplication;
import fensaro.xqsmanager.R;
import fensaro.xqsmanager.home.fragment.StatisticalFragment;
import fensaro.xqsmanager.util.PopUtils;

/**
 * 两个标签的报表界面：标题栏（返回、切换报表）和标签对应的Fragment
 */
public abstract class ReportTabsActivity extends ActivityEx implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView btn_return;
	private ImageView btn_set;
	private TextView tv_title;
	private RadioGroup rg_report_tab;
	private RadioButton rb_report_tab0;
	private RadioButton rb_report_tab1;

	// 在报表列表中的位置
	private int position;
	// 两个标签的Fragment，第一次选中时创建
	private Fragment[] fragments = new Fragment[2];
	/**
	 * Index of the tab now shown, or -1 before the first showTab, so nothing is hidden on the
	 * first call.
	 */
	private int current = -1;

	/** 报表列表中的位置，同时是未传index时的默认值 */
	protected abstract int getIndex();

	/** 两个标签的文字资源 */
	protected abstract int[] getTabNames();

	/** 创建第index个标签的Fragment */
	protected abstract Fragment createTab(int index);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_tabs);
		ExitApplication.getInstance().addActivity(this);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_set = (ImageView) findViewById(R.id.btn_set);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rg_report_tab = (RadioGroup) findViewById(R.id.rg_report_tab);
		rb_report_tab0 = (RadioButton) findViewById(R.id.rb_report_tab0);
		rb_report_tab1 = (RadioButton) findViewById(R.id.rb_report_tab1);
		initView();
	}

	private void initView() {
		// A title extra wins. Without one, the title comes from the report list entry at
		// getIndex(), not at position.
		CharSequence title = getIntent().getCharSequenceExtra("title");
		position = getIntent().getIntExtra("index", getIndex());
		tv_title.setText(title != null ? title
				: StatisticalFragment.getList().get(getIndex()).get("title").toString());
		rb_report_tab0.setText(getTabNames()[0]);
		rb_report_tab1.setText(getTabNames()[1]);
		btn_set.setVisibility(View.VISIBLE);
		btn_return.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		// The listener must be set before check(), so the initial check fires onCheckedChanged and
		// shows tab 0. Reversing these lines would leave the content area empty.
		rg_report_tab.setOnCheckedChangeListener(this);
		rg_report_tab.check(R.id.rb_report_tab0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the first button maps to tab 1.
		showTab(checkedId == R.id.rb_report_tab0 ? 0 : 1);
	}

	/**
	 * 隐藏当前标签，显示index对应的标签
	 */
	private void showTab(int index) {
		// One transaction hides the old tab and adds or shows the new one, so both changes appear
		// together.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != -1) {
			ft.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			// First visit to this tab: the subclass builds the fragment and it is added to the
			// container. Later visits reuse the same instance.
			fragments[index] = createTab(index);
			ft.add(R.id.fl_report_content, fragments[index]);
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
			// Each click builds a new popup over the shared report list, with the entry at
			// position ticked.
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
