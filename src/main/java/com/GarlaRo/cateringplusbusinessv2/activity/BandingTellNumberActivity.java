/*
 * Builds the bind-phone screen: the user asks for an SMS code for a new number, types it in and
 * submits. commitData puts busUserId, newPhone and validateCode into a map and passes it with
 * params to MD5Utils.encrypt, then posts to the change-phone endpoint. A loading dialog is shown
 * before the request and dismissed in the failure callback and in both success branches. The
 * screen closes only when the reply's success field reads "true".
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

/**
 * 绑定手机号码
 * 
 */
public class BandingTellNumberActivity extends BaseActivity implements
		View.OnClickListener {

	private Button bt_over;
	private TextView tv_send;
	private TextView tv_back;
	private TextView tv_content;
	private EditText et_sms_code;
	private EditText et_phone_number;

	/**
	 * Same setup order as the other screens: window feature, content view, BaseActivity setup,
	 * views, then listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_banding_tell_number);
		setBasicUI();
		initViews();
		addListeners();
	}

	@Override
	public void initViews() {
		//初始化控件
		bt_over = (Button) findViewById(R.id.bt_over);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_back = (TextView) findViewById(R.id.tv_back);
		//验证码
		et_sms_code = (EditText) findViewById(R.id.et_sms_code);
		//手机号
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText("绑定手机");
	}

	@Override
	public void addListeners() {
		//添加监听
		tv_back.setOnClickListener(this);
		bt_over.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			//向输入的手机号发送验证码并开始倒计时
			SendInvatedCode.sendCode(this,et_phone_number.getText().toString().trim(),"SMS_25640682");
			SendInvatedCode.updateUI(tv_send);
			break;
		// The empty check compares the raw text, while commitData sends the trimmed text.
		case R.id.bt_over:
			//输入状态的判断
			if (et_sms_code.getText().toString().equals("")) {
				// 判断输入的状态
				ToastStyle.showToastCaution(this, "请验证过后再进行下一步");
				return;
			}
			//提交数据方法
			commitData();
			
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}

	/**
	 * 提交新手机号和验证码
	 */
	private void commitData() {
		httpUtils = new HttpUtils();

		// With no network, only the network dialog is shown. No request is sent and the loading
		// dialog is not opened.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			NetWorkUtils.showDialognetDialog(this);
		} else {
			// 请求网络
			dialog.showDialog(this);

			String uri = "https://www.catering.example/api/ourselves/mySelf/changePhone";
			// The user id comes from the value saved under "UserId" through SPUtils.
			String busUserId = SPUtils.getSaveSP(this, "UserId");
			Log.d("busUserId", busUserId);
			// 解决乱码问题
			params = new RequestParams("UTF-8");
			// 设置为json格式
			params.addHeader("Content-Type", "application/json");
			// 添加请求参数
			Map<Object, Object> maps = new HashMap<Object, Object>();
			// The values are put only into this map, and they reach the request only through
			// MD5Utils.encrypt(maps, params). The JSON Content-Type header is set on params before
			// that call.
			maps.put("busUserId", busUserId);
			maps.put("newPhone", et_phone_number.getText().toString().trim());
			maps.put("validateCode", et_sms_code.getText().toString().trim());

			// 加密
			MD5Utils.encrypt(maps, params);

			httpUtils.send(HttpRequest.HttpMethod.POST, uri, params,
					new RequestCallBack<String>() {

						// The loading dialog is dismissed here so it does not stay on screen after
						// a failed request.
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("shibaio", msg);
							ToastStyle.showToastError(
									BandingTellNumberActivity.this, "绑定失败");
							dialog.dismissDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("修改密码", responseInfo.result);
							// 解析数据
							JSONObject jsonObject = null;
							try {
								// optString returns an empty string for a missing key, so a reply
								// without "success" takes the failure branch. It also turns a JSON
								// boolean true into "true", so both forms count as success.
								jsonObject = new JSONObject(responseInfo.result);
								String success = jsonObject
										.optString("success");
								String info = jsonObject.optString("message");
								// Both branches show the server's message. Only the success branch
								// closes the screen; otherwise the user stays on it and can retry.
								if (success.equals("true")) {
									ToastStyle.showToastError(
											BandingTellNumberActivity.this,
											info);
									dialog.dismissDialog();
									finish();
								} else {
									ToastStyle.showToastError(
											BandingTellNumberActivity.this,
											info);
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
