/*
 * Shows a splash-style wait screen and, after a short delay, logs in again with the phone number
 * and password kept in shared preferences. The POST response decides where the user goes. A failed
 * request, a "false" success flag or certain account states send the user to LoginActivity. States
 * 10071002 and 10071004 open MainActivity, and on a successful reply the account details are
 * written back to shared preferences first. Every navigation path finishes this activity, so Back
 * does not return to the wait screen.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.applicataion.MyApplication;
import com.GarlaRo.cateringplusbusinessv2.bean.LoginBackInfoBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.PhoneInforMationUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastUtils;
import com.google.gson.Gson;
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
 * 等待登陆页面
 *
 */
public class WaitIngLoginActivity extends BaseActivity {
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wait_login);
		// Lets the layout draw under the status bar, so the helper calls below can darken the
		// status bar icons.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initViews();
		addListeners();
		// 设置状态栏为深色模式
		StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(this, true);
		StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(this, true);

		// 延时后自动登录
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Runs on the thread that built the Handler in onCreate, half a second after the
				// layout appears, so the login request starts from the main thread.
				loginMainPage();
				return true;
			}
		}).sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void addListeners() {

	}

	/**
	 * 自动登录并进入主页面
	 */
	private void loginMainPage() {
		String path = "https://www.restaurant-app.example/api/v3/businesses/business/userLogin";
		params = new RequestParams("UTF-8");
		// 获得post请求， 所带参数部分
		Map<Object, Object> postParam = new HashMap<Object, Object>();
		// Credentials stored under "phone" and "password" by an earlier login.
		// PhoneInforMationUtils then adds device details to the same map before the map and params
		// go to MD5Utils.encrypt.
		postParam.put("Account", SPUtils.getSaveSP(this, "phone"));
		postParam.put("Password", SPUtils.getSaveSP(this, "password"));
		PhoneInforMationUtils.phoneInforMation(postParam, this);
		MD5Utils.encrypt(postParam, params);
		httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("shibai", msg);
						ToastStyle.showToastError(WaitIngLoginActivity.this,
								"网络开小差了");
						WaitIngLoginActivity.this
								.startActivity(new Intent(
										WaitIngLoginActivity.this,
										LoginActivity.class));
						// Closing this screen after any redirect keeps it off the back stack.
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("登陆的信息", responseInfo.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							// Checked on the raw JSON before Gson parsing, so a rejected login
							// goes straight to LoginActivity. A JSONException here is only
							// printed, and the Gson path below still runs.
							String success = jsonObject.optString("success");
							if (success.equals("false")) {
								WaitIngLoginActivity.this
										.startActivity(new Intent(
												WaitIngLoginActivity.this,
												LoginActivity.class));
								finish();
								return;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Gson gson = new Gson();
						LoginBackInfoBean backInfo = gson.fromJson(responseInfo.result,
								LoginBackInfoBean.class);
						// Only a "true" flag saves details and routes by state. Any other value
						// shows the server message and leaves this screen open.
						if (backInfo.getSuccess().equals("true")) {
							// 取得有用的信息
							SPUtils.setSaveSP(WaitIngLoginActivity.this,
									"Account", backInfo.getResult()
											.getAccount());
							SPUtils.setSaveSP(WaitIngLoginActivity.this,
									"phoneNumber", backInfo.getResult()
											.getPhone());
							SPUtils.setSaveSP(WaitIngLoginActivity.this,
									"UserId", backInfo.getResult().getId());
							SPUtils.setSaveSP(WaitIngLoginActivity.this,
									"invitationCode", backInfo.getResult()
											.getInvitationCode());
							SPUtils.setSaveSP(WaitIngLoginActivity.this,
									"orderNumber", backInfo.getResult()
											.getBusOrderNumber());
							Log.d("SP保存登陆的信息", SPUtils.getSaveSP(
									WaitIngLoginActivity.this, "Account"));
							Log.d("SP保存登陆的信息", SPUtils.getSaveSP(
									WaitIngLoginActivity.this, "phoneNumber"));
							Log.d("SP保存登陆的信息", SPUtils.getSaveSP(
									WaitIngLoginActivity.this, "UserId"));
							Log.d("SP保存登陆的信息", SPUtils.getSaveSP(
									WaitIngLoginActivity.this, "invitationCode"));
							// Routing by account state: 10071001, 10071003 and 10071005 go to
							// LoginActivity, 10071002 and 10071004 go to MainActivity, and any
							// other state opens nothing.
							if (backInfo.getResult().getState()
									.equals("10071001")) {
								startActivity(new Intent(
										getApplicationContext(),
										LoginActivity.class));
								finish();
							} else if (backInfo.getResult().getState()
									.equals("10071002")
									|| backInfo.getResult().getState()
											.equals("10071004")) {
								// 去主页面
								startActivity(new Intent(
										WaitIngLoginActivity.this,
										MainActivity.class));
								ToastStyle.showToastCorrect(
										WaitIngLoginActivity.this, "登录成功");
								finish();
							} else if (backInfo.getResult().getState()
									.equals("10071005")) {
								WaitIngLoginActivity.this
										.startActivity(new Intent(
												WaitIngLoginActivity.this,
												LoginActivity.class));
								finish();
							} else if (backInfo.getResult().getState()
									.equals("10071003")) {
								startActivity(new Intent(
										getApplicationContext(),
										LoginActivity.class));
								finish();
							}
						} else {
							ToastUtils.showString(WaitIngLoginActivity.this,
									backInfo.getMessage());
						}

					}
				});
	}
}
