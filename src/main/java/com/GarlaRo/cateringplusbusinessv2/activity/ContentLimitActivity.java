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

/**
 * Offers a rich-text editor for the general usage limits of a deal, starting from a two-item
 * default list, and returns the edited HTML to its caller. onStart loads a draft saved under
 * "LimitContent" in the "staues" preferences. onStop saves the editor's HTML under that key, so
 * the last edit reappears next time. Submitting an empty editor shows a caution toast and the
 * screen stays open.
 */
public class ContentLimitActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Extra key for the returned HTML; identical in every limit editor.
     */
    public static final String WRITE_CONTENT_LIMIT = "WRITE_CONTENT_LIMIT";
    private Button bt_commit;//提交
    private RichEditor et_feedback;//编辑文本
    private TextView mPreview;
    private TextView tv_number;//字数限制（暂时不用）
    private TextView tv_back,tv_content;//头部返回


    //预先加载编辑框内容
    public String  content=("<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">" +
                            "&bull; 不与店内其他优惠同享<br />"+
                            "&bull; 本优惠券仅支持到店就餐，不能用于送餐服务</div>");




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before the content view is set.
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
        // The default appears first; a saved draft loaded in onStart takes its place.
        et_feedback.setHtml(content);
        tv_number = (TextView)findViewById(R.id.tv_number);//字数限制
        tv_back = (TextView)findViewById(R.id.tv_back);//头部返回
        tv_content = (TextView)findViewById(R.id.tv_content);//页眉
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

                // Compares with the empty string only, so whitespace or empty tags still count as
                // content.
                if ("".equals(content_commit)) {
                    ToastStyle.showToastCaution(this, "填写不能为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra(WRITE_CONTENT_LIMIT, content_commit);
                // With RESULT_OK set, finish delivers the HTML. onStop then also keeps it as the
                // draft.
                setResult(RESULT_OK, intent);

                finish();

                break;

            case R.id.tv_back:
                // Closes without a result, so the caller receives RESULT_CANCELED.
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
        // A missing key returns the current field, which is the default on first run.
        content = preferences.getString("LimitContent", content);
        et_feedback.setHtml(content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Writes synchronously with commit. The key must match the one read in onStart.
        edit.putString("LimitContent", et_feedback.getHtml()).commit();
        Log.d("保存的值", "onStop: "+et_feedback.getHtml());
    }
}
