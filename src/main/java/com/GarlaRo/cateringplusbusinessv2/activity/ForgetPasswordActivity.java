/*
 * Resets a password with an SMS code. The phone field is prefilled from saved preferences, and
 * tapping send asks SendInvatedCode to send a code to that number and update the send view. Submit
 * validates the code and the password locally, checks connectivity, then posts phone, code and new
 * password, signed by MD5Utils, to the forgotPassword endpoint. A "true" success flag closes the
 * screen, and the server message is toasted in either case.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SendInvatedCode;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Its trimmed text is both where the code is sent and the phone submitted with the reset.
     */
    private EditText tv_number;//手机号码
    private TextView tv_send;
    private EditText et_phone_code;//验证码
    private EditText et_new_pwd;//密码
    private Button bt_commit;
    private TextView tv_content;
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fpwd);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        tv_number = (EditText) findViewById(R.id.tv_number);
        tv_send = (TextView) findViewById(R.id.tv_send);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("密码找回");
        tv_number.setText(SPUtils.getSaveSP(this, "phoneNumber"));
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                commitNewPassword();
                break;
            case R.id.tv_send:
                // The number is read at tap time, so edits to the prefilled phone are used, and
                // updateUI is called on tv_send right after the send request.
                SendInvatedCode.sendCode(this, tv_number.getText().toString().trim(), "SMS_25640682");
                SendInvatedCode.updateUI(tv_send);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void commitNewPassword() {
        //判断验证码密码正则
        //验证码
        if (et_phone_code.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "验证码为空");
            //密码
        } else if (et_new_pwd.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "请填写新密码");
        } else if (!Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{6,18}", et_new_pwd.getText().toString().trim())) {
            ToastStyle.showToastCaution(this, "密码必须是6-18位之间的数字和字母");

        } else if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
        } else {
            dialog.showDialog(this);
            String path = "https://www.shop-service.example/api/businesses/business/forgotPassword";
            params = new RequestParams("UTF-8");
            Map<Object, Object> map = new HashMap<>();
            map.put("phone", tv_number.getText().toString().trim());
            map.put("validateCode", et_phone_code.getText().toString().trim());
            // The trimmed password is sent, the same value the pattern checked.
            map.put("newPassword", et_new_pwd.getText().toString().trim());
            MD5Utils.encrypt(map, params);
            httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
                    new RequestCallBack<String>() {
                        // A field of the anonymous callback, reassigned on each response.
                        JSONObject jsonObject;

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.d("shibai", msg);
                            ToastStyle.showToastError(ForgetPasswordActivity.this, "修改失败");
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.d("注册时返回的信息", responseInfo.result);
                            try {
                                jsonObject = new JSONObject(responseInfo.result);
                                // optString gives "" for a missing key, so a reply without success
                                // is treated as a failure and toasts whatever message holds.
                                String success = jsonObject.optString("success");
                                String message = jsonObject.optString("message");

                                if (success.equals("true")) {
                                    ToastStyle.showToastCorrect(ForgetPasswordActivity.this, message);
                                    dialog.dismissDialog();
                                    finish();
                                } else {
                                    ToastStyle.showToastError(ForgetPasswordActivity.this, message);
                                    dialog.dismissDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastStyle.showToastError(ForgetPasswordActivity.this, "修改失败");
                                dialog.dismissDialog();
                            }

                        }
                    });
        }

    }
}
