/*
 * Edits the HTML description of a spend-threshold discount activity in a RichEditor and passes it
 * back to the calling activity. initViews loads a built-in template, then an optional
 * "modifyContent" intent extra, then any draft saved under "write_content_consub" in the "staues"
 * preferences. addListeners must follow initViews, because it wires click handlers and a preview
 * mirror onto the views found there. Commit returns the editor's HTML, whatever it holds, under
 * WRITE_CONTENT with RESULT_OK; back finishes with no result.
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
 * 消费满减文字
 */

public class ContentWriteConsubActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key the caller uses to pull the edited HTML out of the result intent.
     */
    public static final String WRITE_CONTENT= "WRITE_CONTENT";

    private Button bt_commit;
    private TextView tv_number, tv_back, tv_content,mPreview;
    private RichEditor et_feedback;
    /**
     * Default editor HTML. It is also the preference fallback when the intent carries no
     * "modifyContent" extra.
     */
    private String  con_write="<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">由商家发起消费满减活动，设置消费满减的条件以及金额。</div";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_content_write);

        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {


        bt_commit = (Button) findViewById(R.id.bt_commit);
        mPreview= (TextView) findViewById(R.id.tv_view);
        et_feedback = (RichEditor) findViewById(R.id.et_feedback);

        et_feedback.setPlaceholder("在此输入...");
        et_feedback.setHtml(con_write);

        tv_number = (TextView) findViewById(R.id.tv_number);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_content.setText("活动内容");
        // Loading order: the template, then the "modifyContent" extra, then the draft saved under
        // "write_content_consub". The preference is read last, and if it is missing the extra or
        // else the template stays.
        String modifyContent = getIntent().getStringExtra("modifyContent");
        et_feedback.setHtml(modifyContent);

        SharedPreferences sharedPreferences = getSharedPreferences("staues", Activity.MODE_PRIVATE);

        // Example: with no saved draft and no extra, getString returns con_write, so the template
        // shown first ends up shown again.
        et_feedback.setHtml(sharedPreferences.getString("write_content_consub", modifyContent == null ? con_write : modifyContent));

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);

        // Mirrors each text-change string from the editor into the preview TextView.
        et_feedback.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mPreview.setText(text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_commit:
                // Returned without any content check, so empty HTML is passed back too.
                String html = et_feedback.getHtml();

                    Intent data=new Intent();
                    data.putExtra(WRITE_CONTENT,html);
                    setResult(RESULT_OK,data);
                    finish();
                break;
            case R.id.tv_back:
                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
                break;

        }

    }
}
