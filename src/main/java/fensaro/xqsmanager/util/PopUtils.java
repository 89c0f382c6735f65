/*
 * Builds a drop-down popup from the report list, where each entry is a map with a title and an
 * activity class. Tapping an entry closes the popup and, unless it is the current report, starts
 * that activity with title and index extras. ReportTabsActivity reads those extras back to label
 * the screen and mark its position.
 */
package fensaro.xqsmanager.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fensaro.xqsmanager.R;

import java.util.List;
import java.util.Map;

/**
 * 报表切换弹窗：列出各报表，当前报表打勾，点击其他报表即打开
 */
public class PopUtils {
	private Activity act;
	// 报表列表，见StatisticalFragment.getList()
	private List<Map<String, Object>> list;
	private PopupWindow popupWindow;

	public PopUtils(Activity act, List<Map<String, Object>> list) {
		this.act = act;
		this.list = list;
	}

	/**
	 * 在anchor下方弹出报表列表
	 *
	 * @param anchor
	 * @param position 当前报表在列表中的位置
	 */
	public void showWindow(View anchor, final int position) {
		LayoutInflater inflater = LayoutInflater.from(act);
		View view = inflater.inflate(R.layout.pop_report, null);
		LinearLayout ll_pop_report = (LinearLayout) view.findViewById(R.id.ll_pop_report);
		for (int i = 0; i < list.size(); i++) {
			// Copied into finals so each click listener keeps its own row's index and title.
			final int index = i;
			final String title = (String) list.get(i).get("title");
			TextView item = (TextView) inflater.inflate(R.layout.item_pop_report, ll_pop_report, false);
			if (i == position) {
				item.setText("✓ " + title);
				item.setTextColor(act.getResources().getColor(R.color.title_bg));
			} else {
				item.setText(title);
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup field is set before showAsDropDown, so it is non-null whenever a
					// row can be tapped.
					popupWindow.dismiss();
					// Tapping the report that is already ticked only closes the popup.
					if (index != position) {
						Intent intent = new Intent(act, (Class<?>) list.get(index).get("class"));
						intent.putExtra("title", title);
						intent.putExtra("index", index);
						act.startActivity(intent);
					}
				}
			});
			ll_pop_report.addView(item);
		}
		// The true argument makes the popup focusable, so it takes touches and key presses while
		// open.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景后点击弹窗外部才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}
}
