/*
 * Screen for creating a coupon activity: the user uploads a picture, picks stores, a validity
 * time, description and usage-limit texts, and enters a discount below 10. The two texts come back
 * from child screens through onActivityResult and are kept both as raw strings and as rendered
 * HTML in their views. commitUpdateData checks every input in a fixed order, stopping at the first
 * failure with a toast, and only then posts the signed form to the coupon endpoint. The progress
 * dialog opened before the request is dismissed on every callback path.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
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

public class AddCouponActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout time, store, content, choise, price;
    private Button bt_commit;
    private TextView tv_back, tv_content_write, tv_choise, tv_activity_example, tv_time, tv_store, tv_content;
    private LinearLayout ll_take_photos;
    private EditText tv_price, tv_theme;
    /**
     * Request code checked first in onActivityResult; no onClick branch here starts an activity
     * with this code.
     */
    private static final int REQUEST = 0;
    /**
     * Request code for the description editor; its reply fills write and tv_content_write.
     */
    private static final int CONTENT = 10;
    /**
     * Request code for the usage-limit editor; its reply fills write_limit and tv_choise.
     */
    private static final int CONTENT_LIMIT = 11;
    /**
     * Raw HTML returned by the description editor and sent as content; it stays "" until that
     * screen returns RESULT_OK.
     */
    private String write = "";
    /**
     * Raw HTML returned by the limit editor and sent as limitations; it stays "" until that screen
     * returns RESULT_OK.
     */
    private String write_limit = "";
    private RelativeLayout rl_photos;
    private ImageView iv_iamge, iv_delete;
    List<DoorsManagerBean.Result> list;
    MyListView lv_store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws when it
        // is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_coupon);
        setBasicUI();
        // Views must be looked up before addListeners attaches click handlers to them, or those
        // calls would hit null fields.
        initViews();
        addListeners();
        doorManagerBase(this);

    }

    @Override
    public void initViews() {
        time = (LinearLayout) findViewById(R.id.time);
        store = (LinearLayout) findViewById(R.id.store);
        content = (LinearLayout) findViewById(R.id.content);
        choise = (LinearLayout) findViewById(R.id.choise);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        price = (LinearLayout) findViewById(R.id.price);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_theme = (EditText) findViewById(R.id.tv_theme);
        tv_choise = (TextView) findViewById(R.id.tv_choise);
        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("新增活动");

        mInflater = LayoutInflater.from(this);
        /**添加照片*/
        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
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
        bt_commit.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        price.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The commit check reads only tv_store's text, while the request sends chosenStoreIds.
            case R.id.store:
                chooseStoreDialogBase(this, tv_store);

                break;

            case R.id.bt_commit:
                commitUpdateData();
                break;
            case R.id.iv_iamge:
                Intent intent = new Intent(this, ImageBigActivity.class);
                // The stored upload path is relative, so the host is prefixed to give the
                // full-size viewer a complete URL.
                intent.putExtra("pictureMax", "http://www.shop.example" + uploadedPicturePath);
                startActivity(intent);
                break;

            case R.id.iv_delete:
                // Clearing the path makes the first commit check fail until a new picture is
                // uploaded.
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_take_photos:
                showPopupWindow();
                hideKeyboard();
                break;
            case R.id.content:
                Intent contentIntent = new Intent(this, ContentWriteCouponActivity.class);
                startActivityForResult(contentIntent, CONTENT);
                break;

            case R.id.time:
                // The time written into tv_time is later compared with now and sent as limitTime.
                ChooseTimeUtils.chooseTime(this, tv_time);
                break;
            case R.id.choise:
                Intent limitIntent = new Intent(this, ContentCouponLimitActivity.class);
                startActivityForResult(limitIntent, CONTENT_LIMIT);
                break;

            case R.id.tv_activity_example:
                // The guide page needs the network, so a dialog is shown instead when none is
                // available.
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent handbookIntent = new Intent(this, OpenStoreHandbookActivity.class);
                    handbookIntent.putExtra("Website", 8);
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
        // A copy of each returned text is saved under its own key in the "staues" preferences,
        // next to the in-memory field.
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        if (requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
            String actTimeBegin = data.getStringExtra("BEGIN_DATE");
            String actTimeEnd = data.getStringExtra("BEGIN_TIME");
            String enrollTimeBegin = data.getStringExtra("FINISH_DATE");
            String enrollTimeEnd = data.getStringExtra("FINISH_TIME");
        } else if (requestCode == CONTENT && resultCode == Activity.RESULT_OK) {
            write = data.getStringExtra("WRITE_CONTENT");
            preferences.edit().putString("write_content_coupon", write).commit();
            // The view shows the rendered HTML, while write keeps the markup; the emptiness check
            // at commit reads the rendered text.
            tv_content_write.setText(Html.fromHtml(write));

        } else if (requestCode == CONTENT_LIMIT && resultCode == Activity.RESULT_OK) {
            write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
            preferences.edit().putString("write_limit", write_limit).commit();
            tv_choise.setText(Html.fromHtml(write_limit));

        }

    }

    @Override
    public void setImageToView(Intent data) {
        super.setImageToView(data);
        // Runs after the base class has handled the picked image, handing photo to uploadPic with
        // the preview and both containers.
        uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
    }

    /***
     * 校验并提交新增的代金券活动
     */
    private void commitUpdateData() {
        // Each check runs only if all earlier ones passed, so the user sees one problem at a time,
        // in this order.
        if (uploadedPicturePath.equals("")) {
            ToastStyle.showToastCaution(this, "图片没有上传哦");
        } else if (tv_store.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有选择门店");
        } else if (tv_theme.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有填写活动主题");
        } else if (tv_theme.getText().toString().trim().length() > 20) {
            ToastStyle.showToastCaution(this, "活动主题最多只能20个字符哦");
        } else if (tv_content_write.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有选择活动内容");
        } else if (!tv_price.getText().toString().trim().matches("\\d*\\.?\\d+")) {
            ToastStyle.showToastCaution(this, "你还没有填写折扣比例哦");
        } else {
            String coupon = tv_price.getText().toString().trim();
            // Any value of 10 or more is refused, so "9.9" passes and "10" or "10.0" fail.
            if (Double.parseDouble(coupon) >= 10) {
                ToastStyle.showToastCaution(this, "折扣比例不能大于10哦！");
            } else if (tv_choise.getText().toString().trim().equals("")) {
                ToastStyle.showToastCaution(this, "你还没选择使用限制");
            } else if (tv_time.getText().toString().trim().equals("")) {
                ToastStyle.showToastCaution(this, "你还没选择时间");
            } else {
                String currentTime = TimeUtils.currentDatetime();
                // A result of 1 when comparing the current datetime with tv_time is refused with
                // the must-be-after-now toast; other results go on.
                if (TimeUtils.compareDate(currentTime, tv_time.getText().toString().trim()) == 1) {
                    ToastStyle.showToastCaution(this, "选择有效期必须在当前时间之后哦！");
                } else {


                    // The network check comes only after all local validation, so offline users
                    // still see input errors first.
                    if (!NetWorkUtils.isNetworkAvailable(this)) {
                        NetWorkUtils.showDialognetDialog(this);
                    } else {
                        dialog.showDialog(this);
                        String url = "https://www.shop.example/api/activities/coupons/insertOrUpdateCoupons";
                        // A fresh params object is built for each submit, so no fields linger from
                        // an earlier attempt.
                        params = new RequestParams("UTF-8");
                        String discountText = tv_price.getText().toString().trim();
                        // The same text already passed the pattern and the below-10 check, so
                        // "8.5" is sent as the number 8.5.
                        double discount = Double.parseDouble(discountText);

                        Map<Object, Object> map = new HashMap<>();
                        // couponsId is always sent empty from this screen.
                        map.put("couponsId", "");
                        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
                        map.put("image", uploadedPicturePath);
                        map.put("storeIds", chosenStoreIds);
                        map.put("title", tv_theme.getText().toString().trim());
                        map.put("content", write);
                        map.put("discount", discount);
                        map.put("limitTime", tv_time.getText().toString().trim());
                        map.put("limitations", write_limit);
                        // params is filled here and nowhere else in this method, so the request
                        // body comes only from this map.
                        MD5Utils.encrypt(map, params);

                        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e("发送验shibai", msg);
                                ToastStyle.showToastError(AddCouponActivity.this, "添加失败");
                                // The dialog is dismissed on failure as well, so it never stays on
                                // screen after a network error.
                                dialog.dismissDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.i("tianjiazhuangtai", responseInfo.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    //获取解析成功后的信息
                                    String status = jsonObject.optString("success");
                                    String result = jsonObject.optString("result");
                                    String message = jsonObject.optString("message");
                                    SharedPreferences sp = getSharedPreferences("UserMess", Context.MODE_PRIVATE);
                                    // The returned result is saved as couponsId before success is
                                    // checked, so it is written even when the server reports
                                    // failure.
                                    sp.edit().putString("couponsId", result).commit();

                                    if (status.equals("true")) {
                                        ToastStyle.showToastCorrect(AddCouponActivity.this, message);
                                        dialog.dismissDialog();

                                        // The screen closes only on success; on failure the user
                                        // stays with all inputs kept and can submit again.
                                        finish();

                                    } else {
                                        ToastStyle.showToastError(AddCouponActivity.this, message);
                                        dialog.dismissDialog();


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A body that is not valid JSON is reported as a failed add,
                                    // and the dialog is still dismissed.
                                    ToastStyle.showToastError(AddCouponActivity.this, "添加失败");
                                    dialog.dismissDialog();

                                }
                            }
                        });
                    }
                }
            }

        }
    }
}
