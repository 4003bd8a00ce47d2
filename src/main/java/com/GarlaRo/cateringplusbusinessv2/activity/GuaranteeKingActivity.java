/*
 * A static screen titled 保障金, with a back action and one button that opens
 * BandingBankCardActivity. The activity is its own click listener. initViews must run before
 * addListeners, because the listeners are set on the views that initViews finds.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;

public class GuaranteeKingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private Button buuton;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guarantee);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        buuton = (Button) findViewById(R.id.buuton);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("保障金");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        buuton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view match no case and do nothing.
        switch (view.getId()) {
            case R.id.buuton:
                startActivity(new Intent(GuaranteeKingActivity.this, BandingBankCardActivity.class));
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
