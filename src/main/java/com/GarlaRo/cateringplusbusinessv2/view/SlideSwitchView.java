/*
 * A TextView used as a two-state switch that starts closed, with its initial look drawn in the
 * constructor. Each click flips isOpen, redraws the text and background through show(), and then
 * calls open() or close() on the listener.
 */
package com.GarlaRo.cateringplusbusinessv2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 开关：点击在开和关之间切换，并通知 SlideListener
 */
public class SlideSwitchView extends TextView {
    public interface SlideListener {
        void open();

        void close();
    }

    private SlideListener slideListener;
    private boolean isOpen;

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                show();
                // A missing listener is allowed; the state still toggles and redraws.
                if (slideListener != null) {
                    if (isOpen) {
                        slideListener.open();
                    } else {
                        slideListener.close();
                    }
                }
            }
        });
    }

    private void show() {
        setText(isOpen ? "开" : "关");
        setTextColor(Color.WHITE);
        setBackgroundColor(isOpen ? Color.parseColor("#2474eb") : Color.parseColor("#9e9e9e"));
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }
}
