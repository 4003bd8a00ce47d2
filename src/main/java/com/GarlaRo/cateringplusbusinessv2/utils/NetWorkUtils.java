/*
 * Checks whether the device has a connected active network and offers two alert dialogs for when
 * it has none. The check and the dialogs are independent, so the caller decides when to show a
 * dialog.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络是否可用，以及没有网络时的提示
 */
public class NetWorkUtils {
    /**
     * Returns false when the connectivity service or an active network is missing. Returns true
     * only when the active network reports itself connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 提示没有网络 */
    public static void showDialognetDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("网络不可用").setMessage("请检查网络连接")
                .setPositiveButton("确定", null).show();
    }

    /** 提示没有网络，可去设置网络 */
    public static void showNoNetWorkDlg(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("网络不可用").setMessage("当前没有可用的网络，是否设置网络？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system wireless settings screen. The cancel button has a null
                        // listener, so it only dismisses the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
