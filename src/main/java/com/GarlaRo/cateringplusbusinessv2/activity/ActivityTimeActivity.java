/*
 * Lets the user pick a start date, a start time, an end date and an end time from four picker
 * dialogs, and returns the four strings to the caller as extras. Each dialog reports back through
 * onDateSet. It formats the chosen milliseconds with sf and writes either the date part or the
 * time part into the matching label, telling the dialogs apart by reference. On commit every label
 * must be non-blank; only then are the values saved under SPUtils keys and the result set, and
 * those saved values prefill the labels next time.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.timedate.TimePickerDialog;
import com.GarlaRo.cateringplusbusinessv2.timedate.data.Type;
import com.GarlaRo.cateringplusbusinessv2.timedate.listener.OnDateSetListener;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置活动时间
 */

public class ActivityTimeActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {
    private TextView tv_open_date;//开始 年月日时间
    private TextView tv_open_time;//开始 时分时间
    private TextView tv_over_date;//结束 年月日时间
    private TextView tv_over_time;//结束 时分时间
    private Button bt_commit;//提交
    private TextView tv_back;
    private TextView tv_content;

    /**
     * onDateSet tells these dialogs apart by object identity, so each label needs its own instance
     * even where two dialogs share a picker type.
     */
    TimePickerDialog mDialogAll;
    TimePickerDialog mDialogYearMonth;
    TimePickerDialog mDialogYearMonthDay;
    TimePickerDialog mDialogHourMinute;
    TimePickerDialog mDialogMonthDayHourMinute;
    private String begin_date;
    private String begin_time;
    private String finish_date;
    private String finish_time;
    public static final String BEGIN_DATE = "BEGIN_DATE";
    public static final String BEGIN_TIME = "BEGIN_TIME";
    public static final String FINISH_DATE = "FINISH_DATE";
    public static final String FINISH_TIME = "FINISH_TIME";
    /**
     * The output of this fixed pattern is 19 characters for four-digit years, which onDateSet
     * relies on when it slices the text. It formats in the device's default time zone.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_times);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_open_date = (TextView) findViewById(R.id.tv_open_date);
        tv_open_time = (TextView) findViewById(R.id.tv_open_time);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_content.setText("活动时间");
        // Despite its name, this dialog uses YEAR_MONTH_DAY and fills the end date label;
        // mDialogYearMonthDay fills the start date label.
        mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();

        // Likewise, this HOURS_MINS dialog fills the start time label, and mDialogHourMinute fills
        // the end time label.
        mDialogMonthDayHourMinute = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
        mDialogHourMinute = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
        // The labels start with the values saved by the last successful commit, so a commit
        // without any new picks sends those values again.
        tv_open_date.setText(SPUtils.getSaveSP(this,"begin_date"));
        tv_open_time.setText(SPUtils.getSaveSP(this,"begin_time"));
        tv_over_date.setText(SPUtils.getSaveSP(this,"finish_date"));
        tv_over_time.setText(SPUtils.getSaveSP(this,"finish_time"));
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_open_date.setOnClickListener(this);
        tv_open_time.setOnClickListener(this);
        tv_over_date.setOnClickListener(this);
        tv_over_time.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_date:
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.tv_open_time:
                mDialogMonthDayHourMinute.show(getSupportFragmentManager(), "hour_minute");
                break;
            case R.id.tv_over_date:
                mDialogYearMonth.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.tv_over_time:
                mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
                break;
            case R.id.bt_commit:
                // The checks run in the order start date, start time, end date, end time, and only
                // the first blank one is reported. trim is used only for the test, so the values
                // sent keep any surrounding spaces.
                begin_date = tv_open_date.getText().toString();
                begin_time = tv_open_time.getText().toString();
                finish_date = tv_over_date.getText().toString();
                finish_time = tv_over_time.getText().toString();
                if (begin_date.trim().equals("")) {
                    ToastStyle.showToastCaution(this, "你没有选择开始年份");
                } else if (begin_time.trim().equals("")) {
                    ToastStyle.showToastCaution(this, "你没有选择开始时间");
                } else if (finish_date.trim().equals("")) {
                    ToastStyle.showToastCaution(this, "你没有选择结束年份");

                } else if (finish_time.trim().equals("")) {
                    ToastStyle.showToastCaution(this, "你没有选择结束时间");
                } else {
                    // Unlike the price screen, saving happens only after all four checks pass, so
                    // a rejected commit leaves the stored values unchanged.
                    SPUtils.setSaveSP(this,"begin_date",begin_date);
                    SPUtils.setSaveSP(this,"begin_time",begin_time);
                    SPUtils.setSaveSP(this,"finish_date",finish_date);
                    SPUtils.setSaveSP(this,"finish_time",finish_time);
                    Intent intent = new Intent();
                    intent.putExtra(BEGIN_DATE, begin_date);
                    intent.putExtra(BEGIN_TIME, begin_time);
                    intent.putExtra(FINISH_DATE, finish_date);
                    intent.putExtra(FINISH_TIME, finish_time);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_back:
                finish();
                break;

        }

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // The formatted text looks like yyyy-MM-dd HH:mm:ss. Indices 0-9 give the 10-character
        // date, and indices 10-15 give a space plus HH:mm, so the time label holds 6 characters
        // with a leading space and no seconds.
        String text = getDateToString(millseconds);
        String data = text.substring(0,10);
        String time = text.substring(10,16);
        // Both parts are computed for every dialog, but each branch uses only the part its label
        // needs; the else branch catches mDialogHourMinute and any other dialog that calls back
        // here.
        if (timePickerDialog == mDialogYearMonthDay) {
            tv_open_date.setText(data);
            // The colour change marks a label as picked in this session; prefilled labels keep the
            // layout's colour.
            tv_open_date.setTextColor(Color.parseColor("#2474eb"));
        } else if (timePickerDialog == mDialogYearMonth) {
            tv_over_date.setText(data);
            tv_over_date.setTextColor(Color.parseColor("#2474eb"));
        } else if (timePickerDialog == mDialogMonthDayHourMinute) {
            tv_open_time.setText(time);
            tv_open_time.setTextColor(Color.parseColor("#2474eb"));
        } else {
            tv_over_time.setText(time);
            tv_over_time.setTextColor(Color.parseColor("#2474eb"));
        }
    }

    /**
     * Converts epoch milliseconds to text through the shared sf instance, so it carries that
     * pattern and time zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }
}
