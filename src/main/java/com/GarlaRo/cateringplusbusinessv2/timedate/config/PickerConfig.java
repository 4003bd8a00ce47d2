/*
 * Settings handed from the builder to the dialog. By default every field is shown, the theme
 * colour is the fully opaque value below, and no callback is set.
 */
package com.GarlaRo.cateringplusbusinessv2.timedate.config;

import com.GarlaRo.cateringplusbusinessv2.timedate.data.Type;
import com.GarlaRo.cateringplusbusinessv2.timedate.listener.OnDateSetListener;

/**
 * 时间选择器的设置：选择的字段、主题色、回调
 */
public class PickerConfig {
    public Type mType = Type.ALL;
    public int mThemeColor = 0xff2474eb;
    public OnDateSetListener mCallBack;
}
