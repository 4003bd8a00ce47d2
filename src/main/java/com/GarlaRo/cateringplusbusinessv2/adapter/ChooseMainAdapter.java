/*
 * Category list in which the row at selectItem is drawn blue on white and every other row dark
 * grey on light grey. selectItem starts at 0, so the first row is highlighted before any call, and
 * setSelectItem does not refresh the list itself.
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
 * 品类大类，选中的一项高亮
 */
public class ChooseMainAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChooseSortBean.Result> list;
    private int selectItem;

    public ChooseMainAdapter(Context context, List<ChooseSortBean.Result> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectItem(int selectItem) {
        // Callers must call notifyDataSetChanged afterwards for the new highlight to appear.
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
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
        text.setText(list.get(position).name);
        // Color and background are set on every call because recycled views keep the colors of the
        // row they showed before.
        text.setTextColor(position == selectItem ? Color.parseColor("#2474eb") : Color.parseColor("#333333"));
        text.setBackgroundColor(position == selectItem ? Color.WHITE : Color.parseColor("#f2f2f2"));
        return text;
    }
}
