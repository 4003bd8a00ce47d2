/*
 * Builds a custom activity from an uploaded picture, chosen stores, a typed theme, content and
 * usage limits returned by two child screens, and an expiry time, then posts it to the server.
 * Every registered click goes through onClick, which opens a picker, starts a child screen for a
 * result, or runs uploadData. Child results come back through onActivityResult into the write and
 * write_limit fields and their labels. The picture path and the store ids are inherited fields.
 * uploadData reads all of this state, so every part must be filled before a submit goes through.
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

/**
 * 功能：自增活动
 */
public class AddAutoActActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for the two child screens. onActivityResult tells their results apart by these
	 * values, so they must stay distinct.
	 */
	private static final int CONTENT_LIMIT = 12;
	private static final int CONTENT = 3;
	private EditText tv_theme;
	private Button bt_commit;
	private TextView tv_choise, tv_content_write;
	private ImageView iv_iamge;
	public LinearLayout time, store, ll_take_photos, content, choise,
			activity_theme;
	private TextView tv_content, tv_time, tv_store;
	private TextView tv_back, tv_activity_example;
	private ImageView iv_delete;
	List<DoorsManagerBean.Result> list;
	private RelativeLayout rl_photos;
	MyListView lv_store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView. Listeners are attached only after
		// initViews has found every view they are set on.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_auto_act);
		setBasicUI();
		initViews();
		addListeners();
		doorManagerBase(AddAutoActActivity.this);
	}

	@Override
	public void initViews() {
		tv_content_write = (TextView) findViewById(R.id.tv_content_write);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
		tv_store = (TextView) findViewById(R.id.tv_store);
		tv_choise = (TextView) findViewById(R.id.tv_choise);
		tv_theme = (EditText) findViewById(R.id.tv_theme);
		time = (LinearLayout) findViewById(R.id.time);
		store = (LinearLayout) findViewById(R.id.store);
		content = (LinearLayout) findViewById(R.id.content);
		choise = (LinearLayout) findViewById(R.id.choise);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_content = (TextView) findViewById(R.id.tv_content);

		tv_content.setText("新增活动");
		// Assigned before initPopupWindow, which runs last so that every view has already been
		// found.
		mInflater = LayoutInflater.from(this);

		rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
		ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);
		iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);

		initPopupWindow();
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(AddAutoActActivity.this);
		tv_activity_example.setOnClickListener(AddAutoActActivity.this);
		time.setOnClickListener(AddAutoActActivity.this);
		store.setOnClickListener(AddAutoActActivity.this);
		content.setOnClickListener(AddAutoActActivity.this);
		choise.setOnClickListener(AddAutoActActivity.this);
		iv_iamge.setOnClickListener(AddAutoActActivity.this);
		bt_commit.setOnClickListener(AddAutoActActivity.this);
		iv_delete.setOnClickListener(AddAutoActActivity.this);
		ll_take_photos.setOnClickListener(AddAutoActActivity.this);

	}
	/**
	 * Dispatches each registered click by view id. Ids without a case do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.store:
				chooseStoreDialogBase(AddAutoActActivity.this,
						tv_store);
				break;

			case R.id.bt_commit:
				uploadData();
				break;

			case R.id.iv_iamge:
				Intent imageIntent = new Intent(AddAutoActActivity.this,
						ImageBigActivity.class);

				// The full-size viewer gets the server host joined to the relative path held in
				// uploadedPicturePath.
				imageIntent
						.putExtra("pictureMax", "http://www.catering-service.example" + uploadedPicturePath);
				AddAutoActActivity.this.startActivity(imageIntent);
				break;
			case R.id.iv_delete:
				// Swaps the preview back to the take-photo row and clears the path, so uploadData
				// refuses to submit until another picture is uploaded.
				rl_photos.setVisibility(View.GONE);
				ll_take_photos.setVisibility(View.VISIBLE);
				uploadedPicturePath = "";
				break;

			case R.id.ll_take_photos:
				showPopupWindow();
				hideKeyboard();
				break;

			case R.id.content:
				Intent contentIntent = new Intent(AddAutoActActivity.this,
						ContentWriteAutoActivity.class);
				// The result comes back in onActivityResult under CONTENT and fills write and
				// tv_content_write.
				startActivityForResult(contentIntent, CONTENT);
				break;

			case R.id.time:
				// tv_time is handed to the picker. uploadData later reads its text as limitTime.
				ChooseTimeUtils.chooseTime(AddAutoActActivity.this, tv_time);
				break;

			case R.id.choise:
				Intent limitIntent = new Intent(AddAutoActActivity.this,
						ContentAutoActivityActivity.class);
				startActivityForResult(limitIntent, CONTENT_LIMIT);
				break;
			case R.id.tv_activity_example:
				// 跳转到手册
				if (!NetWorkUtils.isNetworkAvailable(AddAutoActActivity.this)) {
					NetWorkUtils.showDialognetDialog(AddAutoActActivity.this);
				} else {
					Intent intent = new Intent(AddAutoActActivity.this,
							OpenStoreHandbookActivity.class);
					intent.putExtra("Website", 4);
					AddAutoActActivity.this.startActivity(intent);
				}
				break;
			case R.id.tv_back:
				finish();
				break;
		}
	}

	/**
	 * 上传数据 1.图片不能为空 2.门店列表不能为空 3.主题不能为空 4.活动内容不能为空 5.使用限制不能为空 6.日期不能为空
	 */
	private void uploadData() {
		// The checks run in order, and the first one that fails shows a caution toast and stops,
		// so one problem is reported per tap. The time, the network and then the request are tried
		// only when all checks pass.
		if (uploadedPicturePath.equals("")) {
			ToastStyle.showToastCaution(AddAutoActActivity.this, "图片没有上传哦");

		} else if (tv_store.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddAutoActActivity.this, "你还没有选择门店");
		} else if (tv_theme.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddAutoActActivity.this, "你还没有填写活动主题");
		} else if (tv_theme.getText().toString().trim().length() > 20) {
			ToastStyle.showToastCaution(AddAutoActActivity.this, "活动主题最多只能20个字符哦");
		} else if (tv_content_write.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddAutoActActivity.this, "你还没有选择活动内容");

		} else if (tv_choise.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddAutoActActivity.this, "你还没选择使用限制");
		} else if (tv_time.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddAutoActActivity.this, "你还没选择时间");
		} else {
			// 上传服务器
			// 发送时间小于当前时间
			String currentTime = TimeUtils.currentDatetime();
			// Only a compareDate result of 1 blocks submission, with the message that the expiry
			// must be after now. Any other result goes on.
			if (TimeUtils.compareDate(currentTime, tv_time.getText().toString()
					.trim()) == 1) {
				ToastStyle.showToastCaution(AddAutoActActivity.this,
						"选择有效期必须在当前时间之后哦！");
			} else {
				// 有没有网络
				if (!NetWorkUtils.isNetworkAvailable(AddAutoActActivity.this)) {
					NetWorkUtils.showDialognetDialog(AddAutoActActivity.this);
				} else {
					// Once shown, the progress dialog is dismissed on every callback path below:
					// failure, success of either kind, and a body that cannot be parsed.
					dialog.showDialog(AddAutoActActivity.this);
					String url = "http://www.catering-service.example/api/v3/activities/customize/insertOrUpdateCustomize";
					params = new RequestParams("UTF-8");
					Map<Object, Object> map = new HashMap<Object, Object>();
					map.put("customizeId", "");
					map.put("customeizeType", "10311001");
					map.put("busUserId", SPUtils.getSaveSP(
							AddAutoActActivity.this, "UserId"));
					map.put("image", uploadedPicturePath);
					map.put("storeIds", chosenStoreIds);
					map.put("title", tv_theme.getText().toString().trim());
					// write and write_limit are the raw strings returned by the child screens,
					// sent as they are. The labels only show their Html.fromHtml rendering.
					map.put("content", write);
					map.put("limitTime", tv_time.getText().toString().trim());
					map.put("limitations", write_limit);
					// The map's entries reach the request only through this call. params is
					// otherwise empty when it is sent.
					MD5Utils.encrypt(map, params);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception,
										String message) {
									Log.e("发送验shibai", message);
									ToastStyle.showToastError(
											AddAutoActActivity.this, "添加失败");
									dialog.dismissDialog();

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> result) {
									String status;
									try {
										Log.i("tianjiazhuangtai", result.result);
										JSONObject jsonObject = new JSONObject(result.result);
										status = jsonObject
												.optString("success");
										String results = jsonObject
												.optString("result");
										String message = jsonObject
												.optString("message");
										// The result value is saved under couponsId before the
										// status is checked, so it is stored even when the server
										// reports failure.
										SPUtils.setSaveSP(
												AddAutoActActivity.this,
												"couponsId", results);
										// optString yields an empty string for a missing success
										// key, so such a reply takes the error branch with the
										// server message. The screen closes only on "true".
										if (status.equals("true")) {
											ToastStyle.showToastCorrect(
													AddAutoActActivity.this,
													message);
											dialog.dismissDialog();
											finish();
										} else {
											ToastStyle.showToastError(
													AddAutoActActivity.this,
													message);
											dialog.dismissDialog();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										ToastStyle.showToastError(AddAutoActActivity.this, "添加失败");
										dialog.dismissDialog();
									}

								}
							});
				}
			}
		}
	}

	@Override
	public void setImageToView(android.content.Intent data) {
		// The base handling of the returned data runs first. uploadPic then gets the inherited
		// photo and the preview views it toggles.
		super.setImageToView(data);
		uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
	}
	// 限制内容
	private String write_limit = "";
	private String write = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each accepted text is also saved to this preferences file. AddConsumerSubActivity writes
		// the same write_limit key there, so whichever screen last gets a limit result overwrites
		// it.
		SharedPreferences sharedPreferences = getSharedPreferences("staues", MODE_PRIVATE);
		switch (requestCode) {
			case CONTENT:
				// A child screen that does not return RESULT_OK leaves the previous text and label
				// unchanged.
				if (resultCode == RESULT_OK) {
					write = data.getStringExtra("WRITE_CONTENT");
					sharedPreferences.edit()
							.putString("write_content_auto", write).commit();
					tv_content_write.setText(Html.fromHtml(write));
				}

				break;
			case CONTENT_LIMIT:
				if (resultCode == RESULT_OK) {
					write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
					sharedPreferences.edit()
							.putString("write_limit", write_limit).commit();
					tv_choise.setText(Html.fromHtml(write_limit));
				}

				break;
		}
	}
}
