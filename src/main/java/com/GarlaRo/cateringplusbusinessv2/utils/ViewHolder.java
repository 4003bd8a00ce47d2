/*
 * A plain holder of public view references with no behaviour of its own. Callers fill its fields
 * once and then read them back, so views need not be looked up again. It includes a
 * CircleImageView and many TextViews.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.view.CircleImageView;

/**
 * 缓存控件
 */

public class ViewHolder {
    public ImageView iv_iamge;
    public CircleImageView iv_iamges;
    public View view1;
    public TextView tv_number, tv_caogao, tv_delete, tv_change, tv_goon, tv_staues, tv_delete_no, tv_change_no,
            tv_time, tv_goods_number, tv_sort_ping, tv_shen_status_red, tv_shen_status_yellow, tv_shen_status_yes, tv_doorname, tv_door_name, tv_door_time, tv_door_address, tv_door_sale;
}
