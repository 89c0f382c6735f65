/*
 * Generic list adapter over the given list: count and item come straight from the list, the
 * position serves as the id, and every row view is built by the subclass's createView.
 */
package fensaro.xqsmanager.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现createView
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public MyAdapter(Context context, List<T> mList) {
        this.context = context;
        // The list reference is kept as given, so later changes to it appear after
        // notifyDataSetChanged.
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    public abstract View createView(int position, View convertView, ViewGroup parent);
}
