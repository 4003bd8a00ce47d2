/*
 * Edits the HTML description of a discount activity in a RichEditor and returns it to the caller
 * only when it is not empty. initViews must run before addListeners, which attaches click handlers
 * and a preview mirror to the views that initViews looks up. The editor is filled from a template,
 * then from a "modifyContent" extra, then from a "write_content_coupon" draft in the "staues"
 * preferences. On commit, non-empty HTML goes back with RESULT_OK under WRITE_CONTENT; empty HTML
 * raises a caution toast instead.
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
 * 折扣文字
 */

public class ContentWriteCouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the edited HTML in the result intent; callers read the result with this constant.
     */
    public static final String WRITE_CONTENT= "WRITE_CONTENT";

    private Button bt_commit;
    private TextView tv_number, tv_back, tv_content,mPreview;
    private RichEditor et_feedback;

    String trim="";
    /**
     * Template HTML loaded first, and used again when there is no saved draft and no
     * "modifyContent" extra.
     */
    private String  con_write="<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">由商家发起折扣活动，选择参与折扣的活动商品以及数量，并设置活动折扣。</div>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed before setContentView because Android only accepts window feature requests before
        // content exists.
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

        // Three loads in sequence: the template, the "modifyContent" extra, and last the draft
        // under "write_content_coupon". With no draft the extra or the template stays.
        String modifyContent = getIntent().getStringExtra("modifyContent");
        et_feedback.setHtml(modifyContent);

        SharedPreferences sharedPreferences = getSharedPreferences("staues", Activity.MODE_PRIVATE);

        // Example: extra "<p>X</p>" and no draft give "<p>X</p>"; a saved draft wins over both the
        // extra and the template.
        et_feedback.setHtml(sharedPreferences.getString("write_content_coupon", modifyContent == null ? con_write : modifyContent));

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);

        // Each text change the editor reports is written into the preview view, keeping the two in
        // step.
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

                // Blocks only the exact empty string. Any other HTML, and a null result (since
                // "".equals(null) is false), is returned.
                if("".equals(html)){
                    ToastStyle.showToastCaution(ContentWriteCouponActivity.this,"请填写内容");
                }else{
                    // Sets RESULT_OK with the HTML before finish, so the caller's result callback
                    // receives it.
                    Intent data=new Intent();
                    data.putExtra(WRITE_CONTENT,html);
                    setResult(RESULT_OK,data);
                    finish();
                }

                break;
            case R.id.tv_back:
                // Closes the screen without a result, which the caller sees as RESULT_CANCELED.
                finish();
                break;

        }

    }
}
