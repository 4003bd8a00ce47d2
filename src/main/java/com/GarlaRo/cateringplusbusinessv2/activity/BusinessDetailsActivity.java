/*
 * Shows a business experience page in a ProgressWebView built in code rather than from a layout.
 * It loads a URL ending with the id of the BusinessResult passed in as "business" and uses that
 * item's title as the header. The web view's back label closes the screen. The status bar is then
 * set for dark icons and made translucent where the platform allows.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.BusinessBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ProgressWebView;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;

//商家体验的详情页面
public class BusinessDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//隐藏掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The caller must put a BusinessBean.BusinessResult under the key "business", because its
		// id and title are read below without a null check.
		BusinessBean.BusinessResult businessResult = (BusinessBean.BusinessResult) getIntent().getSerializableExtra("business");

		ProgressWebView mWebView = new ProgressWebView(this);

		mWebView.loadUrl("http://www.catering.example/App/AppAction/BusExperience/"+businessResult.id);
		mWebView.tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//魅族状态栏深色图标
		StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(this, true);
		//MIUI状态栏深色模式
		StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(this,true);

		//设置标题
		mWebView.tv_content.setText(businessResult.title);

		setContentView(mWebView);



		// On API 19 and above the status bar is made translucent. On older versions the tv_tiltle
		// view is hidden instead; it can only be found here because setContentView has already
		// run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}else{
			TextView title =(TextView)findViewById(R.id.tv_tiltle);
			title.setVisibility(View.GONE);
		}


	}
}
