/*
 * Edits an existing coupon using the add-coupon layout. onCreate reads the coupon passed in the
 * "modifyResult" extra, fills the form with its values, then wires clicks to time, store, content,
 * limitation and picture editors; edited content and limitations come back through
 * onActivityResult. On commit the discount is validated and every field is posted with the coupon
 * id to insertOrUpdateCoupons. A field left empty (picture path, store ids, content, limitations)
 * means "unchanged", so the original value from result is sent instead.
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
 * 因为修改优惠券时，需要修改的和添加优惠券所需要的信息是不一样的
 * 用的是同一个接口
 */
public class ModifyCouponActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_content_write;
    private TextView tv_activity_example;

    private LinearLayout time;//选定时间
    private LinearLayout store;//适用店铺
    private LinearLayout content;//活动内容
    private LinearLayout choise;//限定条件
    private TextView tv_back;//返回
    private ImageView iv_iamge;//图
    private LinearLayout price,ll_take_photos;
    private RelativeLayout ll_layout,rl_photos;
    private ImageView iv_delete;
    MyListView lv_store;
    private Button bt_commit;//提交
    /**
     * tv_price and tv_theme are EditTexts despite the tv_ prefix; tv_price holds the discount
     * ratio checked in commitUpdateData.
     */
    private TextView tv_time, tv_store,tv_content, tv_choise;
    private EditText tv_price, tv_theme;//优惠主题
    /**
     * Request codes for startActivityForResult; onActivityResult tells CONTENT and CONTENT_LIMIT
     * replies apart by them, and REQUEST is only compared there.
     */
    private static final int REQUEST = 0;
    private static final int CONTENT = 10;
    private static final int CONTENT_LIMIT = 11;
    /**
     * Built once by initDataService as a comma-joined list of the coupon's store names.
     */
    private String storeName = "";
    /**
     * Empty until an edit screen returns text; commitUpdateData treats empty as "keep
     * result.content", and likewise write_limit for result.limitations.
     */
    private String write = "";
    private String write_limit = "";
    //服务器返回的数据
    List<DoorsManagerBean.Result> list;
    /**
     * The coupon being edited; it supplies the prefilled values, the couponsId sent on commit and
     * every fallback value.
     */
    CouponBean.Result result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_coupon);
        setBasicUI();
        //接收传递过来的对象
        result = (CouponBean.Result) getIntent().getSerializableExtra("modifyResult");
        initViews();
        addListeners();
        doorManagerBase(this);
        // Runs after initViews because it writes into the views found there.
        initDataService();
    }

    @Override
    public void initViews() {
        time = (LinearLayout) findViewById(R.id.time);
        store = (LinearLayout) findViewById(R.id.store);
        content = (LinearLayout) findViewById(R.id.content);
        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
        choise = (LinearLayout) findViewById(R.id.choise);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        price = (LinearLayout) findViewById(R.id.price);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_theme = (EditText) findViewById(R.id.tv_theme);
        tv_choise = (TextView) findViewById(R.id.tv_choise);
        tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The shared add-coupon layout is retitled for editing.
        tv_content.setText("修改活动");
        // Assigned before initPopupWindow so the popup setup can use the inflater.
        mInflater = LayoutInflater.from(this);
        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        //创建popupwindow
        initPopupWindow();


    }

    /**
     * @Title: initDataService
     * @Description: 回显信息
     */
    private void initDataService() {
        tv_theme.setText(result.title);
        // content and limitations are stored as HTML, so they are rendered through Html.fromHtml
        // rather than shown raw.
        tv_content_write.setText(Html.fromHtml(result.content));
        tv_price.setText(result.discount);
        tv_time.setText(result.limitTime);
        tv_choise.setText(Html.fromHtml(result.limitations));
        // Starts in the "picture present" state: the image container is shown and the take-photo
        // button hidden, mirroring what iv_delete reverses.
        iv_iamge.setVisibility(View.VISIBLE);
        rl_photos.setVisibility(View.VISIBLE);
        ll_take_photos.setVisibility(View.GONE);
        // result.image is a server-relative path, so the host is prefixed; img_false shows until
        // the load finishes or if it fails.
        Picasso.with(this)
                .load("http://www.shop.example" + result.image)
                .placeholder(R.drawable.img_false)
                .into(iv_iamge);
        // Each store name gets a trailing comma, e.g. stores "A" and "B" give "A,B,". The loop
        // variable shadows the list field only inside the loop.
        for (CouponBean.storeList list : result.storeList) {
            storeName += list.busName + ",";
        }
        tv_store.setText(storeName);
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_activity_example.setOnClickListener(this);
        time.setOnClickListener(this);
        store.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        content.setOnClickListener(this);
        choise.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_activity_example:
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent intent = new Intent(this, OpenStoreHandbookActivity.class);
                    intent.putExtra("Website", 8);
                    startActivity(intent);
                }
                break;
            case R.id.time:
                ChooseTimeUtils.chooseTime(this, tv_time);
                break;
            // The store picker fills tv_store; commitUpdateData reads chosenStoreIds and falls
            // back to result.storeIds while it is empty.
            case R.id.store://选择店铺
                chooseStoreDialogBase(this, tv_store);
                break;
            case R.id.content://活动内容
                Intent contentIntent = new Intent(this, ContentWriteModfityActivity.class);
                // The content editor always starts from the original result.content, not from a
                // previously edited write.
                contentIntent.putExtra("modifyContent", result.content);
                startActivityForResult(contentIntent, CONTENT);
                break;
            case R.id.choise://选择限定条件
                Intent limitIntent = new Intent(this, ContentLimitModifyActivity.class);
                limitIntent.putExtra("modifyCommit", result.limitations);
                startActivityForResult(limitIntent, CONTENT_LIMIT);
                break;
            case R.id.tv_price://键盘控制
                controlKeyboardLayout(ll_layout, tv_price);
                break;
            case R.id.iv_iamge:
                // uploadedPicturePath is inherited state shared with the picture upload and with
                // commitUpdateData.
                Log.d("的法律健康",uploadedPicturePath);
                Intent bigImageIntent=new Intent(this,ImageBigActivity.class);
                // With no new picture, this falls back to the original image and also stores it in
                // uploadedPicturePath, so a later commit sends that same path.
                if(uploadedPicturePath.equals("")){
                    uploadedPicturePath=result.image;
                    bigImageIntent.putExtra("pictureMax","http://www.shop.example"+uploadedPicturePath);
                }else {
                    bigImageIntent.putExtra("pictureMax","http://www.shop.example"+uploadedPicturePath);
                }
                startActivity(bigImageIntent);
                break;
            case R.id.iv_delete:
                //清除一下默认的图片
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_take_photos:
                showPopupWindow();
                hideKeyboard();
                break;
            case R.id.bt_commit://提交
                commitUpdateData();
                break;
        }
    }

    /**
     * 获取活动详情界面的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edited texts are also saved in the "staues" preferences under write_content and
        // write_limit.
        final SharedPreferences preferences = getSharedPreferences("staues", Context.MODE_PRIVATE);
        if (requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
            String beginDate = data.getStringExtra("BEGIN_DATE");
            String beginTime = data.getStringExtra("BEGIN_TIME");
            String finishDate = data.getStringExtra("FINISH_DATE");
            String finishTime = data.getStringExtra("FINISH_TIME");
        } else if (requestCode == CONTENT && resultCode == Activity.RESULT_OK) {//活动内容
            write = data.getStringExtra("WRITE_CONTENT");
            // An empty reply counts as "no change" and restores the original content, so the view
            // and the later commit never get an empty body.
            if (write.equals("")) {
                write = result.content;
                preferences.edit().putString("write_content", write).commit();
            }
            preferences.edit().putString("write_content", write).commit();
            tv_content_write.setText(Html.fromHtml(write));
        }
        // Checked in a separate if rather than an else-if, but the request codes differ, so at
        // most one branch runs per reply.
        if (requestCode == CONTENT_LIMIT && resultCode == Activity.RESULT_OK) {//选择限定条件
            write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
            // An empty limitation reply falls back to result.limitations; otherwise the returned
            // text is kept in write_limit for display and commit, while the preference gets
            // result.limitations.
            if (write_limit.equals("")) {
                write_limit = result.limitations;
                preferences.edit().putString("write_limit", write_limit).commit();
            } else {
                preferences.edit().putString("write_limit", result.limitations).commit();
            }
            tv_choise.setText(Html.fromHtml(write_limit));
        }
    }

    @Override
    public void setImageToView(Intent data) {
        super.setImageToView(data);
        // Lets the base class handle the picked image first, then passes the inherited photo with
        // the image and container views to uploadPic.
        uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
    }

    /**
     * 提交修改
     */
    private void commitUpdateData() {
        String coupon = tv_price.getText().toString().trim();
        // Accepts digits with an optional single decimal point that must be followed by a digit:
        // "8", "8.5" and ".5" pass; "", "8." and "-1" are rejected here, so parseDouble below
        // cannot throw.
        if (!coupon.matches("\\d*\\.?\\d+")) {
            ToastStyle.showToastCaution(ModifyCouponActivity.this, "你还没有填写折扣比例哦");
            return;
        //折扣小于10时通过
        } else if (Double.parseDouble(coupon) >= 10) {
            ToastStyle.showToastCaution(ModifyCouponActivity.this, "折扣比例不能大于10哦！");
            return;
        } else if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
            return;
        }
        // The progress dialog opens only after validation passes; each callback path below
        // dismisses it.
        dialog.showDialog(ModifyCouponActivity.this);
        String url = "https://www.shop.example/api/activities/coupons/insertOrUpdateCoupons";
        String couponsId = result.id;
        // params is an inherited field that is recreated on every commit.
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<>();
        map.put("couponsId", couponsId);
        map.put("busUserId", SPUtils.getSaveSP(ModifyCouponActivity.this, "UserId"));
        //当没有进行修改的时候，就需要重新提交原来的
        if (uploadedPicturePath.equals("")) {
            uploadedPicturePath = result.image;
            map.put("image", uploadedPicturePath);
        } else {
            map.put("image", uploadedPicturePath);
        }
        if (chosenStoreIds.equals("")) {
            chosenStoreIds = result.storeIds;
            map.put("storeIds", chosenStoreIds);
        } else {
            map.put("storeIds", chosenStoreIds);
        }
        if (write.equals("")) {
            write = result.content;
            map.put("content", write);
        } else {
            map.put("content", write);
        }
        if (write_limit.equals("")) {
            write_limit = result.limitations;
            map.put("limitations", write_limit);
        } else {
            map.put("limitations", write_limit);
        }
        map.put("title", tv_theme.getText().toString().trim());
        map.put("discount", coupon);
        map.put("limitTime", tv_time.getText().toString().trim());
        // The plain map is handed with params to MD5Utils.encrypt, and params is what the POST
        // sends.
        MD5Utils.encrypt(map,params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("修改bai",msg);
                ToastStyle.showToastError(ModifyCouponActivity.this, "添加失败");
                dialog.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("修改zhuangtai", result.result);
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    // optString yields "" for a missing key, so a reply without "success" goes to
                    // the error branch.
                    String status = jsonObject.optString("success");
                    String results = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    SharedPreferences sp = getSharedPreferences("UserMess", Context.MODE_PRIVATE);
                    // The returned "result" is stored as couponsId in UserMess whatever the
                    // status.
                    sp.edit().putString("couponsId", results).commit();
                    if (status.equals("true")) {
                        ToastStyle.showToastCorrect(ModifyCouponActivity.this, message);
                        dialog.dismissDialog();
                        // The screen closes only when the server reports success; otherwise the
                        // form stays open for another try.
                        finish();
                    } else {
                        ToastStyle.showToastError(ModifyCouponActivity.this, message);
                        dialog.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastStyle.showToastError(ModifyCouponActivity.this, "添加失败");
                    dialog.dismissDialog();
                }
            }
        });
    }
}
