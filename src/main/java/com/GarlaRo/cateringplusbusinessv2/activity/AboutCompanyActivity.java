/*
 * Shows a fixed about screen: the title label gets a set caption, the back label closes the
 * activity, and a version label shows the text that BasicConfigUtils.getCurrentVersion returns for
 * this context.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

/**
 * 关于我们
 * 
 */
public class AboutCompanyActivity extends BaseActivity {
    TextView tv_version;
    TextView tv_content;
    TextView tv_back;
    String url = "http://www.company-site.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, so the window flag is set
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_aboutme);
        // initViews already wires the back click itself, so addListeners has nothing to add on
        // this screen.
        initViews();
        addListeners();
        setBasicUI();
    }

    @Override
    public void initViews() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("关于我们");
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_version.setText("当前版本：" + BasicConfigUtils.getCurrentVersion(this));
    }

    @Override
    public void addListeners() {
    }
}
