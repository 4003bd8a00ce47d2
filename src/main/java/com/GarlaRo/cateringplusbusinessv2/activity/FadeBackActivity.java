/*
 * Collects a feedback message and a contact phone number, then posts them to the feedback
 * endpoint. onCreate wires the views and listeners, and a text watcher keeps a live character
 * count. A submit tap checks that the message is not blank, then commitData signs the fields with
 * MD5Utils and sends them through xUtils. A "true" success flag closes the screen; otherwise the
 * server's message is shown and the user can edit and resend.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FadeBackActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tv_number;
    private EditText et_feedback;
    private EditText et_phone;

    private TextView tv_back;
    private TextView tv_other;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_phone = (EditText) findViewById(R.id.et_password);
        tv_number = (TextView) findViewById(R.id.tv_number);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_other = (TextView) findViewById(R.id.tv_other);
        // The title bar's right-hand TextView is made visible and labelled as the submit button
        // ('提交'), and onClick handles it as tv_other.
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("提交");
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("意见反馈");
        //显示电话号码
        et_phone.setText(SPUtils.getSaveSP(this, "phoneNumber"));
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        // onTextChanged reads the field's full length instead of using count, so typing "abc" and
        // then deleting one character shows 2.
        et_feedback.addTextChangedListener(new TextWatcher() {// 输入框里的文字变化时监听
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 获取输入框的字数
                int number = et_feedback.getText().length();
                // Appending "" turns the int into text; passing the int alone would call
                // setText(int) and treat it as a string resource id.
                tv_number.setText(number + "");
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back and submit views register this listener, so any other id falls through the
        // switch.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                //点击提交的时候如果没有意见反馈输入框的话则提示我没有输入
                String s = et_feedback.getText().toString().trim();
                // The text is trimmed first, so input of only spaces such as "   " counts as
                // empty, shows the caution toast and sends nothing.
                if (s.equals("")) {
                    ToastStyle.showToastCaution(this, "你还没有输入反馈意见哦");
                } else {
                    commitData();
                }
                break;
        }
    }

    private void commitData() {
        // With no connection only the network dialog is shown, and the loading dialog is never
        // opened.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
        } else {
            dialog.showDialog(this);
            // Each submit creates a new HttpUtils and a new params object, replacing the inherited
            // fields.
            httpUtils = new HttpUtils();
            String path = "http://www.shop-service.example/api/ourselves/mySelf/insertFeedback";
            params = new RequestParams("UTF-8");
            // The map keys are the request's parameter names; MD5Utils.encrypt fills params from
            // this map before sending.
            Map<Object, Object> map = new HashMap<>();
            map.put("userId", SPUtils.getSaveSP(this, "UserId"));
            map.put("advice", et_feedback.getText().toString().trim());
            // The phone is read from the editable field, so the user can override the saved number
            // prefilled in initViews.
            map.put("telePhone", et_phone.getText().toString().trim());
            map.put("feedBackType", "10111001");
            MD5Utils.encrypt(map, params);
            httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.d("shibaio", msg);
                            ToastStyle.showToastError(FadeBackActivity.this, "意见反馈失败");
                            // Every branch that ends the request dismisses the loading dialog so
                            // the screen can be used again.
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.d("修改密码", responseInfo.result);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(responseInfo.result);
                                // optString returns "" for a missing key, so a reply without
                                // success takes the else branch and toasts message, or "" if that
                                // is missing too.
                                String success = jsonObject.optString("success");
                                String info = jsonObject.optString("message");
                                if (success.equals("true")) {
                                    ToastStyle.showToastCorrect(FadeBackActivity.this, "意见反馈成功");
                                    dialog.dismissDialog();
                                    // 设置按钮不可点击
                                    tv_other.setEnabled(false);
                                    finish();
                                } else {
                                    ToastUtils.showString(getApplicationContext(), info);
                                    dialog.dismissDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }
}
