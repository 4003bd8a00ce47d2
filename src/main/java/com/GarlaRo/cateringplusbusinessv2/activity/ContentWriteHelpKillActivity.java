/*
 * Lets the user edit a bargaining activity's description as HTML and hands it back to the calling
 * activity. onCreate sets up the window, then initViews fills the editor, then addListeners wires
 * the clicks and the live preview using the fields initViews assigned. The editor starts with the
 * default text, then the caller's "modifyContent" extra, then a value stored in the "staues"
 * preferences. Commit returns the HTML under WRITE_CONTENT with RESULT_OK.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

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
 * 填写内容页面
 * 砍价内容编辑页面
 */
public class ContentWriteHelpKillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the edited HTML in the result Intent; the caller reads the result back with
     * the same key.
     */
    public static final String WRITE_CONTENT = "WRITE_CONTENT";//返回参数KEY值
    private Button bt_commit;
    private RichEditor et_feedback;
    private TextView mPreview;
    private TextView tv_back, tv_content;
    private TextView tv_number;
    /**
     * Default description in HTML, used when neither the intent nor the preferences supply
     * content.
     */
    private String con_write = "<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">由商家发起砍价活动，选择可参与活动的产品并设置产品底价。用户参与通过分享QQ、微信朋友圈等方式邀请好友帮忙砍价。<br />" +
            "砍价流程：提交砍价申请>邀请好友砍价>到达成交时间（最终消费成交价格以每个用户实际砍价为准）；</div>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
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
        mPreview = (TextView) findViewById(R.id.tv_view);
        et_feedback = (RichEditor) findViewById(R.id.et_feedback);
        et_feedback.setPlaceholder("在此输入...");
        et_feedback.setHtml(con_write);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("活动内容");

        String modifyContent = getIntent().getStringExtra("modifyContent");
        et_feedback.setHtml(modifyContent);
        SharedPreferences sp = getSharedPreferences("staues", MODE_PRIVATE);
        // Each setHtml replaces the editor content, so this stored value wins over the default
        // text and modifyContent; with nothing stored modifyContent, or else the default text, stays.
        et_feedback.setHtml(sp.getString("write_conten_helpt", modifyContent == null ? con_write : modifyContent));
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        //实时监听输入内容
        et_feedback.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Copies the text the editor reports on each change into the preview view.
                mPreview.setText(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                String html = et_feedback.getHtml();
                // An empty editor blocks commit with a warning toast and keeps the page open.
                if ("".equals(html)) {
                    ToastStyle.showToastCaution(ContentWriteHelpKillActivity.this, "请填写内容");
                } else {
                    Intent data = new Intent();
                    data.putExtra(WRITE_CONTENT, html);
                    // RESULT_OK plus the HTML lets the caller's result handler pick up the new
                    // content.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.tv_back:
                //返回
                finish();
                break;
        }
    }
}
