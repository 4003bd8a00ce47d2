/*
 * Reopens an existing limit text, passed in the "modifyCommit" intent extra, in the rich-text
 * editor so the user can change it and return the new HTML. Unlike the other limit editors, it has
 * no default list and saves no draft to preferences, so unsubmitted edits are lost when it closes.
 * Submit returns non-empty HTML with RESULT_OK under WRITE_CONTENT_LIMIT; back closes with no
 * result.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.RichEditor;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;

public class ContentLimitModifyActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Same key as the other editors, so callers read the edited text the same way.
     */
    public static final String WRITE_CONTENT_LIMIT = "WRITE_CONTENT_LIMIT";
    private Button bt_commit;//提交
    private RichEditor et_feedback;//编辑文本
    private TextView mPreview;
    private TextView tv_number;//字数限制（暂时不用）
    private TextView tv_back,tv_content;//头部返回


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_content_write);
        setBasicUI();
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

        tv_number = (TextView)findViewById(R.id.tv_number);//字数限制
        tv_back = (TextView)findViewById(R.id.tv_back);//头部返回
        tv_content = (TextView)findViewById(R.id.tv_content);//页眉

        // The header reads 活动限制 here, where the other editors show 使用限制.
        tv_content.setText("活动限制");

        String modifyCommit = getIntent().getStringExtra("modifyCommit");

        // The starting HTML comes only from the caller's intent; nothing else sets it.
        et_feedback.setHtml(modifyCommit);//注入原始记录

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

                // Only an exact empty string is refused; the editor stays open with a toast.
                if ("".equals(content_commit)) {
                    ToastStyle.showToastCaution(this, "填写不能为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra(WRITE_CONTENT_LIMIT, content_commit);
                setResult(RESULT_OK, intent);

                finish();

                break;

            case R.id.tv_back:
                // Closes without setResult, so the caller gets RESULT_CANCELED.
                finish();
                break;

            default:
                break;
        }
    }

}
