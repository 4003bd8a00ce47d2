/*
 * Edits an existing voucher activity that arrives as a CouponBean.Result in the
 * "modifyCouponResult" extra. onCreate binds the views, prefills the form from that result, then
 * waits for clicks. Clicks open the description and limitation editors, the time picker, the store
 * chooser and the photo picker. Editor replies come back through onActivityResult into write and
 * write_limit. commitUpdateData posts the form, and for each of image, stores, description and
 * limitations left empty this session it sends the value from result.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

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
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ChooseTimeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改代金卷活动
 */
public class ModifyCouponDiyongActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout time,store,content,choise,ll_take_photos;
	private Button bt_commit;
	private TextView tv_time,tv_activity_example,tv_store,tv_content,tv_content_write,tv_back,tv_choise;
	private EditText tv_theme,tv_price;
	private LinearLayout price;
	/**
	 * Request code 0; onActivityResult reads four date and time extras for it.
	 */
	private static final int  REQUEST = 0;
    /**
     * Edited description HTML; empty until the description editor returns, and commitUpdateData
     * treats empty as "use result.content".
     */
    private String write = "";
    private static final int  CONTENT = 10;
    /**
     * Edited limitation HTML; empty means commitUpdateData falls back to result.limitations.
     */
    private String write_limit = "";
    private static final int CONTENT_LIMIT = 11;
    String username;
    private RelativeLayout rl_photos;
	private ImageView iv_iamge,iv_delete;
	/**
	 * Coupon being edited; every prefilled value and every commit fallback comes from it, so the
	 * intent must carry it.
	 */
	private CouponBean.Result result;
	/**
	 * Built by initDataService as each store name followed by a comma, so two stores give "A,B,".
	 */
	private String storeName ="";
	List<DoorsManagerBean.Result> list;
	MyListView lv_store;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_coupon_diyong);
		setBasicUI();
		// Read before initDataService, which uses result, and initViews must run before it so the
		// views it fills exist.
		result = (CouponBean.Result) getIntent().getSerializableExtra("modifyCouponResult");
		initViews();
		addListeners();
		doorManagerBase(this);
		initDataService();
	}

	@Override
	public void initViews() {
		time = (LinearLayout) findViewById(R.id.time);
		store = (LinearLayout) findViewById(R.id.store);
		content = (LinearLayout) findViewById(R.id.content);
		choise = (LinearLayout) findViewById(R.id.choise);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		price = (LinearLayout)findViewById(R.id.price);
		tv_price = (EditText)findViewById(R.id.tv_price);
		tv_theme = (EditText)findViewById(R.id.tv_theme);
		tv_choise = (TextView)findViewById(R.id.tv_choise);
		ll_take_photos = (LinearLayout)findViewById(R.id.ll_take_photos);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
		tv_content_write = (TextView)findViewById(R.id.tv_content_write);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_store =(TextView)findViewById(R.id.tv_store);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_content.setText("修改活动");
		mInflater = LayoutInflater.from(this);
		rl_photos = (RelativeLayout)findViewById(R.id.rl_photos);
		iv_iamge = (ImageView)findViewById(R.id.iv_iamge);
		iv_delete = (ImageView)findViewById(R.id.iv_delete);
		initPopupWindow();
	}

	/**
	 * Copies result into the form: title, price and time as text, description and limitations
	 * rendered as HTML, the stored image, and the store names.
	 */
	private void initDataService() {
		tv_theme.setText(result.title);
		SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
		// Seeds the "write_content" preference with the current description so it holds a value
		// even if the editor never returns.
		preferences.edit().putString("write_content", result.content).commit();
		tv_content_write.setText(Html.fromHtml(result.content));
		tv_price.setText(result.price);
		tv_time.setText(result.limitTime);
		tv_choise.setText(Html.fromHtml(result.limitations));
		// Shows the existing-image box and hides the add-photo row, since an edited coupon already
		// has an image.
		iv_iamge.setVisibility(View.VISIBLE);
		rl_photos.setVisibility(View.VISIBLE);
		ll_take_photos.setVisibility(View.GONE);
		Picasso.with(this).load("http://www.api-host.example"+result.image).placeholder(R.drawable.img_false).into(iv_iamge);
		// The loop variable shadows the list field; only busName of each store entry is used.
		for(CouponBean.storeList list:result.storeList){
			storeName = storeName+list.busName+",";
		}
		tv_store.setText(storeName);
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
		price.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		ll_take_photos.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store:
			chooseStoreDialogBase(this, tv_store);
			break;
			
		case R.id.bt_commit:
			commitUpdateData();
			break;
			
		case R.id.iv_iamge:
			// With no new upload, the stored image path is copied into uploadedPicturePath, so
			// later taps and commitUpdateData reuse it.
			Log.d("的法律健康", uploadedPicturePath);
			Intent intent = new Intent(this, ImageBigActivity.class);
			if(uploadedPicturePath.equals("")){
				uploadedPicturePath = result.image;
				intent.putExtra("pictureMax","http://www.api-host.example"+uploadedPicturePath);
			}else{
				intent.putExtra("pictureMax","http://www.api-host.example"+uploadedPicturePath);
			}
			startActivity(intent);
			break;
			
		case R.id.iv_delete:
			// Clearing the path swaps the image box for the add-photo row.
			uploadedPicturePath="";
			rl_photos.setVisibility(View.GONE);
			ll_take_photos.setVisibility(View.VISIBLE);
			break;
			
		case R.id.ll_take_photos:
			showPopupWindow();
			this.hideKeyboard();
			break;
			
		case R.id.content:
			// Reply is handled in onActivityResult under CONTENT.
			Intent contentIntent = new Intent(this,ContentWriteModfityActivity.class);
			contentIntent.putExtra("modifyContent", result.content);
			startActivityForResult(contentIntent, CONTENT);
			break;
			
		case R.id.time:
			ChooseTimeUtils.chooseTime(this,tv_time);
			break;
		case R.id.choise:
			// Reply is handled in onActivityResult under CONTENT_LIMIT.
			Intent limitIntent = new Intent(this,ContentLimitModifyActivity.class);
			limitIntent.putExtra("modifyCommit", result.limitations);
			startActivityForResult(limitIntent, CONTENT_LIMIT);
			break;
			
		case R.id.tv_activity_example:
			// The handbook screen is opened only when a network is available; otherwise the
			// network dialog is shown.
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				NetWorkUtils.showDialognetDialog(this); 
		  	} else{
		  	Intent handbookIntent = new Intent(this, OpenStoreHandbookActivity.class);
		  	handbookIntent.putExtra("Website", 9);
			startActivity(handbookIntent);
		  	}
			break;

		case R.id.tv_back:
			finish();
			break;
			
		default:
			break;
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	       super.onActivityResult(requestCode, resultCode, data);
	       SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
	       // Each branch acts only on RESULT_OK, so a cancelled editor leaves write, write_limit
	       // and the views unchanged.
	       if (requestCode == REQUEST && resultCode == RESULT_OK) {
               String beginDate = data.getStringExtra("BEGIN_DATE");
               String beginTime = data.getStringExtra("BEGIN_TIME");
               String finishDate = data.getStringExtra("FINISH_DATE");
               String finishTime = data.getStringExtra("FINISH_TIME");
           } 
	       
	       if (requestCode == CONTENT && resultCode == RESULT_OK) {
	    	   write = data.getStringExtra("WRITE_CONTENT");
	    	   // An empty reply falls back to result.content; either way the preference and the
	    	   // view then get write.
	    	   if(write.equals("")){
	    		   write =result.content;
	    		   preferences.edit().putString("write_content",write).commit();
	    	   } 
	    	   preferences.edit().putString("write_content",write).commit();
   			   tv_content_write.setText(Html.fromHtml(write));
           } 
	       
	       if (requestCode == CONTENT_LIMIT && resultCode == RESULT_OK) {
	    	   write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
	    	   // An empty reply falls back to result.limitations; the view then shows write_limit
	    	   // as HTML.
	    	   if(write_limit.equals("")){
	    		   write_limit=result.limitations;
	    		   preferences.edit().putString("write_limit",write_limit).commit();
	    	   }else{
	    		   preferences.edit().putString("write_limit",result.limitations).commit();
	    	   }
	    	   tv_choise.setText(Html.fromHtml(write_limit));
           }
	  }
	
	@Override
	public void setImageToView(Intent data) {
		super.setImageToView(data);
		// After base handling, passes the inherited photo and the three image views to uploadPic.
		uploadPic(photo,iv_iamge,rl_photos,ll_take_photos);
	}

	/**
	 * Posts the form to the insert-or-update endpoint, sending result.id as arrivedCouponsId.
	 * Title, price and time come trimmed from the views; the other four fields use the session
	 * value or, if empty, the result value. If only the title was changed, all four come from
	 * result.
	 */
	private void commitUpdateData() {
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			NetWorkUtils.showDialognetDialog(this);
		} else {
			// The progress dialog shown here is dismissed on every callback path.
			dialog.showDialog(this);
			String url = "http://www.api-host.example/api/activities/arrivedCoupons/insertOrUpdateArrivedCouponsAsync";
			params = new RequestParams("UTF-8");
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("arrivedCouponsId", result.id);
			map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
			// Each fallback below also writes the value back into its field, so a second commit
			// sends the same data.
			if(uploadedPicturePath.equals("")){
				uploadedPicturePath = result.image;
				map.put("image", uploadedPicturePath);
			}else{
				map.put("image", uploadedPicturePath);
			}
			
			if(chosenStoreIds.equals("")){
				chosenStoreIds=result.storeIds;
				map.put("storeIds", chosenStoreIds);
			}else{
				map.put("storeIds", chosenStoreIds);
			}
			
			if(write.equals("")){
				write = result.content;
				map.put("content", write);
			}else{
				map.put("content", write);
			}
			
			if(write_limit.equals("")){
				write_limit = result.limitations;
				map.put("limitations", write_limit);
			}else{
				map.put("limitations", write_limit);
			}
			
			map.put("title", tv_theme.getText().toString().trim());
			map.put("price", tv_price.getText().toString().trim());
			map.put("limitTime", tv_time.getText().toString().trim());
			// Every entry must be in the map before this call, since MD5Utils.encrypt builds the
			// request params from it.
			MD5Utils.encrypt(map, params);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("发送验shibai",msg);
							ToastStyle.showToastError(ModifyCouponDiyongActivity.this, "修改失败");
							dialog.dismissDialog();
						}
						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.i("tianjiazhuangtai", result.result);
							JSONObject  jsonObject;
							try {
								// The JSON reply is read for success, result and message, each as
								// a string.
								jsonObject = new JSONObject(result.result);
								String success = jsonObject.optString("success");
								String results = jsonObject.optString("result");
								String message = jsonObject.optString("message");
								SharedPreferences sp = getSharedPreferences("UserMess", MODE_PRIVATE);
								// The returned result string is stored under "couponsId" in
								// "UserMess" before success is checked.
								sp.edit().putString("couponsId", results).commit();
								// Only the exact string "true" counts as success; then the server
								// message is toasted and the screen closes.
								if( success.equals("true")){
									ToastStyle.showToastCorrect(ModifyCouponDiyongActivity.this, message);
									dialog.dismissDialog();
									finish();
								}else{
									ToastStyle.showToastError(ModifyCouponDiyongActivity.this, message);
									dialog.dismissDialog();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastStyle.showToastError(ModifyCouponDiyongActivity.this, "修改失败");
								dialog.dismissDialog();
							}
						}

					});
		}
	}
}
