/*
 * Edits the general coupon usage-limit text as HTML in a rich editor and returns it to the caller.
 * The starting text is the built-in list, which onStart replaces with any draft saved under
 * "LimitContentCoupon" in the "staues" preferences. onStop saves the editor's HTML under that key
 * whenever the screen stops, including after submit or back. The preview TextView follows each
 * edit through the text-change listener.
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

public class ContentCouponLimitActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Same string as the other limit editors' constant, so a caller reads the result the same way
     * whichever editor it started.
     */
    public static final String WRITE_CONTENT_LIMIT = "WRITE_CONTENT_LIMIT";
    private Button bt_commit;//提交
    private RichEditor et_feedback;//编辑文本
    private TextView mPreview;
    private TextView tv_number;//字数限制（暂时不用）
    private TextView tv_back,tv_content;//头部返回


    //预先加载编辑框内容
    public String content=("<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">" +
            "&bull; 每桌仅可使用一张优惠券<br />" +
            "&bull; 不与店内其他优惠同享<br />" +
            "&bull; 本优惠券仅支持到店就餐，不能用于送餐服务<br />" +
            "&bull; 部分特价商品不参与打折，实际以商家告知为准</div>"
    );




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as Android requires for window features.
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
        // Shows the default first; onStart may overwrite it with a stored draft.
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

                // The getHtml result is checked only against the empty string; any other value,
                // even blank markup, is returned.
                if ("".equals(content_commit)) {
                    ToastStyle.showToastCaution(this, "填写不能为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra(WRITE_CONTENT_LIMIT, content_commit);
                // The result goes out under WRITE_CONTENT_LIMIT with RESULT_OK. finish then
                // triggers onStop, which also stores it as the draft.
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
        // An absent key gives back the current field, which is the default on first launch.
        content = preferences.getString("LimitContentCoupon", content);
        et_feedback.setHtml(content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("LimitContentCoupon", et_feedback.getHtml()).commit();
        Log.d("保存的值", "onStop: "+et_feedback.getHtml());
    }
}
