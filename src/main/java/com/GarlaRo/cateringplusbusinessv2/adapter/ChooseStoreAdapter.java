/*
 * Adapter that shows each store's busName in the platform's multiple-choice row, whose root view
 * is a CheckedTextView. It sets only the text; whether a row appears checked is left to the list
 * view that holds it. The list must not be null, because getCount calls size on it.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;

import java.util.List;

/**
 * 选择门店的多选列表
 */
public class ChooseStoreAdapter extends BaseAdapter {
    private final Context context;
    private final List<DoorsManagerBean.Result> list;

    public ChooseStoreAdapter(Context context, List<DoorsManagerBean.Result> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            // Inflated with the parent but not attached, so the list view can add the row itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        ((CheckedTextView) convertView).setText(list.get(position).busName);
        return convertView;
    }
}
