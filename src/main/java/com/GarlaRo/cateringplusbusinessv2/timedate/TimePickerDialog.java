/*
 * Date and time picker dialog built in code. Builder fills a PickerConfig, and onCreateView uses
 * its theme colour and type to lay out a cancel/confirm toolbar above a row of NumberPicker
 * wheels. Confirming reads the wheels into epoch milliseconds for the callback. All five wheels
 * always exist and start at the current time, but only those the type allows are added to the
 * layout.
 */
package com.GarlaRo.cateringplusbusinessv2.timedate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.timedate.config.PickerConfig;
import com.GarlaRo.cateringplusbusinessv2.timedate.data.Type;
import com.GarlaRo.cateringplusbusinessv2.timedate.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * 时间选择对话框：按 Type 显示年、月、日、时、分的滚轮，确定后回调选中的时间
 */
public class TimePickerDialog extends DialogFragment {
    /**
     * Set only by Builder.build, so the dialog must come from the builder before it is shown,
     * because onCreateView reads it at once.
     */
    private PickerConfig mPickerConfig;
    /**
     * Wheels in the order year, month, day, hour, minute; shows and getCurrentMillSeconds rely on
     * these same indices.
     */
    private final NumberPicker[] wheels = new NumberPicker[5];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(null);
        Calendar now = Calendar.getInstance();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout toolbar = new LinearLayout(getActivity());
        toolbar.setBackgroundColor(mPickerConfig.mThemeColor);
        TextView cancel = button(R.id.tv_cancel, "取消");
        TextView sure = button(R.id.tv_sure, "确定");
        toolbar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(toolbar);
        LinearLayout wheelRow = new LinearLayout(getActivity());
        wheelRow.setId(R.id.linear_wheel);
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.minute};
        // Year spans ten years either side of now; day always allows up to 31, whatever the month,
        // and is clamped later.
        int[][] ranges = {{now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR) + 10}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(getActivity());
            wheels[i].setId(ids[i]);
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            wheels[i].setValue(values[i]);
            // Hidden wheels are still created and keep today's value, so getCurrentMillSeconds can
            // read every index.
            if (shows(i)) {
                wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(wheelRow);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels stay in memory after dismiss, so the selection can still be read.
                dismiss();
                if (mPickerConfig.mCallBack != null) {
                    mPickerConfig.mCallBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                }
            }
        });
        return root;
    }

    private TextView button(int id, String text) {
        TextView button = new TextView(getActivity());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        return button;
    }

    /** 年月日时分的第 i 个是否显示 */
    private boolean shows(int i) {
        // Any type not listed here, including ALL, the PickerConfig default, shows all five
        // wheels.
        switch (mPickerConfig.mType) {
            case YEAR_MONTH_DAY:
                return i <= 2;
            case HOURS_MINS:
                return i >= 3;
            case MONTH_DAY_HOUR_MIN:
                return i >= 1;
            case YEAR_MONTH:
                return i <= 1;
            case YEAR:
                return i == 0;
            default:
                return true;
        }
    }

    /** 选中的时间；未显示的字段取今天的值，日期超出当月时取当月最后一天 */
    public long getCurrentMillSeconds() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first makes seconds and milliseconds come out as zero.
        calendar.clear();
        // Day 1 is set first, so getActualMaximum below measures the chosen month and a day such
        // as 31 cannot roll into the next month.
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue());
        // Example: month 2 and day 31 in a non-leap year give a maximum of 28, so the date becomes
        // February 28.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTimeInMillis();
    }

    public static class Builder {
        private final PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            // The builder's single PickerConfig is handed over, not copied, so two dialogs built
            // from one builder share it.
            dialog.mPickerConfig = mPickerConfig;
            return dialog;
        }
    }
}
