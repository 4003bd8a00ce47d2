/*
 * Changes the signed-in business user's password through one POST request. On submit, updatePwd
 * trims the three fields and runs its checks in a fixed order, with a caution toast for most
 * failures. Only when every check passes does it call modificationPassword. That method checks
 * connectivity, shows the inherited progress dialog, passes the four parameters with params to
 * MD5Utils.encrypt and posts. The callback dismisses the dialog and either closes the screen or
 * shows the server's message.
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
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.lidroid.xutils.HttpUtils;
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

//修改密码
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_old_password, et_new_password, et_new_again;
    private Button bt_commit;
    /**
     * Hold the trimmed values from the last submit; modificationPassword reads these fields, so
     * updatePwd must fill them before calling it.
     */
    private String oldPassword = "", newPassword = "", newPasswordAgain = "";
    private TextView tv_back, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pwd);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("修改密码");
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_new_again = (EditText) findViewById(R.id.et_new_again);
        bt_commit = (Button) findViewById(R.id.bt_commit);
    }

    @Override
    public void addListeners() {

        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                updatePwd();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;

        }
    }

    private void updatePwd() {

        oldPassword = et_old_password.getText().toString().trim();
        newPassword = et_new_password.getText().toString().trim();
        newPasswordAgain = et_new_again.getText().toString().trim();
        // 正则验证
        String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{6,18}";

        // Checks stop at the first failure. The pattern must match the whole string: 6 to 18
        // letters or digits, not all digits and not all letters. So "abc123" passes, while
        // "123456", "abcdef" and "abc-123" fail.
        if (oldPassword.equals("")) {
            ToastStyle.showToastCaution(this, "请输入旧密码");
        } else if (newPassword.equals("")) {
            ToastStyle.showToastCaution(this, "请输入新密码");
        } else if (!Pattern.matches(reg, newPassword)) {
            // 格式不符时不提交，也不提示
        } else if (!newPassword.equals(newPasswordAgain)) {
            ToastStyle.showToastCaution(this, "两次输入的不一样");
        } else if (oldPassword.equals(newPasswordAgain)) {
            ToastStyle.showToastCaution(this, "新密码不能和旧密码一样");
        } else {
            modificationPassword();
        }
    }

    private void modificationPassword() {
        // Without a network only the connectivity dialog is shown and nothing is sent; the entered
        // values stay in the fields.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
        } else {
            dialog.showDialog(UpdatePasswordActivity.this);
            httpUtils = new HttpUtils();
            final String url = "https://www.shop-backend.example/api/ourselves/mySelf/changePassword";
            params = new RequestParams("UTF-8");
            Map<Object, Object> map = new HashMap<Object, Object>();
            // The user id is read from saved preferences under the UserId key.
            map.put("busUserId", SPUtils.getSaveSP(UpdatePasswordActivity.this, "UserId"));
            map.put("oldPassword", oldPassword);
            map.put("newPassword", newPassword);
            map.put("confirmPassword", newPasswordAgain);
            // params gets no other entries in this method before the send, so what the POST
            // carries is what this call puts into it.
            MD5Utils.encrypt(map,params);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String message) {
                    Log.d("shibaio",message);
                    ToastStyle.showToastError(UpdatePasswordActivity.this, "修改失败");
                    dialog.dismissDialog();

                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("修改密码", result.result);
                    dialog.dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result.result);
                        // optString turns a missing key into "", which falls to the error branch;
                        // only the exact text "true" counts as success.
                        String success = jsonObject.optString("success");
                        String info = jsonObject.optString("message");
                        if (success.equals("true")) {//提交成功
                            ToastStyle.showToastCorrect(UpdatePasswordActivity.this, info);
                            finish();
                        } else {
                            ToastStyle.showToastError(UpdatePasswordActivity.this, info);

                        }

                    } catch (JSONException e) {
                        // A body that is not JSON is only printed here: the dialog is already gone
                        // and no toast appears.
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
