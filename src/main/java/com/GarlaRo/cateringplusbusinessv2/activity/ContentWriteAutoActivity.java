/*
 * Edits the HTML text of a custom activity in a RichEditor and returns it to the caller, but
 * refuses to return empty content. initViews loads the editor from a template, an optional
 * "modifyContent" extra and a draft in the "staues" preferences. addListeners then attaches the
 * back and commit clicks and a listener that mirrors editor text into a preview view, so it must
 * run after initViews. onClick either returns the HTML with RESULT_OK or shows a caution toast and
 * keeps the screen open.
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
 * 自定义活动文字
 */

public class ContentWriteAutoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result-intent key for the edited HTML; the caller uses the same string to read it.
     */
    public static final String WRITE_CONTENT= "WRITE_CONTENT";

    private Button bt_commit;
    private TextView tv_number, tv_back, tv_content,mPreview;
    private RichEditor et_feedback;
    /**
     * Template HTML shown when neither the intent extra nor a saved "write_content_auto" draft
     * supplies content.
     */
    private String con_write="<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">由商家提交自定义活动的申请> 完成活动详情设置> 等待后台审核> 审核成功（活动上线）</div>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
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
        // The editor is loaded in three steps: the template, then the "modifyContent" extra, then
        // the draft under "write_content_auto". The draft comes last; with none, the extra or the template stays.
        String modifyContent = getIntent().getStringExtra("modifyContent");
        et_feedback.setHtml(modifyContent);

        SharedPreferences sharedPreferences = getSharedPreferences("staues", Activity.MODE_PRIVATE);

        // Example: if a draft is saved, it replaces whatever the extra set. If there is none and
        // the extra is null, con_write is loaded again.
        et_feedback.setHtml(sharedPreferences.getString("write_content_auto", modifyContent == null ? con_write : modifyContent));

    }
    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);

        // Keeps the preview TextView in step with the editor by copying each reported text change.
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
                String html = et_feedback.getHtml();

                // Only the exact empty string is rejected. Content such as "<br>" is returned.
                // "".equals(null) is false, so a null result takes the else branch.
                if("".equals(html)){
                    ToastStyle.showToastCaution(ContentWriteAutoActivity.this,"请填写内容");
                }else{

                    // The HTML goes back under WRITE_CONTENT with RESULT_OK, and finish then hands
                    // it to the caller.
                    Intent data=new Intent();
                    data.putExtra(WRITE_CONTENT,html);
                    setResult(RESULT_OK,data);
                    finish();
                }

                break;
            case R.id.tv_back:
                // Leaves without setting a result, so the caller gets RESULT_CANCELED.
                finish();
                break;

        }

    }
}
