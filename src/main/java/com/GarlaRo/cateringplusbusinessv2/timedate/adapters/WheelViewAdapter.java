/*
 * Data source contract for a wheel picker: callers ask for the item count, build or reuse a view
 * for each index, get a view for an empty slot, and register observers to hear of data changes,
 * with a PickerConfig carried through get and set.
 */
package com.GarlaRo.cateringplusbusinessv2.timedate.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.GarlaRo.cateringplusbusinessv2.timedate.config.PickerConfig;

public interface WheelViewAdapter {

	/**
	 * 获取项目个数
	 */
	int getItemsCount();

	/**
	 * 获取Item
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空属性
	 * 
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/** 注册可观察的数据改变 */
	public void registerDataSetObserver(DataSetObserver observer);

	/** 取消注册数据观察改变 */
	public void unregisterDataSetObserver(DataSetObserver observer);

	public PickerConfig getConfig();

	public void setConfig(PickerConfig config);

}
