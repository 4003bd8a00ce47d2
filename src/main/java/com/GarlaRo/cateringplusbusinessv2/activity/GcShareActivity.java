/*
 * Opens a fixed share page in a ProgressWebView built in code; that view carries its own title bar
 * (tv_back, tv_content), so no layout resource is inflated.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.GarlaRo.cateringplusbusinessv2.utils.ProgressWebView;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;

public class GcShareActivity extends Activity {
    String url = "http://share.example/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The web view is loaded and wired before setContentView, and its back view closes the
        // activity.
        ProgressWebView mWebView = new ProgressWebView(this);
        mWebView.loadUrl(url);
        mWebView.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /** 修改魅族状态栏字体颜色 Flyme **/
        StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(this, true);

        /** 修改小米状态栏字体颜色 MIUI **/
        StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(this, true);
        mWebView.tv_content.setText("广传分享");
        setContentView(mWebView);
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19) on, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
