/*
 * Edits a coupon's usage-limit text as HTML in a RichEditor and returns it to the caller under
 * WRITE_CONTENT_LIMIT. The editor starts from a default bullet list, which onStart replaces with
 * whatever onStop last saved under the LimitContentAuto key in the 'staues' preferences. An
 * unfinished edit therefore survives leaving the screen.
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

/**
 * 写入使用限制内容
 * 
 */
public class ContentAutoActivityActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tv_number;
    private TextView mPreview;
    private TextView tv_back;
    private TextView tv_content;
    private RichEditor et_feedback;
    private Button bt_commit;
    /**
     * Default HTML used when no draft is stored; after onStart it holds the saved draft instead.
     */
    public String content = "<div style=\"padding:5px;line-height:1.6; color:#333;font-size:14px;\">" +
            "&bull; 本优惠券仅支持到店就餐，不能用于送餐服务<br />" +
            "&bull; 不与店内其他优惠同享</div>";
    public static final String WRITE_CONTENT_LIMIT="WRITE_CONTENT_LIMIT";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_content_write);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        bt_commit = (Button) findViewById(R.id.bt_commit);
        mPreview = (TextView)findViewById(R.id.tv_view);
        et_feedback = (RichEditor)findViewById(R.id.et_feedback);
        et_feedback.setPlaceholder("在此输入...");
        et_feedback.setHtml(content);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("使用限制");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        et_feedback.setOnTextChangeListener(new RichEditor.OnTextChangeListener(){
        	@Override	
        	public void onTextChange(String text) {
        		// Mirrors each text the editor reports into the preview view.
        		mPreview.setText(text);
        	}
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit://点击保存
            	String html = et_feedback.getHtml();
            	// Only an exactly empty string is refused; markup that displays nothing still
            	// passes and is returned.
            	if ("".equals(html)) {
					ToastStyle.showToastCaution(this, "填写不能为空");
				}else {
					Intent intent = new Intent();
					intent.putExtra(WRITE_CONTENT_LIMIT,html);
					// The caller receives the HTML only through save; back finishes without a
					// result.
					setResult(RESULT_OK,intent);
					finish();
				}
                break;
            case R.id.tv_back://返回
                finish();
                break;
        }
    }
    
    /**
     * 保持输入内容
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	SharedPreferences sp = getSharedPreferences("staues", MODE_PRIVATE);
		// onStart runs after onCreate, so a saved draft overrides the default set in initViews;
		// the default applies only while the key is absent.
		String savedContent = sp.getString("LimitContentAuto", content);
		content=savedContent;
    	et_feedback.setHtml(content);
    }
    
    /**
     * 保存输入内容
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	SharedPreferences sp = getSharedPreferences("staues", MODE_PRIVATE);
    	// commit writes synchronously, so the next onStart reads this value; the draft is stored
    	// whether or not save was pressed.
    	sp.edit().putString("LimitContentAuto", et_feedback.getHtml()).commit();
    	Log.d("保存的值", "onStop: "+et_feedback.getHtml());
    }
}
