/*
 * Shows one row per entry in the list, with the spot's full name, its statistics time, and today's
 * entry and exit counts. The first call for a row inflates it and keeps a ViewHolder in the view's
 * tag. Later calls that are handed a recycled row take the holder back from that tag and only
 * reset the texts.
 */
package fensaro.xqsmanager.home.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.base.MyAdapter;
import fensaro.xqsmanager.bean.Getsumforapply;

import java.util.List;

public class EntryDetailAdapter extends MyAdapter<Getsumforapply.Getsumforapplyspotcode.Sumforapply> {

    public EntryDetailAdapter(Context context, List<Getsumforapply.Getsumforapplyspotcode.Sumforapply> mList) {
        super(context, mList);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. The new row is inflated against
        // parent without being attached, so the parent's layout params apply, and the holder goes
        // into its tag for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.apply_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text is set on every call, because a reused row still shows the texts of whatever
        // item it displayed before.
        holder.tv_list_spot.setText(mList.get(position).getFullName());
        holder.tv_list_time.setText("时间：" + mList.get(position).getStatisDate());
        holder.tv_list_entry.setText("入园\t" + mList.get(position).getCheckInNumToday() + "人");
        holder.tv_list_exit.setText("出园\t" + mList.get(position).getCheckOutNumToday() + "人");
        return convertView;
    }

    static class ViewHolder {
        @BindView(id = R.id.tv_list_spot)
        private TextView tv_list_spot;
        @BindView(id = R.id.tv_list_time)
        private TextView tv_list_time;
        @BindView(id = R.id.tv_list_entry)
        private TextView tv_list_entry;
        @BindView(id = R.id.tv_list_exit)
        private TextView tv_list_exit;

        /**
         * Nothing else assigns these private fields, so without this binding each setText in
         * createView would hit a null field.
         */
        public ViewHolder(View convertView) {
            AnnotateUtil.initBindView(this, convertView);
        }
    }
}
