/*
 * Lets a merchant edit an existing flash-sale activity. It opens from a CouponBean.Result passed
 * in the intent and fills the form from it. Picker activities started for a result and a photo
 * picker from the base class update the form. upLoadingData then posts a single insert-or-update
 * request. That request sends each field the user changed, and the value from the passed-in Result
 * for each field left untouched. The shared state is a set of String fields, some inherited, that
 * start empty and mean "unchanged" until set.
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyFlashSaleActivity extends BaseActivity implements android.view.View.OnClickListener {
	private TextView tv_back;
	private TextView tv_activity_example;
	private TextView tv_store;
	private TextView tv_content_write;
	private TextView tv_time;
	private TextView tv_theme;
	private TextView tv_taocang;
	private TextView tv_use_time;
	private TextView tv_content;
	private TextView tv_choise;
	private EditText tv_price;
	private RelativeLayout rl_photos;
	private ImageView iv_iamge;
	/**
	 * Never assigned in this class; the store chooser writes its picks through
	 * chooseStoreDialogBase and the inherited chosenStoreIds.
	 */
	List<DoorsManagerBean.Result> list;
	MyListView lv_store;
	@ViewInject(R.id.choise)
	private LinearLayout choise;
	@ViewInject(R.id.ll_take_photos)
	private LinearLayout ll_take_photos;
	@ViewInject(R.id.store)
	private LinearLayout store;
	@ViewInject(R.id.taocang)
	private LinearLayout taocang;
	@ViewInject(R.id.content)
	private LinearLayout content;
	@ViewInject(R.id.time)
	private LinearLayout time;
	@ViewInject(R.id.use_time)
	private LinearLayout use_time;
	@ViewInject(R.id.price)
	private LinearLayout price;
	@ViewInject(R.id.bt_commit)
	private Button bt_commit;
	 @ViewInject(R.id.activity_theme)
	private LinearLayout activity_theme;

	/**
	 * Built only once, by initDataService, by appending; it is never reset.
	 */
	private String storeName = "";
	private String write = "";
	/**
	 * write, write_limit, packageId, starTime and overTime hold only values picked on this screen.
	 * Each stays empty until its picker returns, and upLoadingData treats empty as "send the
	 * original".
	 */
	private String write_limit = "";
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the pickers apart by these
	 * four values.
	 */
	private static final int CONTENTS = 5;
	private static final int CONTENT = 2;
	private static final int REQUEST = 3;
	private static final int CONTENT_LIMIT = 11;
	private String packageId = "";
	private String starTime=""; // 活动开始时间
	private String overTime=""; // 活动结束时间
	private ImageView iv_delete;
	/**
	 * The activity being edited, read from the "modifyFlashResult" extra; most methods dereference
	 * it, so the screen needs that extra.
	 */
	CouponBean.Result result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flash_sale);
		setBasicUI();
		//接收包
		result = (CouponBean.Result) getIntent().getSerializableExtra("modifyFlashResult");
		// initViews runs before injection, so the injected use_time field briefly holds its
		// findViewById value and is hidden there.
		initViews();
		// Must come before addListeners, because bt_commit, ll_take_photos, store, taocang,
		// content, time, choise and use_time are set only by this injection.
		ViewUtils.inject(this);
		addListeners();
		doorManagerBase(this);
		// Runs last so that every view it fills is already bound.
		initDataService();

	}

	@Override
	public void initViews() {
		use_time = (LinearLayout) findViewById(R.id.use_time);
		use_time.setVisibility(View.GONE);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
		tv_choise = (TextView) findViewById(R.id.tv_choise);
		tv_content_write = (TextView) findViewById(R.id.tv_content_write);
		tv_store = (TextView) findViewById(R.id.tv_store);
		tv_taocang = (TextView) findViewById(R.id.tv_taocang);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_theme = (TextView) findViewById(R.id.tv_theme);
		tv_use_time = (TextView) findViewById(R.id.tv_use_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_price = (EditText) findViewById(R.id.tv_price);
		tv_choise = (TextView) findViewById(R.id.tv_choise);
		// Reuses the layout of the create screen and only changes its header text.
		tv_content.setText("修改活动");
		mInflater = LayoutInflater.from(this);
		rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
		iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		// Sets up the photo popup, which onClick later opens with showPopupWindow.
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
		iv_delete.setOnClickListener(this);// 删除照片
	}

	private void initDataService() {
		// 主题
		tv_theme.setText(result.title);
		// 写内容
		SharedPreferences preferences = getSharedPreferences("staues",
				MODE_PRIVATE);
		// Saves the original content under "write_content" in the "staues" preferences;
		// onActivityResult overwrites that same key when content is edited.
		preferences.edit().putString("write_content", result.content).commit();
		tv_content_write.setText(Html.fromHtml(result.content));// 内容
		tv_price.setText(result.price);
		// Joins the two times with "-"; after a new pick, onActivityResult shows them with "---"
		// instead.
		tv_time.setText(result.starTime+"-"+result.overTime);//时间
		tv_use_time.setText(result.limitTime);
		tv_choise.setText(Html.fromHtml(result.limitations));
		// The original image is shown and the add-photo button hidden until iv_delete swaps them
		// back.
		iv_iamge.setVisibility(View.VISIBLE);
		rl_photos.setVisibility(View.VISIBLE);
		ll_take_photos.setVisibility(View.GONE);
		tv_taocang.setText(result.packages.packageName);
		// Result.image is a relative path appended to the site host; img_false shows while it
		// loads.
		Picasso.with(this)
		.load("http://www.shop.example"+result.image)
		.placeholder(R.drawable.img_false)
		.into(iv_iamge);
		
		
		// Each store name is followed by a comma, so stores "A" and "B" give "A,B," and an empty
		// list leaves the text empty.
		for (CouponBean.storeList name : result.storeList) {
			storeName = storeName + name.busName + ",";
		}
		tv_store.setText(storeName);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.store:
			chooseStoreDialogBase(this, tv_store);
			break;
		case R.id.bt_commit: // 提交
			upLoadingData();
			break;
		case R.id.iv_iamge:// 照片放大功能
			 
			// With no new upload, the path is replaced by the original image path before the
			// viewer opens. upLoadingData then finds it non-empty and sends that path.
			Log.d("的法律健康", uploadedPicturePath);
			Intent intent=new Intent(ModifyFlashSaleActivity.this,ImageBigActivity.class);
			if (uploadedPicturePath.equals("")) { // 照片为空传原值
				uploadedPicturePath=result.image;
				intent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
			} else {                                     //照片不为空传新值
				intent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
			}
			startActivity(intent);
			
			break;
		// Clearing the path makes upLoadingData fall back to the original image unless a new photo
		// is uploaded.
		case R.id.iv_delete://删除照片
			uploadedPicturePath = "";
			rl_photos.setVisibility(View.GONE);
			ll_take_photos.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_take_photos: // 上传照片
			showPopupWindow(); // 弹出窗口
			hideKeyboard();// 隐藏软键盘
			break;
		// The editor gets the original content each time, not an earlier edit.
		case R.id.content: // 活动内容
			Intent intent_content = new Intent(this,
					ContentWriteModfityActivity.class);
			intent_content.putExtra("modifyContent",result.content);
			startActivityForResult(intent_content, CONTENT);
			break;
		case R.id.time: // 选择时间
			Intent intent_time = new Intent(this, ActivityTimeActivity.class);
			startActivityForResult(intent_time, REQUEST);
			break;
		// Like the content editor, it starts from the original limitations.
		case R.id.choise: // 选择限制条件
			Intent limitIntent = new Intent(this,
					ContentLimitModifyActivity.class);
			limitIntent.putExtra("modifyCommit", result.limitations);
			startActivityForResult(limitIntent, CONTENT_LIMIT);
			break;
		// Opens the handbook page only when a network is available; otherwise the shared
		// no-network dialog is shown.
		case R.id.tv_activity_example:
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				NetWorkUtils.showDialognetDialog(this);

			} else {
				Intent handbookIntent = new Intent(ModifyFlashSaleActivity.this,
						OpenStoreHandbookActivity.class);
				handbookIntent.putExtra("Website", 10);
				startActivity(handbookIntent);
			}
			break;
		// The picker returns PACKAGE_NAME and PACKAGE_ID under request code CONTENTS.
		case R.id.taocang: // 选择活动套餐
			Intent comboIntent = new Intent(ModifyFlashSaleActivity.this,
					ChooseOrderComboActivity.class);
			startActivityForResult(comboIntent, CONTENTS);
			break;
		case R.id.use_time:
			ChooseTimeUtils.chooseTime(this, tv_use_time);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedPreferences preferences = getSharedPreferences("staues",
				MODE_PRIVATE);

		// 修改活动的起始和结束时间
		if (requestCode == REQUEST && resultCode == RESULT_OK) {
			// The date and time parts are joined with no separator, and the joined values are what
			// upLoadingData sends as starTime and overTime.
			String begin_date = data.getStringExtra("BEGIN_DATE");
			String begin_time = data.getStringExtra("BEGIN_TIME");
			String finish_date = data.getStringExtra("FINISH_DATE");
			String finish_time = data.getStringExtra("FINISH_TIME");
			tv_time.setText(begin_date + begin_time + "---" + finish_date
					+ finish_time);
			starTime=begin_date+begin_time;
			overTime=finish_date+finish_time;
		// 修改活动内容  	
		} else if (requestCode == CONTENT && resultCode == RESULT_OK) {
			// An empty result from the editor falls back to the original content, so write is
			// never left empty once this branch runs.
			write = data.getStringExtra("WRITE_CONTENT");
			if (write.equals("")) {
				write=result.content;
				preferences.edit().putString("write_content", write).commit();
			}
			preferences.edit().putString("write_content", write).commit();
			tv_content_write.setText(Html.fromHtml(write));
		}
		
		// 限制条件
		if (requestCode == CONTENT_LIMIT && resultCode == RESULT_OK) {
			write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
				// An empty result falls back to the original limitations, as with content.
				if (write_limit.equals("")) { //内容为空
					 write_limit=result.limitations;
					preferences.edit().putString("write_limit", write_limit).commit();
				} else {
					preferences.edit().putString("write_limit", result.limitations).commit();
				}
				// The label shows the returned text rendered as HTML, or the original when the
				// text is empty.
				tv_choise.setText(Html.fromHtml(write_limit));
			} else if (requestCode == CONTENTS && resultCode == RESULT_OK) {
			// 选择套餐
			String name = data.getStringExtra("PACKAGE_NAME");
			// Only the id is kept for upload; the name is just displayed.
			packageId = data.getStringExtra("PACKAGE_ID");
			tv_taocang.setText(name);
		}

	}

	/**
	 * Shows the no-network dialog and stops, or shows the progress dialog and posts the form.
	 */
	private void upLoadingData() {
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			NetWorkUtils.showDialognetDialog(this);
		} else {
			{
				// The progress dialog is dismissed in onFailure and in both success branches.
				dialog.showDialog(this);
				String url = "http://www.shop.example/api/activities/limitedPreferential/insertOrUpdateLimitedPreferential";
				params = new RequestParams("UTF-8");
				Map<Object, Object> map = new HashMap<Object, Object>();
				// Sending the existing id is what makes the insert-or-update endpoint edit this
				// activity.
				String limitedPreferentialId = result.limitedPreferentialId;
				map.put("limitedPreferentialId", limitedPreferentialId);
				map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
				// Each block below sends the changed value when its field is non-empty, or else
				// copies the Result value into the field and sends that. A second submit then
				// sends the same values.
				if (uploadedPicturePath.equals("")) { // 照片为空传原值
					uploadedPicturePath=result.image;
					map.put("image", uploadedPicturePath);
				} else {                                     //照片不为空传新值
					map.put("image", uploadedPicturePath);
				}
				if (chosenStoreIds.equals("")) {    //判断商家列表为空？
					chosenStoreIds=result.storeIds;
					map.put("storeIds", chosenStoreIds);
				} else {
					map.put("storeIds", chosenStoreIds);
				}
				if (packageId.equals("")) { // 套餐为空？
					packageId=result.packageId;
					map.put("packageId", packageId);
				} else {
					map.put("packageId", packageId);
				}
				if (starTime.equals("")) { // 开始时间为空？
					starTime=result.starTime;
					map.put("starTime", starTime);
				} else {
					map.put("starTime",starTime);
				}
				if (overTime.equals("")) { // 结束时间为空？
					overTime=result.overTime;
					map.put("overTime", overTime);
				} else {
					map.put("overTime",overTime);
				}
				
				if (write.equals("")) { // 内容为空？
					write=result.content;
					map.put("content", write);
				} else {
					map.put("content", write);
				}
				if (write_limit.equals("")) {  // 限制条件
					write_limit=result.limitations;
					map.put("limitations", write_limit);
				} else {
					map.put("limitations", write_limit);
				}
				// Title and price come straight from the views, so the price field edit is always
				// sent as typed, trimmed.
				map.put("title", tv_theme.getText().toString().trim()); 
				map.put("price", tv_price.getText().toString().trim());
				// params is freshly built and only passed here, so the map reaches the request
				// only through this call.
				MD5Utils.encrypt(map, params);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("发送验shibai", msg);
								ToastStyle.showToastError(
										ModifyFlashSaleActivity.this, "修改失败");
								dialog.dismissDialog();

							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								Log.i("tianjiazhuangtai", result.result);
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result.result);
									String status = jsonObject
											.optString("success");
									String results = jsonObject
											.optString("result");
									String message = jsonObject
											.optString("message");
									// The returned "result" value is stored as couponsId in
									// "UserMess" before success is checked.
									SharedPreferences sp = getSharedPreferences(
											"UserMess", 0);
									sp.edit().putString("couponsId", results)
											.commit();

									// Only the string "true" in "success" counts as saved; then
									// the screen closes, otherwise the server message is shown and
									// the form stays open.
									if (status.equals("true")) {
										ToastStyle.showToastCorrect(
												ModifyFlashSaleActivity.this,
												message);
										dialog.dismissDialog();
										finish();
									} else {
										ToastStyle.showToastError(
												ModifyFlashSaleActivity.this,
												message);
										dialog.dismissDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});
			}

		}
	}

	/**
	 * After the base class handles the picked image, the photo is uploaded into the same views
	 * that iv_delete and ll_take_photos toggle.
	 */
	@Override
	public void setImageToView(Intent data) {
		super.setImageToView(data);
		uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
	}
}
