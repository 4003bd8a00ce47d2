/*
 * Provides a rich-text editor for the usage limits of a flash sale and passes the final HTML back
 * as the activity result. Text starts from the built-in default and is replaced in onStart by any
 * draft under "LimitContentFlashSake" in the "staues" preferences. onStop writes it back there.
 * Submit rejects an empty editor with a caution toast; back closes without a result.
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

public class ContentFlashSaleLimitActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Result extra key, shared by name with the other limit editors.
     */
    public static final String WRITE_CONTENT_LIMIT = "WRITE_CONTENT_LIMIT";
    private Button bt_commit;//提交
    private RichEditor et_feedback;//编辑文本
    private TextView mPreview;
    private TextView tv_number;//字数限制（暂时不用）
    private TextView tv_back,tv_content;//头部返回

    //预先加载编辑框内容
    public String  content=("<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">" +
            "&bull; 须在规定时间段内进行消费，过期作废<br />" +
            "&bull; 恕不与新客优惠券或其他优惠共同使用<br />" +
            "&bull; 本优惠券仅支持到店就餐，不能用于送餐服务</div>");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_content_write);
        setBasicUI();
        initViews();
        // Listeners are attached only after initViews has assigned the views they need.
        addListeners();

    }

    @Override
    public void initViews()
    {      bt_commit = (Button)findViewById(R.id.bt_commit);
        mPreview = (TextView)findViewById(R.id.tv_view);
        et_feedback = (RichEditor)findViewById(R.id.et_feedback);//编辑文本控件
        et_feedback.setPlaceholder("在此输入...");
        et_feedback.setHtml(content);
        tv_number = (TextView)findViewById(R.id.tv_number);//字数限制
        tv_back = (TextView)findViewById(R.id.tv_back);//头部返回
        tv_content = (TextView)findViewById(R.id.tv_content);
        // Header title. All the limit editors share activity_content_write, so each sets its own.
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

                // An empty editor keeps the screen open with a toast; nothing is returned or
                // finished.
                if ("".equals(content_commit)) {
                    ToastStyle.showToastCaution(this, "填写不能为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra(WRITE_CONTENT_LIMIT, content_commit);
                // RESULT_OK is set before finish so the caller gets the HTML.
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
        // This key must match the one written in onStop, or saved drafts would not load.
        content = preferences.getString("LimitContentFlashSake", content);
        et_feedback.setHtml(content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // commit blocks until the write is done, so the draft is stored before the activity is
        // gone.
        edit.putString("LimitContentFlashSake", et_feedback.getHtml()).commit();
        Log.d("保存的值", "onStop: "+et_feedback.getHtml());
    }
}
