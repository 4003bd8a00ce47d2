package com.GarlaRo.cateringplusbusinessv2.timedate.data;

/**
 * 支持时间类型
 */
public enum Type {
	/**
	 * Each value selects the fields the picker shows, listed in order in its comment.
	 */
	ALL, //年月日时分
	YEAR_MONTH_DAY, //年月日
	HOURS_MINS, //时分 
	MONTH_DAY_HOUR_MIN, //月日时分 
	YEAR_MONTH, //年月
	YEAR,  //年


}
