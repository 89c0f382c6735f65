/*
 * Binds a list of GetTodayCarPassenger items to item_bus rows, one row per route showing its name,
 * vehicle count and passenger count. Row views are reused through a ViewHolder whose TextViews
 * AnnotateUtil fills from their @BindView ids.
 */
package fensaro.xqsmanager.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.annotation.AnnotateUtil;
import fensaro.xqsmanager.annotation.BindView;
import fensaro.xqsmanager.base.MyAdapter;
import fensaro.xqsmanager.bean.GetTodayCarPassenger;

import java.util.List;

/**
 * 车辆分布情况：每条线路的名称、车辆数和乘客数
 */
public class BusDistributedAdapter extends MyAdapter<GetTodayCarPassenger> {

    public BusDistributedAdapter(Context context, List<GetTodayCarPassenger> mList) {
        super(context, mList);
    }

    /**
     * Reuses convertView when the list hands one back and takes its ViewHolder from the tag. It
     * inflates and tags a new row only when convertView is null. The item at position then fills
     * the three texts, so a car count of 3 shows 车辆：3辆.
     */
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bus, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetTodayCarPassenger item = mList.get(position);
        holder.tv_bus_name.setText(item.getProjectJsonName());
        holder.tv_bus_carnum.setText("车辆：" + item.getCarNum() + "辆");
        holder.tv_bus_passenger.setText("乘客：" + item.getPassengerNum() + "人");
        return convertView;
    }

    /**
     * Caches the row's three TextViews, so the views are looked up once per inflated row rather
     * than on every bind.
     */
    static class ViewHolder {
        @BindView(id = R.id.tv_bus_name)
        private TextView tv_bus_name;
        @BindView(id = R.id.tv_bus_carnum)
        private TextView tv_bus_carnum;
        @BindView(id = R.id.tv_bus_passenger)
        private TextView tv_bus_passenger;

        public ViewHolder(View convertView) {
            AnnotateUtil.initBindView(this, convertView);
        }
    }
}
