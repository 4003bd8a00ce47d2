/*
 * Shows the login screen, pre-filled with the last account and password from SharedPreferences,
 * and starts a version check against the server as soon as the screen is created. A newer server
 * version opens a dialog that can start UpdateService. A login click validates the input, posts
 * the credentials with device details, saves the returned account fields and opens a screen chosen
 * by the returned state code. The other clickable views open the dialer, the forgot-password
 * screen or the join flow.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.LoginBackInfoBean;
import com.GarlaRo.cateringplusbusinessv2.bean.UpdateBetaBean;
import com.GarlaRo.cateringplusbusinessv2.service.UpdateService;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.PhoneInforMationUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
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
 * 登陆
 * 
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener  {

	private EditText et_username, et_password;
	private Button bt_login, bt_freejoin;
	private TextView tv_call, tv_forgotpwd;
	private String userName;
	private String passWord;
	private RelativeLayout rl_login_main;
    /**
     * Assigned only in the version-check success callback and read by showUpdateDialog, so the
     * dialog may only be built after that assignment.
     */
    UpdateBetaBean updateBetaBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Views must be looked up in initViews before addListeners attaches this activity to them;
        // the version check runs last because it returns at once and answers later on the main
        // thread.
        setBasicUI();
        initViews();
        addListeners();
        getAppInfoFromServer();
        Log.d("屏幕的分辨率", BasicConfigUtils.getScreenDisplay(this));
        Log.d("屏幕的尺寸的大小", String.valueOf(BasicConfigUtils.getScreenPhysicalSize(this)));
    }

    /**
     * 获取到服务器的应用更新信息
     */
    private void getAppInfoFromServer() {
        // Posted with no parameters; the whole response body is parsed as an UpdateBetaBean.
        String url= "http://www.service.example/api/v2/publics/public/getAndroidFileMessage";
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                updateBetaBean = new Gson().fromJson(responseInfo.result, UpdateBetaBean.class);
               // Example: server versionCode 12 against installed 11 shows the dialog; an equal or
               // lower server value does nothing.
               if(updateBetaBean.result.getVersionCode() >BasicConfigUtils.getCurrentVersionCode(LoginActivity.this))
               {
                   //升级更新
                   showUpdateDialog();
               }
            }

            // A failed check is ignored, so login works the same with or without the update check.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    private void showUpdateDialog() {
        // Created without being shown so that both button listeners can capture it and cancel it.
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        View updateView=View.inflate(this,R.layout.presentation_dialog,null);
        TextView tv_update_content=(TextView)updateView.findViewById(R.id.tv_update_content);
        TextView tv_title_dialog=(TextView)updateView.findViewById(R.id.tv_title_dialog);
        TextView tv_comint_update=(TextView)updateView.findViewById(R.id.tv_comint_update);
        TextView tv_cancel=(TextView)updateView.findViewById(R.id.tv_cancel);
        tv_title_dialog.setText("又有新版本啦");
        tv_update_content.setText(updateBetaBean.result.getVersionDescription());
        //取消更新
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        //确认更新
        tv_comint_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(LoginActivity.this, "新版本正在后台下载中", Toast.LENGTH_SHORT).show();
                //开启服务
                startService(new Intent(LoginActivity.this, UpdateService.class));
                alertDialog.cancel();
            }
        });
        // The custom layout is set on the window after show(), because showing an AlertDialog
        // installs its own content and would replace content set earlier.
        Window window=alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(updateView);
        //解决获取焦点的问题
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    @Override
	public void initViews() {
		rl_login_main=(RelativeLayout)findViewById(R.id.rl_login_main);
		
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_freejoin = (Button) findViewById(R.id.bt_freejoin);
		
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_forgotpwd = (TextView) findViewById(R.id.tv_forgotpwd);
		// These keys are written on every login click, so the fields show whatever was typed last
		// time.
		et_username.setText(SPUtils.getSaveSP(LoginActivity.this, "phone"));
		et_password.setText(SPUtils.getSaveSP(LoginActivity.this, "password"));
	}

	@Override
	public void addListeners() {
		bt_login.setOnClickListener(this);
		bt_freejoin.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		tv_forgotpwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			// Both values are trimmed and saved before validation, so empty or wrong input still
			// overwrites the stored pair, e.g. an all-space password is stored as an empty string.
			userName = et_username.getText().toString().trim();
			passWord = et_password.getText().toString().trim();
			SPUtils.setSaveSP(LoginActivity.this, "phone", userName);
			SPUtils.setSaveSP(LoginActivity.this, "password", passWord);
			// True only when the trimmed account is empty; an empty account is reported first, and
			// the password is checked only after that.
			if(userName.length()==0&&userName.equals("")){
				ToastStyle.showToastCaution(this,"你还没有输入账号");
			}else if(passWord.equals("")){
				ToastStyle.showToastCaution(this,"密码为空");
			}else{
			 loginMainPage();
			}
			break;
		case R.id.tv_call:
			String phone = "4000000000"; // 这是你要拨打的电话号码
			Uri data = Uri.parse("tel:" + phone);
			// ACTION_DIAL opens the dialer with the number filled in and places no call by itself.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.tv_forgotpwd:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.bt_freejoin:
			commitPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 进行入驻页面
	 */
	private void commitPage() {
		Intent intent = new Intent(this, JoinShopSortActivity.class);
		startActivity(intent);
	}

	/**
	 * 登陆主页面
	 */
	private void loginMainPage() {
		// Without a network the function returns before the progress dialog is shown, so there is
		// nothing to dismiss.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			NetWorkUtils.showDialognetDialog(this);
			return;
		} else {
			dialog.showDialog(this);
			String path = "https://www.service.example/api/v3/businesses/business/userLogin";
			// The request is built in the params and httpUtils fields, replacing the objects from
			// any earlier attempt.
			params = new RequestParams("UTF-8");
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("Account", userName);
			map.put("Password", passWord);
			// The device details are added to the same map before it goes to MD5Utils.encrypt
			// together with params, so whatever phoneInforMation puts in the map is passed on with
			// the account and password.
			PhoneInforMationUtils.phoneInforMation(map, this);
			MD5Utils.encrypt(map, params);
			httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.d("登陆的信息", result.result);
							// A quick raw parse catches success "false" and shows the server
							// message before Gson is used; a JSONException is only printed, and
							// the code falls through to the Gson parse.
							try {
								JSONObject jsonObject = new JSONObject(
										result.result);
								String success=jsonObject.optString("success");
								String message=jsonObject.optString("message");
								if(success.equals("false"))
								{
									ToastStyle.showToastError(LoginActivity.this,message);
									dialog.dismissDialog();
									return ;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						
							
							LoginBackInfoBean fromJson = new Gson().fromJson(
									result.result, LoginBackInfoBean.class);
							// success is compared as a string, so any value other than "true" goes
							// to the else branch and shows the server message.
							if (fromJson.getSuccess().equals("true")) {
								SPUtils.setSaveSP(LoginActivity.this,
										"Account", fromJson.getResult()
												.getAccount());
								SPUtils.setSaveSP(LoginActivity.this,
										"phoneNumber", fromJson.getResult()
												.getPhone());
								SPUtils.setSaveSP(LoginActivity.this, "UserId",
										fromJson.getResult().getId());
								SPUtils.setSaveSP(LoginActivity.this,
										"invitationCode", fromJson.getResult()
												.getInvitationCode());
								SPUtils.setSaveSP(LoginActivity.this,
										"orderNumber", fromJson.getResult()
												.getBusOrderNumber());
								Log.d("SP保存登陆的信息",
										SPUtils.getSaveSP(LoginActivity.this,
												"Account"));
								Log.d("SP保存登陆的信息",
										SPUtils.getSaveSP(LoginActivity.this,
												"phoneNumber"));
								Log.d("SP保存登陆的信息",
										SPUtils.getSaveSP(LoginActivity.this,
												"UserId"));
								Log.d("SP保存登陆的信息",
										SPUtils.getSaveSP(LoginActivity.this,
												"invitationCode"));
								Log.d("SP保存登陆的信息",
										SPUtils.getSaveSP(LoginActivity.this,
												"orderNumber"));
								// 根据商家状态跳转到对应页面
								if (fromJson.getResult().getState()
										.equals("10071001")) {
									startActivity(new Intent(
											getApplicationContext(),
											CommitActivity.class));
									dialog.dismissDialog();
								} else if (fromJson.getResult().getState()
										.equals("10071002")
										|| fromJson.getResult().getState()
												.equals("10071004")) {
									Intent intent = new Intent(
											LoginActivity.this,
											MainActivity.class);
									startActivity(intent);
									ToastStyle.showToastCorrect(
											LoginActivity.this, "登录成功");
									dialog.dismissDialog();
									finish();
								} else if (fromJson.getResult().getState()
										.equals("10071005")) {
									startActivity(new Intent(LoginActivity.this,
											PayInformationActivity.class));
									dialog.dismissDialog();
								} else if (fromJson.getResult().getState()
										.equals("10071003")) {
									startActivity(new Intent(
											getApplicationContext(),
											CommitActivity.class));
									dialog.dismissDialog();
								}
							} else {
								ToastUtils.showString(LoginActivity.this,
										fromJson.getMessage());
								dialog.dismissDialog();
							}

						}

						// A transport failure dismisses the progress dialog and shows a generic
						// network-error toast instead of a server message.
						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismissDialog();
							ToastStyle.showToastError(LoginActivity.this,
									"网络开小差了");
						}
					});
		}

	}

}
