/*
 * Static helpers for the version name and code from the package manager, the screen size in pixels
 * and inches, and the two row actions used by the activity adapters. Deleting asks for
 * confirmation and sends a signed request. Only on a success reply does it remove the row from the
 * shared list and refresh the adapter. Editing starts the target screen with the row as an extra.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版本、屏幕信息，以及列表行的修改和删除
 */
public class BasicConfigUtils {
    /**
     * Version name of this app, or an empty string if the package manager cannot find it.
     */
    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getCurrentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 屏幕分辨率，如 "1080*1920" */
    public static String getScreenDisplay(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** 屏幕对角线的英寸数 */
    public static double getScreenPhysicalSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches per side, then Pythagoras gives the
        // diagonal: 1080 by 1920 at 400 dpi gives 2.7 and 4.8 inches, about 5.5 inches diagonal.
        return Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
    }

    /** 打开修改页面，带上这一行的数据 */
    public static void modifyItem(CouponBean.Result result, Context context, Class<?> target, String key,
                                  int position, List<CouponBean.Result> list) {
        Intent intent = new Intent(context, target);
        // The row goes into the Intent under key, so the target screen must use the same key to
        // get it.
        intent.putExtra(key, result);
        context.startActivity(intent);
    }

    /** 确认后删除这一行：服务器删除成功后从列表中去掉 */
    public static void showDeleteDialogDelete(final Context context, final CouponBean.Result result, int position,
                                              final String idKey, final String id, final String deleteUrl,
                                              final BaseAdapter adapter, final List<CouponBean.Result> list) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要删除吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This runs only after the user taps delete; cancel just closes the
                        // dialog.
                        RequestParams params = new RequestParams("UTF-8");
                        Map<Object, Object> map = new HashMap<Object, Object>();
                        // The user id comes from saved preferences under UserId. Together with the
                        // item id it is signed by MD5Utils.encrypt, which also fills the request
                        // body.
                        map.put("busUserId", SPUtils.getSaveSP(context, "UserId"));
                        map.put(idKey, id);
                        MD5Utils.encrypt(map, params);
                        new HttpUtils().send(HttpRequest.HttpMethod.POST, deleteUrl, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    // success is compared as the text true; any other value, or a
                                    // missing one, keeps the row.
                                    if (jsonObject.optString("success").equals("true")) {
                                        // Removes by object, not by index, because result is not
                                        // an int, so the first equal element is removed.
                                        list.remove(result);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The server's message is shown for both outcomes.
                                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    // An unparseable reply is only logged, and the list is left
                                    // unchanged.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // This covers failed requests, not server refusals, which arrive
                                // in onSuccess.
                                Toast.makeText(context, "删除失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
    }
}
