/*
 * Lets a merchant create a custom activity with a picture, stores, a title, content, usage limits
 * and a single deadline, then post it. initViews looks up every view by id, all clicks go through
 * one onClick switch, and two picker screens report back through onActivityResult into labels and
 * the write and write_limit fields. uploadData validates in a fixed order and also rejects the
 * deadline when TimeUtils.compareDate returns 1 against the current time. Only then does it send
 * the POST whose reply decides whether the screen closes.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ChooseTimeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.TimeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFreeActivity extends BaseActivity implements View.OnClickListener {
	
	public LinearLayout time;
	public LinearLayout store;
	public LinearLayout activity_theme;
	private Button bt_commit;
	public LinearLayout content;
	public LinearLayout choise;
	public LinearLayout ll_take_photos;
	private ImageView iv_iamge;
	private RelativeLayout rl_photos;
	private TextView tv_content;
	private TextView tv_back;
	private TextView tv_content_write;
	private TextView tv_store;
	private TextView tv_time;
	private EditText tv_theme;
    MyListView lv_store;
    List<DoorsManagerBean.Result> list;
    private TextView tv_choise;
    /**
     * Raw, possibly HTML, strings from the two picker screens. These are what is posted, while the
     * labels show the rendered text.
     */
    private String write_limit="";
    private String write="";
    private static final int CONTENT_LIMIT = 12;
    /**
     * Request code for the content screen; 3 here versus 12 for the limit screen lets
     * onActivityResult route each result.
     */
    private static final int CONTENT = 3;
    private ImageView iv_delete;
    private TextView tv_activity_example;
    
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_auto_act);
		setBasicUI();
		initViews();
		addListeners();
		doorManagerBase(AddFreeActivity.this);
	}
	@Override
	public void initViews() {
		
		// Every view, including the clickable rows, is found by id here rather than injected, so
		// initViews must run before addListeners or the listener calls would hit null fields.
		tv_content_write = (TextView) findViewById(R.id.tv_content_write);
		tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_store = (TextView) findViewById(R.id.tv_store);
		tv_choise = (TextView) findViewById(R.id.tv_choise);
		
		// The title is an editable field whose trimmed text is both validated and sent.
		tv_theme = (EditText) findViewById(R.id.tv_theme);
		
		time = (LinearLayout) findViewById(R.id.time);
		
		store = (LinearLayout) findViewById(R.id.store);
		
		content = (LinearLayout) findViewById(R.id.content);
		
		choise = (LinearLayout) findViewById(R.id.choise);

		
		bt_commit = (Button) findViewById(R.id.bt_commit);
		
		
		tv_back=(TextView) findViewById(R.id.tv_back);
		
		tv_content=(TextView) findViewById(R.id.tv_content);
		
		tv_content.setText("新增活动");
		
		mInflater=LayoutInflater.from(this);
		
		rl_photos=(RelativeLayout) findViewById(R.id.rl_photos);
		
		ll_take_photos=(LinearLayout) findViewById(R.id.ll_take_photos);
		
		iv_iamge=(ImageView) findViewById(R.id.iv_iamge);
		
		iv_delete=(ImageView) findViewById(R.id.iv_delete);
		
		// 初始化pop
		initPopupWindow();
		
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
		tv_activity_example.setOnClickListener(this);
		time.setOnClickListener(this);
		store.setOnClickListener(this);
		content.setOnClickListener(this);
		choise.setOnClickListener(this);
		iv_iamge.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		ll_take_photos.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent=null;
		
		switch (v.getId()) {
		case R.id.store:
			
			chooseStoreDialogBase(AddFreeActivity.this,tv_store);
			
			break;
		case R.id.bt_commit:
			uploadData();
			
			break;
		case R.id.iv_iamge:
			
			Intent bigImageIntent=new Intent(AddFreeActivity.this,ImageBigActivity.class);
			
			// The stored picture path is relative, so the host is prefixed before opening the
			// full-size viewer.
			bigImageIntent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
			
			startActivity(bigImageIntent);
			
			break;
			
		case  R.id.iv_delete:
			rl_photos.setVisibility(View.GONE);
			ll_take_photos.setVisibility(View.VISIBLE);
			// An empty path makes the picture check in uploadData fail until a new picture is set.
			uploadedPicturePath="";
			break;
			
		case R.id.ll_take_photos:
			showPopupWindow();
			hideKeyboard();
			break;
			
		case R.id.content:
			
			 intent=new Intent(this,ContentWriteAutoActivity.class);
			 startActivityForResult(intent,CONTENT);
			break;
		case R.id.time:
			
			// The deadline is picked straight into tv_time. Its text is what gets validated and
			// compared with the current time, and it is sent as limitTime.
			ChooseTimeUtils.chooseTime(this,tv_time);
			    
			break;
		case R.id.choise:
			
			 intent=new Intent(this,ContentAutoActivityActivity.class);
			
			 startActivityForResult(intent,CONTENT_LIMIT);
			
			break;
		case R.id.tv_back:
			AddFreeActivity.this.finish();
			break;
			
		//点击文案范例
		case R.id.tv_activity_example:
			// 判断网络是否连接
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				NetWorkUtils.showDialognetDialog(this);
				return;
			}
			intent = new Intent(this, OpenStoreHandbookActivity.class);
			intent.putExtra("Website", 11);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	
	private void uploadData() {
		
		
		// Checks run in this order and stop at the first failure, which shows a caution toast. For
		// example, a 21-character title with everything else filled only triggers the 20-character
		// message.
		if(uploadedPicturePath.equals(""))
		{
			ToastStyle.showToastCaution(AddFreeActivity.this, "图片没有上传哦");
		}else if(tv_store.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFreeActivity.this, "你还没有选择门店");
		}else if(tv_theme.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFreeActivity.this, "你还没有填写活动主题");
		}else if(tv_theme.getText().toString().trim().length()>20)
		{
			ToastStyle.showToastCaution(AddFreeActivity.this, "活动主题最多只能20个字符哦");
			
		}else if(tv_content_write.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFreeActivity.this, "你还没有选择活动内容");
			
		}else if(tv_choise.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFreeActivity.this, "你还没选择使用限制");
			
		}else if(tv_time.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFreeActivity.this, "你还没选择时间");
		}else{
			
			
			// This runs only after every field check passes. If compareDate(currentTime, deadline)
			// returns 1, submission is blocked with the "validity must be after the current time"
			// toast; any other result proceeds.
			String currentTime =TimeUtils.currentDatetime();
			
			if(TimeUtils.compareDate(currentTime, tv_time.getText().toString().trim())==1)
			{
				
				ToastStyle.showToastCaution(AddFreeActivity.this, "选择有效期必须在当前时间之后哦！");
			}else{
				
				// 判断网络是否连接
				if (!NetWorkUtils.isNetworkAvailable(this)) {
					NetWorkUtils.showDialognetDialog(this);
					return;
				}
				
				// The dialog opens only after the network check, and each callback path below
				// dismisses it.
				dialog.showDialog(AddFreeActivity.this);
				
				String url = "http://www.shop.example/api/v3/activities/customize/insertOrUpdateCustomize";
				
				// A fresh params object per submission keeps fields from an earlier attempt out of
				// this request.
				params = new RequestParams("UTF-8");
				
				Map<Object, Object> map = new HashMap<>();		
				
				map.put("customizeId", "");
				// This fixed type code is sent with every activity from this screen. The empty id
				// goes to the insert-or-update endpoint.
				map.put("customeizeType", "10311002");
				map.put("busUserId", SPUtils.getSaveSP(AddFreeActivity.this, "UserId"));
				map.put("image", uploadedPicturePath);
				map.put("storeIds", chosenStoreIds);
				map.put("title", tv_theme.getText().toString().trim());
				map.put("content", write);
				map.put("limitTime", tv_time.getText().toString().trim());
				map.put("limitations",write_limit);
				
				// The map's fields reach the request only through this call, which receives both
				// the map and params.
				MD5Utils.encrypt(map, params);
				
				httpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
					// 发送失败
					@Override
					public void onFailure(HttpException error,String msg) {
						Log.e("发送验shibai",msg); 
						ToastStyle.showToastError(AddFreeActivity.this, "添加失败");
						dialog.dismissDialog();
					}
					// 成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tianjiazhuangtai",responseInfo.result);
						try {
							// A body that is not a JSON object throws JSONException and is
							// reported as a failed add.
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// optString gives "" for a missing key, so a reply without "success"
							// counts as failure.
							String status = jsonObject.optString("success");// 返回的状态"true".."false"
							String results = jsonObject.optString("result");
							String message = jsonObject.optString("message");
							
							// The result is stored through SPUtils whether or not the add
							// succeeded.
							SPUtils.setSaveSP(AddFreeActivity.this, "couponsId", results);
							
							if(status.equals("true")){
								ToastStyle.showToastCorrect(AddFreeActivity.this, message);
								dialog.dismissDialog();
								// Only a "true" status closes the screen; otherwise the filled
								// form stays for another attempt.
								AddFreeActivity.this.finish();
							}else{
								ToastStyle.showToastError(AddFreeActivity.this, message);
								dialog.dismissDialog();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							ToastStyle.showToastError(AddFreeActivity.this, "添加失败");
							dialog.dismissDialog();
						}
					}
					
					
				});
				
			}
			
		}
		
		
	}
	
	@Override
	public void setImageToView(Intent data) {
		super.setImageToView(data);
		// After the base handling, uploadPic receives the inherited photo and the preview, its
		// container and the add-photo row.
		uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// This is the same "staues" file used by AddFlashSaleActivity; the "write_limit" key is
		// shared, so the last screen to save a limit wins.
		SharedPreferences preferences = getSharedPreferences("staues",
				Context.MODE_PRIVATE);
		
		if (requestCode == CONTENT) {
			if (resultCode == RESULT_OK) {

				String write_content = data.getStringExtra("WRITE_CONTENT");
				// The raw string is kept for the request, while the label below gets the rendered
				// text that validation checks.
				write = write_content;
				preferences.edit().putString("write_content_auto", write_content).commit();
				tv_content_write.setText(Html.fromHtml(write_content));

			}
		}

		if (requestCode == CONTENT_LIMIT) {
			if (resultCode == RESULT_OK) {

				String write_content = data
						.getStringExtra("WRITE_CONTENT_LIMIT");
			    // The raw limit text is posted as "limitations", while tv_choise shows its
			    // rendered form.
			    write_limit = write_content;
				preferences.edit().putString("write_limit", write_content)
						.commit();
				tv_choise.setText(Html.fromHtml(write_limit));

			}
		}

	}

}
