/*
 * Shows the user agreement page in a ProgressWebView built in code, wiring its back and title
 * views here. Two helpers request dark status-bar icons. On KitKat and above the status bar is
 * made translucent; below that, the tv_tiltle view is hidden instead.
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
import com.GarlaRo.cateringplusbusinessv2.utils.ProgressWebView;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;

public class UsersAgreementActivity extends Activity {

    String url = "http://www.shop-backend.example/App/AppAction/BusContract";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created in code and set as the whole content view, so the later findViewById searches
        // its hierarchy.
        final ProgressWebView mWebView = new ProgressWebView(this);
        mWebView.loadUrl(url);
        mWebView.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(this,true);
        StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(this, true);
        mWebView.tv_content.setText("用户协议");
        setContentView(mWebView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // This lookup only works after setContentView, which is why it comes last.
            TextView tv = (TextView) findViewById(R.id.tv_tiltle);
            tv.setVisibility(View.GONE);
        }
    }
}
