/*
 * Expandable list adapter over BankCardBean.Result groups: each group is a titled section, and its
 * children are the entries of its getBanklist. Group and child rows are plain TextViews built in
 * code and reused through convertView.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.bean.BankCardBean;

import java.util.List;

/**
 * 银行列表：分组标题和各组的银行
 */
public class ChooseBankAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<BankCardBean.Result> list;

    public ChooseBankAdapter(Context context, List<BankCardBean.Result> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getBanklist must be non-null, or counting its children fails.
        return list.get(groupPosition).getBanklist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getBanklist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates TextViews, for groups and children
        // alike.
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        // Padding values are raw pixels, so row spacing differs between screen densities.
        text.setPadding(24, 16, 24, 16);
        text.setBackgroundColor(Color.parseColor("#f2f2f2"));
        text.setTextColor(Color.parseColor("#999999"));
        text.setText(list.get(groupPosition).getTitle());
        return text;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        text.setPadding(24, 32, 24, 32);
        text.setTextColor(Color.parseColor("#333333"));
        text.setText(list.get(groupPosition).getBanklist().get(childPosition).getBankIntro());
        return text;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners receive clicks on bank rows.
        return true;
    }
}
