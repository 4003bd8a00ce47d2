/*
 * Lets a merchant fill in a time-limited offer and post it to the server. onCreate builds the
 * views, injects the annotated fields, routes every clickable row to the single onClick switch,
 * and starts the store lookup. onClick opens picker screens under distinct request codes, and
 * onActivityResult copies their replies into the visible labels and into the starTime, overTime,
 * write, write_limit and packageId fields. upLoadingData validates the labels in a fixed order
 * and, only when every check passes, sends those fields as one POST whose reply decides whether
 * the screen closes.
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFlashSaleActivity extends BaseActivity implements View.OnClickListener{

	
	
	/**
	 * Request code for the content-writing screen. The four request codes (2, 3, 12 and 5) differ,
	 * so onActivityResult can tell which screen replied.
	 */
	private static final int CONTENT = 2;

	/**
	 * Request code for the start/end time picker; its result fills tv_time, starTime and overTime.
	 */
	private static final  int REQUEST=3;
	
	

	private ImageView iv_iamge;

	private RelativeLayout rl_photos;

	private TextView tv_content;

	private TextView tv_back;

	private TextView tv_content_write;

	private TextView tv_store;


	private TextView tv_time;

	private TextView tv_theme;

	private EditText tv_price;

	private TextView tv_use_time;
	
	@ViewInject(R.id.price)
	private LinearLayout price;
	
	@ViewInject(R.id.time)
	private LinearLayout time;
	
	@ViewInject(R.id.store)
	private LinearLayout store;
	
	@ViewInject(R.id.activity_theme)
	private LinearLayout activity_theme;
	
	@ViewInject(R.id.bt_commit)
	private Button bt_commit;
	
	
	@ViewInject(R.id.content)
	private LinearLayout content;
	
	
	@ViewInject(R.id.choise)
	private LinearLayout choise;
	
	@ViewInject(R.id.ll_take_photos)
	private LinearLayout ll_take_photos;

	private ImageView iv_delete;
	
	
	/**
	 * Combo id returned by the combo picker. It stays empty when no combo is chosen, and no
	 * validation step checks it before it is sent.
	 */
	private String packageId="";
	
	List<DoorsManagerBean.Result> list;
	
	
	MyListView lv_store;


	private LinearLayout use_time;
	


	/**
	 * Request code for the usage-limit screen; AddFreeActivity uses the same value, 12, for its
	 * own limit screen.
	 */
	private static final int CONTENT_LIMIT = 12;


	private TextView tv_choise;
	
	
	/**
	 * Start and end values, each a date string directly followed by a time string. Both stay empty
	 * until the time picker returns, and TimeUtils.compareDate compares them before submission.
	 */
	private  String  starTime="";
	private  String  overTime="";
	

	/**
	 * Raw limit text as returned by the limit screen, possibly HTML. tv_choise shows only the
	 * rendered form, and this raw string is what gets posted.
	 */
	private String write_limit="";
	
	/**
	 * Raw activity content, possibly HTML, kept for the request while tv_content_write shows the
	 * rendered text.
	 */
	private String write="";
	
	private TextView tv_activity_example;
	
	
	@ViewInject(R.id.taocang)
	private LinearLayout taocang;
	
	private TextView tv_taocang;
	
	
	/**
	 * Request code for the combo picker, whose reply sets tv_taocang and packageId.
	 */
	private static final int CONTENTS = 5;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flash_sale);
		setBasicUI();
		initViews();
		// Injection runs after initViews but before addListeners because bt_commit,
		// ll_take_photos, store, taocang, content, time and choise are set only by their
		// @ViewInject annotations. If listeners were attached first, those fields would still be
		// null.
		ViewUtils.inject(AddFlashSaleActivity.this);
		addListeners();
		doorManagerBase(AddFlashSaleActivity.this);
		
	}
	
	@Override
	public void initViews() {
		use_time = (LinearLayout) findViewById(R.id.use_time);
		use_time.setVisibility(View.GONE);
		tv_back=(TextView) findViewById(R.id.tv_back);
		
		tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
		
		tv_content_write=(TextView) findViewById(R.id.tv_content_write);
		tv_store=(TextView) findViewById(R.id.tv_store);
		tv_taocang=(TextView) findViewById(R.id.tv_taocang);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_theme=(TextView) findViewById(R.id.tv_theme);
		tv_use_time=(TextView) findViewById(R.id.tv_use_time);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_price=(EditText) findViewById(R.id.tv_price);
		tv_choise=(TextView) findViewById(R.id.tv_choise);
		tv_content.setText("新增活动");
		
		mInflater=LayoutInflater.from(this);
		
		rl_photos=(RelativeLayout) findViewById(R.id.rl_photos);
		iv_iamge=(ImageView) findViewById(R.id.iv_iamge);
		iv_delete=(ImageView) findViewById(R.id.iv_delete);
		
		initPopupWindow();
	
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
		tv_activity_example.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		ll_take_photos.setOnClickListener(this);
		store.setOnClickListener(this);
		taocang.setOnClickListener(this);
		content.setOnClickListener(this);
		time.setOnClickListener(this);
		iv_iamge.setOnClickListener(this);
		use_time.setOnClickListener(this);
		choise.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.store:
			
			// The store chooser writes its pick into tv_store. upLoadingData only checks that this
			// label is non-empty, while the ids it sends come from the inherited chosenStoreIds.
			chooseStoreDialogBase(AddFlashSaleActivity.this,tv_store);
			
			break;
		case R.id.bt_commit:
			upLoadingData();
			break;
		case R.id.iv_iamge:
			
			Intent bigImageIntent=new Intent(AddFlashSaleActivity.this,ImageBigActivity.class);
			// The stored picture path is relative, so the host is prefixed to build the full
			// address the viewer loads.
			bigImageIntent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
			startActivity(bigImageIntent);
			
			break;
		case R.id.iv_delete:
			// Clearing the path makes the first check in upLoadingData fail until a new picture is
			// set, and the preview is swapped back for the add-photo row.
			uploadedPicturePath="";
			rl_photos.setVisibility(View.GONE);
			ll_take_photos.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_take_photos:
			showPopupWindow();
			hideKeyboard();
			break;
		
		case R.id.content:
			
			 intent=new Intent(this,ContentWriteFlashSelaActivity.class);
			 startActivityForResult(intent,CONTENT);
			break;
			
		case R.id.time:
			
			 intent=new Intent(this,ActivityTimeActivity.class);
			 startActivityForResult(intent,REQUEST);
			break;
		case R.id.choise:
			
			 intent=new Intent(this,ContentFlashSaleLimitActivity.class);
			 startActivityForResult(intent,CONTENT_LIMIT);
			break;
		case R.id.tv_back:
			AddFlashSaleActivity.this.finish();
			break;
			
		//点击文案范例
		case R.id.tv_activity_example:
			// 判断网络是否连接
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				NetWorkUtils.showDialognetDialog(this);
				return;
			}
			intent = new Intent(this, OpenStoreHandbookActivity.class);
			intent.putExtra("Website", 10);
			startActivity(intent);
			
			break;

		case R.id.taocang:
			 intent= new Intent(this, ChooseOrderComboActivity.class);
			startActivityForResult(intent, CONTENTS);
			break;

		case R.id.use_time:
			ChooseTimeUtils.chooseTime(this,tv_use_time);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		
		// The preferences file is opened for every result, related or not. The commit calls below
		// write synchronously, so saved text is on disk before this method returns.
		SharedPreferences preferences = getSharedPreferences("staues", Context.MODE_PRIVATE);
		
		if(requestCode==REQUEST)
		{
			if(resultCode==RESULT_OK)
			{
				
				String beginDate = data.getStringExtra("BEGIN_DATE");
				String beginTime = data.getStringExtra("BEGIN_TIME");
				String finishDate = data.getStringExtra("FINISH_DATE");
				String finishTime = data.getStringExtra("FINISH_TIME");
				
				
				// The label is the begin date and time, then "---", then the finish date and time,
				// with no separator between each date and its time. The same two concatenations
				// become starTime and overTime.
				tv_time.setText(beginDate+beginTime+"---"+finishDate+finishTime);
				
				starTime=beginDate+beginTime;
				overTime = finishDate+finishTime;
				
				
			}
		}
		
		if(requestCode==CONTENT)
		{
			if(resultCode==RESULT_OK)
			{
				
				String 	write_content  = data.getStringExtra("WRITE_CONTENT");
				
				// The raw string is kept for the request, while the label gets the rendered text
				// that validation later reads. Content that renders to blank therefore still fails
				// the empty-content check.
				write = write_content;
				
				// This goes into the same "staues" file that AddFreeActivity uses. That screen has
				// its own content key but shares the "write_limit" key, so whichever screen saves
				// a limit last overwrites the other's.
				preferences.edit().putString("write_content_flashsale", write_content).commit();
				
				tv_content_write.setText(Html.fromHtml(write_content));
				
			}
		}else if (requestCode == CONTENTS) {
			// The combo name goes to the label and its id into packageId; a cancelled picker
			// leaves both unchanged.
			if (resultCode == RESULT_OK) {
                 String package_name = data.getStringExtra("PACKAGE_NAME");
                 
                 packageId=data.getStringExtra("PACKAGE_ID");
                 
                 tv_taocang.setText(package_name);
			}
		}
	
		if(requestCode==CONTENT_LIMIT)
		{
			if(resultCode==RESULT_OK)
			{
				
				String 	write_content  = data.getStringExtra("WRITE_CONTENT_LIMIT");
				
				write_limit = write_content;
				
				preferences.edit().putString("write_limit", write_content).commit();
				
				tv_choise.setText(Html.fromHtml(write_limit));
				
			}
		}
	
	
	}
	
	
	
	private void upLoadingData() {

		
		// Checks run in this order and stop at the first failure, which shows a caution toast and
		// sends nothing. For example, with a picture, a store and a 21-character theme, only the
		// 20-character limit message appears.
		if(uploadedPicturePath.equals(""))
		{
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "图片没有上传哦");
		}else if(tv_store.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "你还没有选择门店");
		}else if(tv_theme.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "你还没有填写活动主题");
		}else if(tv_theme.getText().toString().trim().length()>20)
		{
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "活动主题最多只能20个字符哦");
		}else if(tv_content_write.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "你还没有选择活动内容");
		}else if(tv_choise.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "你还没选择使用限制");
		}else if(tv_time.getText().toString().trim().equals(""))
		{
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "你还没选择时间");
		}else if(TimeUtils.compareDate(starTime,overTime)==1)
		{
			// Reached when TimeUtils.compareDate returns 1 for starTime against overTime; any
			// other return value lets the submission continue.
			ToastStyle.showToastCaution(AddFlashSaleActivity.this, "你选择的时间有误，请重新选择");
		}else{
			
			// 判断网络是否连接
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				NetWorkUtils.showDialognetDialog(this);
				return;
			}
			
			// The progress dialog opens only after the network check passes, and every callback
			// path below dismisses it.
			dialog.showDialog(AddFlashSaleActivity.this);
			
			String url = "http://www.shop.example/api/activities/limitedPreferential/insertOrUpdateLimitedPreferential";
			
			// A fresh params object replaces the inherited one on each submission, so fields from
			// an earlier attempt are not carried over.
			params = new RequestParams("UTF-8");
			
			Map<Object, Object> map = new HashMap<>();		
			
			// An empty id is sent to the insert-or-update endpoint. The map reaches the request
			// only through MD5Utils.encrypt, which receives both the map and params.
			map.put("limitedPreferentialId", "");
			map.put("busUserId", SPUtils.getSaveSP(AddFlashSaleActivity.this, "UserId"));
			map.put("image", uploadedPicturePath);
			map.put("storeIds", chosenStoreIds);
		    map.put("packageId", packageId);
			map.put("title", tv_theme.getText().toString().trim());
			map.put("content", write);
			map.put("price", tv_price.getText().toString().trim());
			map.put("starTime", starTime);
			map.put("overTime", overTime);
			map.put("limitations",write_limit);
			
			MD5Utils.encrypt(map, params);
			
			httpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
				// 发送失败
				@Override
				public void onFailure(HttpException error,String msg) {
					Log.e("发送验shibai",msg); 
					ToastStyle.showToastError(AddFlashSaleActivity.this, "添加失败");
					dialog.dismissDialog();
				}
				// 成功
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("tianjiazhuangtai",responseInfo.result);
					
					try {
						// A body that is not a JSON object throws JSONException and is reported as
						// a failed add.
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// optString returns "" for a missing key, so a reply without "success"
						// takes the failure branch.
						String status = jsonObject.optString("success");// 返回的状态"true".."false"
						String results = jsonObject.optString("result");
						String message = jsonObject.optString("message");
						
						SharedPreferences sp = AddFlashSaleActivity.this.getSharedPreferences("UserMess", Context.MODE_PRIVATE);
						
						// The result is stored whether or not the add succeeded, overwriting any
						// previous couponsId in "UserMess".
						sp.edit().putString("couponsId", results).commit();		
						
						if(status.equals("true")){
							ToastStyle.showToastCorrect(AddFlashSaleActivity.this, message);
							dialog.dismissDialog();
							// Only a "true" status closes the screen; on failure the form stays
							// filled so the user can submit again.
							AddFlashSaleActivity.this.finish();
						}else{
							ToastStyle.showToastError(AddFlashSaleActivity.this, message);
							dialog.dismissDialog();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastStyle.showToastError(AddFlashSaleActivity.this, "添加失败");
						dialog.dismissDialog();
					}
				}
				
				
			});
			
		}
		
		
	}
	

	@Override
	public void setImageToView(Intent data) {
		super.setImageToView(data);
		// After the base handling of the picked image, uploadPic receives the inherited photo plus
		// the preview image, its container and the add-photo row.
		uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
	}
	


}
