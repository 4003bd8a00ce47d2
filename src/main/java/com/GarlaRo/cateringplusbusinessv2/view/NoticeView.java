/*
 * A plain TextView subclass with only the inflation constructor and no added behavior.
 */
package com.GarlaRo.cateringplusbusinessv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页公告栏
 */
public class NoticeView extends TextView {
    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
