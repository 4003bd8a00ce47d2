/*
 * Opens a date-only picker and, on confirm, writes the chosen day into the TextView as yyyy-MM-dd
 * followed by 23:59, then recolours the text. The format drops the hour and minute from the
 * picker.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.timedate.TimePickerDialog;
import com.GarlaRo.cateringplusbusinessv2.timedate.data.Type;
import com.GarlaRo.cateringplusbusinessv2.timedate.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择日期，写入 textView（yyyy-MM-dd 23:59，当天结束前有效）
 */
public class ChooseTimeUtils {
    public static void chooseTime(Activity activity, final TextView textView) {
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(activity.getResources().getColor(R.color.colorPrimary))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)) + " 23:59");
                        // This is the same hex value as the picker's default theme colour.
                        textView.setTextColor(Color.parseColor("#2474eb"));
                    }
                })
                .build();
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "choose_time");
    }
}
