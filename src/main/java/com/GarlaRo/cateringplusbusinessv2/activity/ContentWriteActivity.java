/*
 * Lets the user edit an HTML description in a RichEditor and sends the edited HTML back to the
 * activity that started it. onCreate calls setBasicUI, initViews and addListeners in that order,
 * because addListeners attaches listeners to views that initViews finds. initViews fills the
 * editor from a built-in template, an optional intent extra and a draft in the "staues"
 * preferences. Each change in the editor is copied into a preview TextView. Commit returns the
 * HTML under WRITE_CONTENT with RESULT_OK; back only finishes.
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
 * 文字编辑
 */

public class ContentWriteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which the edited HTML is put into the result intent; the caller reads it back with
     * this same key.
     */
    public static final String WRITE_CONTENT= "WRITE_CONTENT";

    private Button bt_commit;
    private TextView tv_number, tv_back, tv_content,mPreview;
    private RichEditor et_feedback;
    /**
     * Default HTML for the editor. It is loaded first and is also the fallback when there is
     * neither a "modifyContent" extra nor a saved draft.
     */
    private String  con_write="<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">由商家" +
            "发起拼团活动，选择需要开团的产品，设置拼团的价格以及成团人数即可开团。<br />" +
            "拼团流程：选择心仪的商品>点击开团或选择参团>验证手机号码参团>邀请好友参团>达到人数拼团成功；</div>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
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
        // Order matters: the template is set first, then the caller's "modifyContent" extra, then
        // the draft under "write_content_orderping". The saved draft is applied last; with none
        // saved, the extra or else the template stays.
        String modifyContent = getIntent().getStringExtra("modifyContent");
        et_feedback.setHtml(modifyContent);

        SharedPreferences sharedPreferences = getSharedPreferences("staues", Activity.MODE_PRIVATE);

        // Example: with no draft and the extra "<p>A</p>", getString returns "<p>A</p>". With no
        // draft and no extra, it returns con_write.
        et_feedback.setHtml(sharedPreferences.getString("write_content_orderping", modifyContent == null ? con_write : modifyContent));

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);

        // Copies every string the editor reports on change into the preview view, so the preview
        // stays in step with the editor.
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
                // The HTML is returned as the editor holds it, even when it is an empty string.
                String html = et_feedback.getHtml();
                Intent data=new Intent();
                data.putExtra(WRITE_CONTENT,html);
                setResult(RESULT_OK,data);
                finish();
                break;
            case R.id.tv_back:
                // Finishing without setResult gives the caller RESULT_CANCELED and no data intent.
                finish();
                break;

        }

    }
}
