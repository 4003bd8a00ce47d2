/*
 * Edits the HTML description of a limited-time offer in a RichEditor and sends it back to the
 * caller, refusing to send empty content. onCreate calls initViews before addListeners, because
 * the click handlers and the preview mirror attach to views that initViews finds. The editor gets
 * a template, then an optional "modifyContent" extra, then any "write_content_flashsale" draft
 * from the "staues" preferences, with the last one applied winning. On commit, non-empty HTML is
 * returned with RESULT_OK under WRITE_CONTENT; empty HTML shows a caution toast and the screen
 * stays open.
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
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;

/**
 * 限时优惠文字编辑
 */

public class ContentWriteFlashSelaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the edited HTML in the result intent; the caller reads the result with the same
     * constant.
     */
    public static final String WRITE_CONTENT = "WRITE_CONTENT";

    private Button bt_commit;
    private TextView tv_number, tv_back, tv_content, mPreview;
    private RichEditor et_feedback;
    /**
     * Template HTML used at start, and again when neither a draft nor the "modifyContent" extra is
     * present.
     */
    private String con_write = "<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">由商家发起限时优惠活动，选择可参与活动的产品并设置折扣价、可抢购的产品数量以及活动具体时间段；</div>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires; a later request would throw.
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


        // The editor is filled in order: the template, the "modifyContent" extra, then the draft
        // under "write_content_flashsale". The draft is set last; with none, the extra or the template stays.
        String modifyContent = getIntent().getStringExtra("modifyContent");
        et_feedback.setHtml(modifyContent);

        SharedPreferences sharedPreferences = getSharedPreferences("staues", Activity.MODE_PRIVATE);

        // Example: a saved draft replaces the extra. With no draft and a null extra, con_write is
        // set once more.
        et_feedback.setHtml(sharedPreferences.getString("write_content_flashsale", modifyContent == null ? con_write : modifyContent));

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);

        // Mirrors every text change from the editor into the preview view.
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
                // Only the exact empty string triggers the toast. Markup such as "<br>" passes,
                // and so does null, because "".equals(null) is false.
                if ("".equals(html)) {
                    ToastStyle.showToastCaution(ContentWriteFlashSelaActivity.this, "请填写内容");
                } else {
                    // Attaches the HTML under WRITE_CONTENT with RESULT_OK before finish, so the
                    // caller receives it in its result callback.
                    Intent data = new Intent();
                    data.putExtra(WRITE_CONTENT, html);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.tv_back:
                // Ends the screen without setting a result, so the caller sees RESULT_CANCELED.
                finish();
                break;

        }

    }
}
