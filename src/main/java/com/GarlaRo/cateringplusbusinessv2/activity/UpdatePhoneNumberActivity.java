/*
 * First step of changing the account phone number, proving control of the current number with an
 * SMS code. The current number is shown from saved preferences. The send text requests a code for
 * it and is then updated through SendInvatedCode. Submit posts the number and the entered code as
 * JSON with a sign field, an MD5 of the other parameters plus a fixed suffix. On a "true" success
 * the screen opens BandingTellNumberActivity and closes itself.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

//修改电话号码--原手机号验证
public class UpdatePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_commit;
    private TextView tv_back;
    /**
     * et_phone_number is a TextView, not an EditText, so the number is display only.
     */
    private TextView et_phone_number, tv_send, tv_content;
    private EditText et_sms_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phonme);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        bt_commit = (Button) findViewById(R.id.bt_commit);
        tv_back = (TextView) findViewById(R.id.tv_back);
        et_phone_number = (TextView) findViewById(R.id.et_phone_number);
        tv_send = (TextView) findViewById(R.id.tv_send);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("修改电话");
        // Shows the number stored under "phoneNumber"; the code is sent to that stored value, not
        // to the view text.
        et_phone_number.setText(SPUtils.getSaveSP(this, "phoneNumber"));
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
                // Only emptiness is checked, without trimming; whether the code is right is left
                // to the server.
                if (et_sms_code.getText().toString().equals("")) {
                    ToastStyle.showToastCaution(this, "请验证过后再进行下一步");
                } else {
                    commitData();
                }
                break;
            case R.id.tv_send:
                SendInvatedCode.sendCode(this, SPUtils.getSaveSP(this,"phoneNumber"),"SMS_25640682");
                // updateUI runs straight after the send call, not from any callback of it.
                SendInvatedCode.updateUI(tv_send);
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;

        }
    }

    private void commitData() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
        } else {
            dialog.showDialog(UpdatePhoneNumberActivity.this);
            httpUtils = new HttpUtils();
            final String url = "https://www.shop-backend.example/api/ourselves/mySelf/validateOldPhone";
            // s gathers "&key=value" for each entry, with a leading "&", in HashMap iteration
            // order. For oldPhone=P and validateCode=C it is "&oldPhone=P&validateCode=C" or the
            // reverse, and the MD5 covers that string with the fixed suffix appended.
            String s = "";
            params = new RequestParams("UTF-8");
            params.addHeader("Content-Type", "application/json");
            Map<String, String> map = new HashMap<>();
            map.put("oldPhone", et_phone_number.getText().toString().trim());
            map.put("validateCode", et_sms_code.getText().toString().trim());
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                s += "&" + entry.getKey() + "=" + entry.getValue();
            }
            Log.e("sign", s);
            String md5 = MD5Utils.md5(s + "YOUR_SIGN_SECRET");
            // sign is put into the map only after s is built, so it travels in the JSON but is not
            // part of its own hash.
            map.put("sign", md5);
            StringEntity entity = null;
            // If the UTF-8 entity could not be built, no body entity is set and the POST still
            // goes out.
            try {
                entity = new StringEntity(new Gson().toJson(map), "UTF-8");
                params.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String message) {
                    Log.d("shibaio",message);
                    ToastStyle.showToastError(UpdatePhoneNumberActivity.this, "修改失败");
                    dialog.dismissDialog();

                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("修改密码", result.result);
                    dialog.dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result.result);
                        String success = jsonObject.optString("success");
                        String info = jsonObject.optString("message");
                        if (success.equals("true")) {//提交成功
                            ToastStyle.showToastCorrect(UpdatePhoneNumberActivity.this, info);
                            // The next screen starts before this one finishes, so going back from
                            // it skips this validation step.
                            startActivity(new Intent(UpdatePhoneNumberActivity.this,BandingTellNumberActivity.class));
                            finish();
                        } else {
                            ToastStyle.showToastError(UpdatePhoneNumberActivity.this, info);

                        }

                    } catch (JSONException e) {
                        // A non-JSON response is only printed; the dialog is already dismissed and
                        // no toast is shown.
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
