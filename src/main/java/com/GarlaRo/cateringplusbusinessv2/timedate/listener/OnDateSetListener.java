/*
 * Called after confirming, with the dialog and the chosen local time in epoch milliseconds, with
 * seconds set to zero.
 */
package com.GarlaRo.cateringplusbusinessv2.timedate.listener;

import com.GarlaRo.cateringplusbusinessv2.timedate.TimePickerDialog;

/**
 * 选好时间后回调，millseconds 为选中的时间
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerDialog, long millseconds);
}
