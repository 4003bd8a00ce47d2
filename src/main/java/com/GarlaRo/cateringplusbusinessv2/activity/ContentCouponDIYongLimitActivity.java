/*
 * Lets the user edit rich-text coupon usage limits and returns the HTML to the calling screen.
 * onCreate builds the views and listeners. onStart then swaps the built-in default for any draft
 * stored under "LimitContentDiyong" in the "staues" preferences, and onStop writes the editor's
 * HTML back there. Submitting non-empty HTML returns it with RESULT_OK. The back view finishes
 * with no result, yet the draft is still saved.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.RichEditor;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;

public class ContentCouponDIYongLimitActivity extends BaseActivity implements View.OnClickListener
{
    public static final String WRITE_CONTENT_LIMIT = "WRITE_CONTENT_LIMIT";
    private Button bt_commit;//提交
    private RichEditor et_feedback;//编辑文本
    private TextView mPreview;
    private TextView tv_number;//字数限制（暂时不用）
    private TextView tv_back,tv_content;//头部返回


    //预先加载编辑框内容
    public String  content=("<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">" +
            "&bull; 不能兑换现金<br />" +
            "&bull; 仅可用于商户规定商品的抵扣，不与店内其他优惠同享<br />" +
            "&bull; 本优惠券仅支持到店就餐，不能用于送餐服务</div>"
    );




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_content_write);
        setBasicUI();
        // Runs before addListeners, which uses the views looked up here.
        initViews();
        addListeners();

    }

    @Override
    public void initViews()
    {
        bt_commit = (Button)findViewById(R.id.bt_commit);
        mPreview = (TextView)findViewById(R.id.tv_view);
        et_feedback = (RichEditor)findViewById(R.id.et_feedback);//编辑文本控件
        et_feedback.setPlaceholder("在此输入...");
        et_feedback.setHtml(content);

        tv_number = (TextView)findViewById(R.id.tv_number);//字数限制
        tv_back = (TextView)findViewById(R.id.tv_back);//头部返回
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_content.setText("使用限制");

    }

    @Override
    public void addListeners()
    {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        et_feedback.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                mPreview.setText(text);
            }
        });
    }


    //onClick事件
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.bt_commit:

                String content_commit = et_feedback.getHtml();

                // Only an exactly empty string is rejected; markup with no visible text still
                // passes.
                if ("".equals(content_commit)) {
                    ToastStyle.showToastCaution(this, "填写不能为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra(WRITE_CONTENT_LIMIT, content_commit);
                // Back finishes without this call, so the caller then gets RESULT_CANCELED and no
                // extra.
                setResult(RESULT_OK, intent);

                finish();

                break;

            case R.id.tv_back:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        // Falls back to the field when the key is absent, so a first visit shows the default list.
        content = preferences.getString("LimitContentDiyong", content);
        et_feedback.setHtml(content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Runs on submit and on back alike; commit writes synchronously, before the log line.
        edit.putString("LimitContentDiyong", et_feedback.getHtml()).commit();
        Log.d("保存的值", "onStop: "+et_feedback.getHtml());
    }
}
