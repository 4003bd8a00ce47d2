/*
 * Builds a web page screen in code as four stacked views: a colored strip under a transparent
 * status bar, a title bar holding the back and title texts, a thin horizontal progress bar, and a
 * WebView. The WebChromeClient keeps the progress bar in step with page loading and hides it at
 * 100. tv_back and tv_content are public so the owner can reach them.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;

/**
 * 带标题栏和加载进度条的网页
 */
public class ProgressWebView extends LinearLayout {
    public TextView tv_back;
    public TextView tv_content;
    private final ProgressBar progressBar;
    private final WebView webView;

    public ProgressWebView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Sizes are written in dp and multiplied by density. At density 2 the strip is 48 px, the
        // title bar 96 px and the progress bar 6 px.
        float density = getResources().getDisplayMetrics().density;
        // 透明状态栏下面的占位
        TextView statusBar = new TextView(context);
        statusBar.setId(R.id.tv_tiltle);
        statusBar.setBackgroundColor(Color.parseColor("#2474eb"));
        addView(statusBar, LayoutParams.MATCH_PARENT, (int) (24 * density));
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(Color.parseColor("#2474eb"));
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        tv_back = new TextView(context);
        tv_back.setText("返回");
        tv_back.setTextColor(Color.WHITE);
        tv_back.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        tv_content = new TextView(context);
        tv_content.setTextColor(Color.WHITE);
        titleBar.addView(tv_back);
        titleBar.addView(tv_content);
        addView(titleBar, LayoutParams.MATCH_PARENT, (int) (48 * density));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, LayoutParams.MATCH_PARENT, (int) (3 * density));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any report below 100 shows the bar again, so it reappears when a later page
                // starts loading.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // A height of 0 with weight 1 lets the WebView take whatever height the three fixed bars
        // leave.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
