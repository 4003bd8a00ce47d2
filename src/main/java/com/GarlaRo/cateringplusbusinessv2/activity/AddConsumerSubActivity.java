/*
 * Builds a spending-reduction activity from an uploaded picture, chosen stores, a theme, and
 * content and limit texts from child screens. It also takes a threshold amount, a reward amount
 * and an optional cap from a price screen, plus an expiry time, then validates them and posts them
 * to the server. Clicks go through onClick to a picker or to a child screen started for a result.
 * onActivityResult stores the returned values in fields and shows them in labels. uploadData first
 * checks that the labels are filled and only then parses the amounts held in the fields.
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
 * 功能：消费减免
 */
public class AddConsumerSubActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * One request code for each child screen. onActivityResult switches on them, so they must
	 * differ.
	 */
	private static final int CONTENT_LIMIT = 9;// 限制
	private static final int LIMIT_INTENT = 5;
	private static final int CONTENT = 2; // 内容
	private TextView tv_theme;
	private Button  bt_commit;
	private ImageView iv_iamge;
	private LinearLayout time, store, ll_take_photos,price, content, choise;
	private TextView tv_content, tv_time, tv_store, tv_choise,tv_content_write,tv_most;
	private TextView tv_back, tv_activity_example, tv_price;
	private ImageView iv_delete;
	List<DoorsManagerBean.Result> list;

	private RelativeLayout rl_photos;
	MyListView lv_store;
	/**
	 * These three stay null until the price screen returns RESULT_OK. tv_price is set in that same
	 * branch, which is why uploadData checks tv_price before it parses mPrice and priceSale.
	 */
	private String mPrice;// 消费满多少
	private String priceSale;// 送多少
	private String upperLimit;// 上限

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_consumer_sub_add);
		setBasicUI();
		initViews();
		addListeners();
		doorManagerBase(AddConsumerSubActivity.this);
	}

	@Override
	public void initViews() {

		tv_time = (TextView) findViewById(R.id.tv_time);
		// Read as a TextView. Only its text is used, as the title.
		tv_theme = (TextView) findViewById(R.id.tv_theme);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_most = (TextView) findViewById(R.id.tv_most);

		tv_choise = (TextView) findViewById(R.id.tv_choise);
		tv_store = (TextView) findViewById(R.id.tv_store);
		tv_content_write = (TextView) findViewById(R.id.tv_content_write);

		time = (LinearLayout) findViewById(R.id.time);
		store = (LinearLayout) findViewById(R.id.store);
		ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);
		price = (LinearLayout) findViewById(R.id.price);
		content = (LinearLayout) findViewById(R.id.content);
		choise = (LinearLayout) findViewById(R.id.choise);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);


		tv_content.setText("新增活动");
		mInflater = LayoutInflater.from(this);

		rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
		iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);



		// Runs after every view has been found.
		initPopupWindow();
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(AddConsumerSubActivity.this);
		tv_activity_example.setOnClickListener(AddConsumerSubActivity.this);
		time.setOnClickListener(AddConsumerSubActivity.this);
		store.setOnClickListener(AddConsumerSubActivity.this);
		price.setOnClickListener(AddConsumerSubActivity.this);
		content.setOnClickListener(AddConsumerSubActivity.this);
		choise.setOnClickListener(AddConsumerSubActivity.this);
		iv_iamge.setOnClickListener(AddConsumerSubActivity.this);
		bt_commit.setOnClickListener(AddConsumerSubActivity.this);
		iv_delete.setOnClickListener(AddConsumerSubActivity.this);
		ll_take_photos.setOnClickListener(AddConsumerSubActivity.this);


	}

	@Override
	public void onClick(View v) {
		// Dispatches each registered click by view id. Ids without a case do nothing.
		switch (v.getId()) {
			case R.id.store:
				chooseStoreDialogBase(AddConsumerSubActivity.this,
						tv_store);
				break;

			case R.id.bt_commit:
				uploadData();
				break;

			case R.id.iv_iamge:
				Intent imageIntent = new Intent(AddConsumerSubActivity.this,
						ImageBigActivity.class);

				imageIntent
						.putExtra("pictureMax", "http://www.catering-service.example" + uploadedPicturePath);
				AddConsumerSubActivity.this.startActivity(imageIntent);
				break;
			case R.id.iv_delete:
				// Clearing the path makes uploadData reject submission until a new picture is
				// uploaded. The preview is swapped back to the take-photo row.
				uploadedPicturePath = "";
				rl_photos.setVisibility(View.GONE);
				ll_take_photos.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_take_photos:
				showPopupWindow();
				hideKeyboard();
				break;

			case R.id.content:
				Intent contentIntent = new Intent(AddConsumerSubActivity.this,
						ContentWriteConsubActivity.class);
				startActivityForResult(contentIntent, CONTENT);
				break;
			case R.id.price:
				Intent limitIntent = new Intent(AddConsumerSubActivity.this,
						ActivitiesPriceActivity.class);
				// The price screen's result comes back under LIMIT_INTENT as three strings:
				// threshold, reward and cap.
				startActivityForResult(limitIntent, LIMIT_INTENT);

				break;
			case R.id.time:
				// tv_time is handed to the picker. uploadData later reads its text as limitTime.
				ChooseTimeUtils.chooseTime(AddConsumerSubActivity.this, tv_time);
				break;

			case R.id.choise:
				Intent conditionIntent = new Intent(AddConsumerSubActivity.this,
						ContentCounsmsubLimitActivity.class);
				startActivityForResult(conditionIntent, CONTENT_LIMIT);
				break;
			case R.id.tv_activity_example:
				// 跳转到手册
				if (!NetWorkUtils.isNetworkAvailable(AddConsumerSubActivity.this)) {
					NetWorkUtils.showDialognetDialog(AddConsumerSubActivity.this);
				} else {
					Intent intent = new Intent(AddConsumerSubActivity.this,
							OpenStoreHandbookActivity.class);
					intent.putExtra("Website", 7);
					AddConsumerSubActivity.this.startActivity(intent);
				}
				break;
			case R.id.tv_back:
				finish();
				break;
		}

	}

	// 限制内容
	private String write_limit = "";
	private String write = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are applied. Any other result leaves the fields and labels as
		// they were.
		super.onActivityResult(requestCode, resultCode, data);
		// The write_limit key here is the same one AddAutoActActivity writes in this file, so the
		// most recent limit result from either screen overwrites it.
		SharedPreferences sharedPreferences = getSharedPreferences("staues", MODE_PRIVATE);
		switch (requestCode) {
		
			case CONTENT:
				if (resultCode == RESULT_OK) {
					write = data.getStringExtra("WRITE_CONTENT");
					sharedPreferences.edit()
							.putString("write_content_consub", write).commit();
					tv_content_write.setText(Html.fromHtml(write));
				}

				break;
			case LIMIT_INTENT:
				if (resultCode == RESULT_OK) {
					mPrice = data.getStringExtra("PRICE");
					priceSale = data.getStringExtra("PRICE_SALE");
					upperLimit = data.getStringExtra("UPPER_LIMIT");
					// For example, PRICE "100", PRICE_SALE "20" and UPPER_LIMIT "50" show
					// "消费满100送20" and "上限50".
					tv_price.setText("消费满" + mPrice + "送" + priceSale);
					tv_most.setText("上限"+upperLimit);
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

	/**
	 * 上传数据 1.图片不能为空 2.门店列表不能为空 3.活动主题不能为空 4.活动内容不能为空 5.使用限制不能为空 6.日期不能为空 7.活动价格不能为空
	 */
	private void uploadData() {
		// The checks run in order, and the first failure shows a caution toast and stops. The
		// price label is checked last, so the amounts are parsed only once it is filled.
		if (uploadedPicturePath.equals("")) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this, "图片没有上传哦");

		} else if (tv_store.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this,
					"你还没有选择门店");
		} else if (tv_theme.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this,
					"你还没有填写活动主题");

		} else if (tv_theme.getText().toString().trim().length() > 20) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this, "活动主题最多只能20个字符哦");
		} else if (tv_content_write.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this,
					"你还没有选择活动内容");
		} else if (tv_choise.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this,
					"你还没选择使用限制");
		} else if (tv_time.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this, "你还没选择时间");
		} else if (tv_price.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(AddConsumerSubActivity.this,
					"你还没选择折扣比例");
		} else {
			// Both amounts are parsed as doubles. For example, 100 and 120 is rejected because 120
			// > 100. 100 and 100 passes, since only a strictly larger reward is refused.
			double fullPrice = Double.parseDouble(mPrice);
			double salePrice = Double.parseDouble(priceSale);
			if (salePrice > fullPrice) {
				ToastStyle.showToastCaution(AddConsumerSubActivity.this,
						"消费送的金额比满的多哦");
			} else {
				// 上传服务器
				// 发送时间小于现在的日期

				String currentTime = TimeUtils.currentDatetime();
				// Only a compareDate result of 1 blocks submission, with the expiry-must-be-later
				// message. Any other value goes on.
				if (TimeUtils.compareDate(currentTime, tv_time.getText()
						.toString().trim()) == 1) {
					ToastStyle.showToastCaution(AddConsumerSubActivity.this,
							"选择有效期必须在当前时间之后哦！");
				} else {
					// 有没有网络
					if (!NetWorkUtils.isNetworkAvailable(AddConsumerSubActivity.this)) {
						NetWorkUtils.showDialognetDialog(AddConsumerSubActivity.this);
					} else {

						// Once shown, the progress dialog is dismissed on every callback path
						// below.
						dialog.showDialog(AddConsumerSubActivity.this);
						String url = "http://www.catering-service.example/api/activities/lessSpending/insertOrUpdateLessSpending";
						params = new RequestParams("UTF-8");
						Map<Object, Object> map = new HashMap<Object, Object>();
						// The map's entries reach the request only through MD5Utils.encrypt below.
						// params is otherwise empty when it is sent.
						map.put("lessSpendingId", "");
						map.put("busUserId", SPUtils.getSaveSP(
								AddConsumerSubActivity.this, "UserId"));

						map.put("image", uploadedPicturePath);
						map.put("storeIds", chosenStoreIds);
						map.put("title", tv_theme.getText().toString().trim());
						map.put("content", write);
						map.put("howFull", mPrice);
						map.put("howLess", priceSale);
						// An empty cap sends type false and any other cap sends type true.
						// capAmount below carries the cap text either way, so "" is sent when
						// there is no cap.
						if (upperLimit.equals("")) {
							map.put("type", false);
						}else {
							map.put("type", true);
						}
						map.put("limitTime", tv_time.getText().toString().trim());
						map.put("capAmount", upperLimit);
						// write and write_limit go out as the raw strings the child screens
						// returned. The labels only show their Html.fromHtml rendering.
						map.put("limitations", write_limit);
						MD5Utils.encrypt(map, params);
						httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException exception,
											String message) {
										Log.e("发送验shibai", message);
										ToastStyle.showToastError(
												AddConsumerSubActivity.this,
												"添加失败");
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
											// The result value is stored under couponsId in the
											// UserMess preferences before the status is read, so
											// it is kept even on failure.
											SharedPreferences sp = getSharedPreferences(
													"UserMess", 0);
											sp.edit()
													.putString("couponsId", results)
													.commit();

											// optString gives an empty string for a missing
											// success key, which takes the error branch. Only
											// "true" shows the server message as success and
											// closes the screen.
											if (status.equals("true")) {
												ToastStyle.showToastCorrect(
														AddConsumerSubActivity.this,
														message);
												dialog.dismissDialog();
												finish();
											} else {
												ToastStyle.showToastError(
														AddConsumerSubActivity.this,
														message);
												dialog.dismissDialog();
											}
										} catch (JSONException e) {
											e.printStackTrace();
											ToastStyle.showToastError(AddConsumerSubActivity.this, "添加失败");
											dialog.dismissDialog();
										}

									}
								});
					}
				}
			}
		}
	}

	@Override
	public void setImageToView(android.content.Intent data) {
		// The base handling of the returned data runs first. uploadPic then gets the inherited
		// photo and the preview views it switches between.
		super.setImageToView(data);
		uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
	}
}
