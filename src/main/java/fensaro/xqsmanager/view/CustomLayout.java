/*
 * A LinearLayout that rebuilds its rows from a list of rank entries. Each CreateView call first
 * clears the old rows. It then inflates one channel_item row per entry, fills the row's three text
 * views through a ViewHolder, and adds the row at the entry's index. The single LayoutInflater is
 * created by the constructor chain and reused for every row.
 */
package fensaro.xqsmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.bean.GetTicketNum;

import java.util.List;

public class CustomLayout extends LinearLayout {

    private LayoutInflater mInflater;
    public CustomLayout(Context context) {
        // The shorter constructors delegate down to the three-argument one, so mInflater is set
        // however the view is created.
        this(context, null);
    }
    public CustomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
    }



    /**
     * Rows follow list order, and an empty list leaves the layout with no children.
     */
    public void CreateView (Context context, List<GetTicketNum.GetTicketNumForChannel.RankBean> mRankList) {

        // 移除所有view
        removeAllViews();

        for (int i = 0; i  < mRankList.size(); i++) {

            String name = mRankList.get(i).getName();
            int ticketNum = mRankList.get(i).getTicketNum();
            String sum = mRankList.get(i).getSum();
            // With no parent given, the row root's own layout params are dropped, and addView then
            // applies default ones.
            View view = mInflater.inflate(R.layout.channel_item, null);
            ViewHolder viewHolder = new ViewHolder(view);

            viewHolder.tv_flow02_name01.setText(name);
            // Appending "" turns the int into text, because setText(int) would treat the number as
            // a resource id.
            viewHolder.tv_flow02_TicketNum01.setText(ticketNum+"");
            viewHolder.tv_flow02_num01.setText(sum);
            addView(view, i);
        }

        postInvalidate();
    }


    /**
     * Each field carries the id of the row view it should hold, and the constructor passes itself
     * and the row to AnnotateUtil.initBindView.
     */
    static class ViewHolder {
        @BindView(id = R.id.tv_flow02_name01)
        TextView tv_flow02_name01;
        @BindView(id = R.id.tv_flow02_TicketNum01)
        TextView tv_flow02_TicketNum01;
        @BindView(id = R.id.tv_flow02_num01)
        TextView tv_flow02_num01;

       public ViewHolder(View view) {
            AnnotateUtil.initBindView(this, view);
       }
    }
}
