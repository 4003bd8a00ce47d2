/*
 * List adapter showing each package's packageName in a TextView; setList swaps the list and
 * refreshes, and a null list counts as empty. states is a public map from row position to checked
 * flag, filled and read by callers, since this class never reads or writes it.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.bean.GoodsManagerLIstBean;

import java.util.HashMap;
import java.util.List;

/**
 * 选择套餐的列表
 */
public class ChooseComboAdapter extends BaseAdapter {
    private final Context context;
    private List<GoodsManagerLIstBean.result> list;
    /** 每一行是否选中 */
    public HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();

    public ChooseComboAdapter(Context context, List<GoodsManagerLIstBean.result> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<GoodsManagerLIstBean.result> list) {
        // Keys in states are positions, so they are not remapped when the list is replaced.
        this.list = list;
        notifyDataSetChanged();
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
        text.setTextColor(Color.parseColor("#333333"));
        text.setText(list.get(position).packageName);
        return text;
    }
}
