/*
 * Shows a modal text dialog built from the presentation_dialog layout. The given content fills the
 * message view, the two buttons are relabelled cancel and confirm, and the cancel button closes
 * the dialog.
 */
package com.GarlaRo.cateringplusbusinessv2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;

public class BaseDialogUtils {
    public static void showDialog(Context context, String content) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View updateView = View.inflate(context, R.layout.presentation_dialog, null);
        TextView tv_update_content = (TextView) updateView.findViewById(R.id.tv_update_content);
        TextView tv_comint_update = (TextView) updateView.findViewById(R.id.tv_comint_update);
        TextView tv_cancel = (TextView) updateView.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        tv_comint_update.setText("确定");
        tv_update_content.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        tv_comint_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The layout is put on the window only after show(), because an AlertDialog sets up its
        // own content when it is first shown and would replace a view set earlier.
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(updateView);
        // AlertDialog sets this flag when it finds no text field in its content; clearing it lets
        // the soft keyboard serve input views in the custom layout.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
