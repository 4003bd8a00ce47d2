/*
 * Shows a short custom toast near the top of the screen in one of three styles, error, correct or
 * caution, each with its own layout. All three work the same way: inflate the layout, stretch its
 * tvForToast text view to the full display width, set the message, then attach the view to a new
 * Toast placed with Gravity.TOP. Each call makes and shows its own Toast, and none of them keeps a
 * reference to it.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaRo.cateringplusbusinessv2.R;

public class ToastStyle {
    public static void showToastError(Activity activity, String text) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // inflate gets the view with id toast_layout_root as its root. When the current activity
        // has no such view, that lookup yields null and the layout is inflated without a parent.
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        TextView tv = (TextView) layout.findViewById(R.id.tvForToast);
        // getWidth returns the default display's width in pixels, so the message box spans the
        // whole screen.
        tv.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        tv.setText(text);
        Toast toast = new Toast(activity);
        if (toast != null) {
            toast.setDuration(Toast.LENGTH_SHORT);
            // Puts the toast at the top, centred horizontally, 10 pixels down.
            toast.setGravity(Gravity.TOP, 0, 10);
            toast.setView(layout);
            toast.show();
        }
    }

    public static void showToastCorrect(Activity activity, String text) {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) activity
                .findViewById(R.id.toast_layout_root);
        View layout = inflater.inflate(R.layout.toast_correct, linearLayout);

        TextView tv = (TextView) layout.findViewById(R.id.tvForToast);
        tv.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        tv.setText(text);
        Toast toast = new Toast(activity);
        if (toast != null) {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 10);
            toast.setView(layout);
            toast.show();
        }

    }

    public static void showToastCaution(Activity activity, String text) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_caution,
                (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        TextView tv = (TextView) layout.findViewById(R.id.tvForToast);
        tv.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        tv.setText(text);
        Toast toast = new Toast(activity);
        if (toast != null) {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 10);
            toast.setView(layout);
            toast.show();
        }
    }

}
