/*
 * Reads the default display's size in pixels and its density through the WindowManager system
 * service of the given context.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class WindowUtils {
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Uses the deprecated Display.getWidth, which is why the warning is suppressed; the result
        // is in pixels.
        return display.getWidth();
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Like getScreenWidth, this reads the height in pixels from the deprecated
        // Display.getHeight.
        return display.getHeight();
    }

    // 获取屏幕密度
    public static float getScreenDensity(Context context) {

        try {
            DisplayMetrics dm = new DisplayMetrics();

            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getMetrics(dm);

            // density is the scale from dp to pixels, so 2.0 means one dp is two pixels.
            return dm.density;

        } catch (Exception e) {
            // If any step throws, the method returns 1.0, which keeps dp and pixels equal in
            // callers that scale by it.
            return 1.0f;
        }
    }
}
