/*
 * Asks the server to send an SMS verification code to a phone number and, once the server reports
 * success, runs a one-second countdown on a TextView until it shows its prompt again and is
 * re-enabled. updateUI must run first, because it creates the Handler that owns the TextView.
 * sendCode checks the network and the number, then posts the signed request. On success it calls
 * initTimer and schedules the task. Each tick of the task posts message 66 from the timer thread
 * to that Handler, which updates the text on the Handler's thread. All of this state sits in
 * static fields, so only one countdown and one TextView are tracked at a time.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送获取验证码
 */
public class SendInvatedCode {
    static Handler mHandler;
    private static Timer timer;
    private static TimerTask timerTask;
    /**
     * Milliseconds left in the countdown; the Handler shows it divided by 1000.
     */
    private static long time;
    private static String textafter = "(s)";
    private static String textbefore = "点击获取验证码";
    /**
     * Countdown length in milliseconds, 60000, so 60 seconds.
     */
    private static long length = 60 * 1000;

    public static void updateUI(final TextView contextView) {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 66 is the code the TimerTask in initTimer puts on each message.
                if (msg.what == 66) {
                    contextView.setText(time / 1000 + textafter);
                    // Trace from 60000: the first tick shows 60(s), drops time to 59000, then
                    // shows 59(s). The tick where time falls from 1000 to 0 shows 0(s). The next
                    // tick takes it to -1000 and restores the prompt, about 60 s after the start.
                    time -= 1000;
                    if (time < 0) {
                        contextView.setEnabled(true);
                        contextView.setText(textbefore);
                        // Stops the timer so no more ticks arrive once the prompt is back.
                        clearTimer();
                    } else {
                        contextView.setText(time / 1000 + textafter);
                    }

                }

            }

        };
    }

    /**
     * 发送验证码
     */
    public static void sendCode(final Activity context, String phonestr, String templateId) {
        // With no network only a dialog is shown and no request is made.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            NetWorkUtils.showDialognetDialog(context);
        } else {
            // phonestr must be non-null, because equals is called on it.
            if (phonestr.equals("")) {
                ToastStyle.showToastCaution(context, "电话号码为空");
            } else {
                // Only the length is checked, exactly 11 characters; the characters themselves are
                // not.
                if (phonestr.length() != 11) {
                    ToastStyle.showToastCaution(context, "你输入的电话号码不正确！");

                } else {
                    String url = URLContants.servicePathV3 + "publics/public/sendValidateCode";

                    HttpUtils utils = new HttpUtils();

                    RequestParams params = new RequestParams("UTF-8");
                    Map<Object, Object> parMap = new HashMap<Object, Object>();

                    parMap.put("PhoneNumber", phonestr);

                    parMap.put("smsTemlateId", templateId);

                    // Runs before MD5Utils.encrypt, so any entries it adds to parMap are in the
                    // map that encrypt receives together with params.
                    PhoneInforMationUtils.phoneInforMation(parMap, context);

                    MD5Utils.encrypt(parMap, params);

                    utils.send(HttpRequest.HttpMethod.POST, url, params,
                            new RequestCallBack<String>() {
                                JSONObject jsonObject;

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("发送验shibai", msg);
                                    ToastStyle.showToastError(context, "发送失败");
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> result) {
                                    Log.i("发送验证码", result.result);
                                    try {
                                        jsonObject = new JSONObject(result.result);
                                        String success = jsonObject.optString("success");
                                        String info = jsonObject.optString("message");
                                        // optString returns an empty string for a missing key, so
                                        // a reply without success counts as a failure.
                                        if (success.equals("true")) {
                                            // 已经发送成功
                                            ToastStyle.showToastCorrect(context, info);
                                            // A TimerTask can be scheduled only once, so a fresh
                                            // Timer and task are built for each successful send.
                                            // Delay 0 and period 1000 make the first tick
                                            // immediate.
                                            initTimer();
                                            timer.schedule(timerTask, 0, 1000);
                                        } else {
                                            ToastStyle.showToastError(context, "发送失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastStyle.showToastError(context, "发送失败");
                                    }

                                }

                            }

                    );
                }
            }

        }
    }

    // 初始化 timer
    public static void initTimer() {
        // Resets the remaining time to the full 60000 ms before any tick runs.
        time = length;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 66;
                // mHandler must already have been set by updateUI, or this call has no Handler to
                // use.
                mHandler.sendMessage(message);

            }

        };
    }

    /**
     * Safe to call more than once: each field is checked for null and then cleared.
     */
    public static void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();

        }
        timer = null;

    }
}
