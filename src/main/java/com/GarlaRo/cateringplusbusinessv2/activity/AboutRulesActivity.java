/*
 * Shows a web page inside a ProgressWebView that is built in code instead of from a layout, and
 * uses that view's own back and title labels as the screen header. The view is set up and loaded
 * before it becomes the content view. On API 19 and later the status bar is made translucent; on
 * older versions the view with id tv_tiltle is hidden instead.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.ProgressWebView;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;

/**
 * 关于规则
 *
 */
public class AboutRulesActivity extends Activity{
    String url = "http://www.company-site.example/App/AppAction/RuleIntroduction";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressWebView mWebView = new ProgressWebView(this);
        mWebView.loadUrl(url);
        mWebView.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both helpers ask for dark status bar icons before the content is attached; each targets
        // one vendor's system bar.
        StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(this, true);
        StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(this,true);
        mWebView.tv_content.setText("商家百科介绍");
        setContentView(mWebView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else {
            // findViewById searches the content view set just above, so this lookup only works
            // after setContentView.
            findViewById(R.id.tv_tiltle).setVisibility(View.GONE);
        }
    }
}
