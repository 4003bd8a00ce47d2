/*
 * A plain FrameLayout with only the layout-inflation constructor, so it can be declared in XML but
 * has no one-argument constructor.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底部弹出层的容器（ViewTransformer 变换它的内容）
 */
public class BottomSheetLayout extends FrameLayout {
    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
