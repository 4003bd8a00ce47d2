/*
 * List adapter that shows the name of each ChooseSortBean.Children item as a bare TextView built
 * in code, with no layout file. Rows are read by position from the list given to the constructor.
 * The list is held, not copied, so later changes to it appear after notifyDataSetChanged.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.bean.ChooseSortBean;

import java.util.List;

/**
 * 品类小类
 */
public class ChooseMoreAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChooseSortBean.Children> list;

    public ChooseMoreAdapter(Context context, List<ChooseSortBean.Children> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        text.setPadding(24, 32, 24, 32);
        text.setTextColor(Color.parseColor("#333333"));
        text.setText(list.get(position).getName());
        return text;
    }
}
