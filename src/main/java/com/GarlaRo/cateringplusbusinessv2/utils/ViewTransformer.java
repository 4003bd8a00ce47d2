/*
 * A contract with two methods, each given the same ratio, dx and dy offsets, parent
 * BottomSheetLayout and sheet view. One transforms the sheet; the other returns a dim alpha.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.view.View;

/**
 * 查看中间交互SheetBottomLayout
 */
public interface ViewTransformer {

    void transformView(float ratio, float dx, float dy,
                       BottomSheetLayout parent, View sheet);

    float getDimAlpha(float ratio, float dx, float dy,
                      BottomSheetLayout parent, View sheet);
}
