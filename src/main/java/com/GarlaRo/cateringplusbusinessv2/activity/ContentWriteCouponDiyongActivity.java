/*
 * Edits the HTML description of a deduction-coupon activity in a RichEditor and returns it to the
 * calling activity. onCreate runs setBasicUI, initViews and addListeners in that order; the
 * listeners depend on views found in initViews. Content comes from a built-in template, then an
 * optional "modifyContent" extra, then a "write_content_diyong" draft in the "staues" preferences.
 * Commit sends back the editor's HTML unchecked under WRITE_CONTENT with RESULT_OK; back finishes
 * with no result.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.RichEditor;

/**
 * 抵扣券文字
 */

public class ContentWriteCouponDiyongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name of the result-intent extra that carries the edited HTML back to the caller.
     */
    public static final String WRITE_CONTENT = "WRITE_CONTENT";

    private Button bt_commit;
    private TextView tv_number, tv_back, tv_content, mPreview;
    private RichEditor et_feedback;
    /**
     * Default HTML, loaded first and used as the preference fallback when no "modifyContent" extra
     * arrives.
     */
    private String con_write = "<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">由商家发起活动，向用户发放抵扣券，设置抵扣券金额与限制使用条件。</div>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android refuses window feature requests after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_content_write);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {


        bt_commit = (Button) findViewById(R.id.bt_commit);
        mPreview = (TextView) findViewById(R.id.tv_view);
        et_feedback = (RichEditor) findViewById(R.id.et_feedback);

        et_feedback.setPlaceholder("在此输入...");

        et_feedback.setHtml(con_write);

        tv_number = (TextView) findViewById(R.id.tv_number);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("活动内容");

        // Order of loads: the template, then the "modifyContent" extra, then the draft under
        // "write_content_diyong" in "staues". The draft is applied last; with none, the extra or
        // else the template stays.
        String modifyContent = getIntent().getStringExtra("modifyContent");
        et_feedback.setHtml(modifyContent);

        SharedPreferences sharedPreferences = getSharedPreferences("staues", Activity.MODE_PRIVATE);

        // Example: no draft and no extra give con_write; no draft and extra "<p>Y</p>" give
        // "<p>Y</p>".
        et_feedback.setHtml(sharedPreferences.getString("write_content_diyong", modifyContent == null ? con_write : modifyContent));

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);

        // Copies each string the editor reports on change into the preview TextView.
        et_feedback.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mPreview.setText(text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                String html = et_feedback.getHtml();

                // The HTML is returned whatever it holds, empty included.
                Intent data = new Intent();
                data.putExtra(WRITE_CONTENT, html);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.tv_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;

        }

    }
}
