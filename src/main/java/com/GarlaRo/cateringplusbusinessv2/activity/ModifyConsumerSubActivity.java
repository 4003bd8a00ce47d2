/*
 * Edits an existing spend-threshold discount offer, received as a CouponBean.Result under the
 * intent key modifyConsumerSubResult. onCreate binds the views, fills them from that offer, and
 * makes this activity the click handler for them. Taps open editors for content, limitations and
 * amounts, a time picker, a store chooser or the image picker. The editors' replies come back
 * through onActivityResult into mPrice, priceSale, upperLimit, write and write_limit. uploadData
 * merges those edits with the original values, taking the original for each of them that is still
 * empty, and POSTs the map to the insertOrUpdate endpoint; only a reply whose success is "true"
 * closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.ChooseStoreAdapter;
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
 * 修改满减活动
 */
public class ModifyConsumerSubActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tv_back, tv_time, tv_theme, tv_price, tv_choise, tv_content_write, tv_most, tv_activity_example, tv_store;
    private LinearLayout time, store, price, content, choise,ll_take_photos;
    private Button bt_commit;
    private ChooseStoreAdapter adapter;
    MyListView lv_store;
    List<DoorsManagerBean.Result> list;
    private DoorsManagerBean fromJson;
    private TextView tv_content;
    /**
     * The price editor's amounts stay empty until it replies, and uploadData then falls back to
     * the offer's howFull, howLess and capAmount. storeName collects the store names shown in
     * tv_store.
     */
    private String mPrice = "", priceSale = "", upperLimit = "", storeName = "";
    private View updateView;
    private ImageView iv_iamge, iv_delete;
    /**
     * The offer being edited; initDataService, several click branches and every fallback in
     * uploadData dereference it, so it must be non-null before initDataService runs.
     */
    private CouponBean.Result result;
    /**
     * Request codes for startActivityForResult; their values 5, 1 and 11 differ, so
     * onActivityResult can tell the three editors' replies apart.
     */
    private static final int LIMIT_INTENT = 5;
    private static final int CONTENT = 0X1;
    private static final int CONTENT_LIMIT = 11;
    /**
     * Texts returned by the content and limitation editors; an empty string means that editor has
     * not replied with text.
     */
    private String write = "", write_limit = "";
    private RelativeLayout rl_photos;
    private LinearLayout activity_theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_consumer_sub_add);
        setBasicUI();
        Intent intent = getIntent();
        // Read before initDataService, which dereferences this object for every field it fills.
        result = (CouponBean.Result) intent.getSerializableExtra("modifyConsumerSubResult");
        initViews();
        addListeners();
        doorManagerBase(this);
        // Runs last because it writes into views bound by initViews and reads result.
        initDataService();
    }

    @Override
    public void initViews() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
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
        tv_content.setText("修改套餐");
        // mInflater and initPopupWindow come from BaseActivity; the popup is prepared here, before
        // any click on ll_take_photos can call showPopupWindow.
        mInflater = LayoutInflater.from(this);
        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_delete  = (ImageView) findViewById(R.id.iv_delete);
        initPopupWindow();//初始化图片点击
    }

    private void initDataService() {
        tv_theme.setText(result.title);
        SharedPreferences preferences = getSharedPreferences("staues", Context.MODE_PRIVATE);
        // Seeds the staues preference write_content with the original HTML content;
        // onActivityResult overwrites the same key with edited text.
        preferences.edit().putString("write_content", result.content).commit();
        tv_content_write.setText(Html.fromHtml(result.content));
        tv_price.setText(result.price);
        tv_time.setText(result.limitTime);
        tv_choise.setText(Html.fromHtml(result.limitations));
        // The offer already has an image, so the preview frame is shown and the add-photo button
        // hidden until iv_delete swaps them back.
        iv_iamge.setVisibility(View.VISIBLE);
        rl_photos.setVisibility(View.VISIBLE);
        ll_take_photos .setVisibility(View.GONE);
        // result.image is a relative path; the same host prefix is added here and in the iv_iamge
        // click branch.
        Picasso.with(this)
                .load("http://www.shop.example" + result.image)
                .placeholder(R.drawable.img_false)
                .into(iv_iamge);
        // Each store name gets a trailing comma, so stores A and B show as "A,B,". storeName is
        // appended to only here, once per onCreate.
        for (CouponBean.storeList list : result.storeList) {
            storeName += list.busName + ",";
        }
        tv_store.setText(storeName);
        // Replaces the text set from result.price above; for howFull 100 and howLess 20 it shows
        // 满100减20.
        tv_price.setText("满" + result.howFull + "减" + result.howLess);
        tv_most.setText("上限" + result.capAmount);
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_activity_example.setOnClickListener(this);
        time.setOnClickListener(this);
        store.setOnClickListener(this);
        price.setOnClickListener(this);
        content.setOnClickListener(this);
        choise.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store: {
                // uploadData sends chosenStoreIds and falls back to result.storeIds while it is
                // empty.
                chooseStoreDialogBase(this, tv_store);
                break;
            }
            case R.id.bt_commit: {
                uploadData();
                break;
            }
            case R.id.iv_iamge:{
                Log.d("的法律健康",uploadedPicturePath);
                Intent intent = new Intent(this,ImageBigActivity.class);
                // With no newly picked image, the original relative path is copied into
                // uploadedPicturePath, so later clicks and uploadData reuse it. Both cases are
                // prefixed with the same host.
                if(uploadedPicturePath.equals("")){
                    uploadedPicturePath = result.image;
                    intent.putExtra("pictureMax","http://www.shop.example"+uploadedPicturePath);
                }else {
                    intent.putExtra("pictureMax","http://www.shop.example"+uploadedPicturePath);
                }
                startActivity(intent);
                break;
            }
            case R.id.iv_delete:{
                // Clearing the path swaps the preview back to the add-photo button; if no new
                // picture is picked, uploadData sends result.image again.
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos .setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_take_photos:{
                showPopupWindow();
                hideKeyboard();
                break;
            }
            case R.id.content: {
                Intent contentIntent = new Intent(this, ContentWriteModfityActivity.class);
                // The editor always receives the original content, not text edited earlier; its
                // reply arrives under request code CONTENT.
                contentIntent.putExtra("modifyContent", result.content);
                startActivityForResult(contentIntent, CONTENT);
                break;
            }
            case R.id.price: {
                Intent i = new Intent(this, ActivitiesPriceActivity.class);
                // No extras are passed, so the price editor starts without the current amounts.
                startActivityForResult(i, LIMIT_INTENT);
                break;
            }

            case R.id.time: {
                // uploadData sends whatever tv_time shows as limitTime.
                ChooseTimeUtils.chooseTime(this, tv_time);
                break;
            }
            case R.id.choise: {
                Intent id = new Intent(this, ContentLimitModifyActivity.class);
                // As with content, the original limitations are passed, not a previously edited
                // text.
                id.putExtra("modifyCommit", result.limitations);
                startActivityForResult(id, CONTENT_LIMIT);
                break;
            }
            case R.id.tv_activity_example:
                // Without a network a dialog is shown and the method returns before the handbook
                // opens.
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);//如果没网显示
                    return;
                }
                Intent intent = new Intent(this, OpenStoreHandbookActivity.class);// 跳转到开店手册
                intent.putExtra("Website", 7);
                startActivity(intent);
                break;
            case R.id.tv_back:
                // Leaving here discards all edits without uploading.
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences preferences = getSharedPreferences("staues", Context.MODE_PRIVATE);
        // Each branch checks its own request code and RESULT_OK, so a cancelled editor changes
        // nothing on screen.
        if (requestCode == CONTENT && resultCode == Activity.RESULT_OK) {
            write = data.getStringExtra("WRITE_CONTENT");
            // An empty reply keeps the original content on screen, and the preference holds the
            // text shown.
            if (write.equals("")) {
                write = result.content;
                preferences.edit().putString("write_content", write).commit();
            }
            preferences.edit().putString("write_content", write).commit();
            tv_content_write.setText(Html.fromHtml(write));
        }
        if (requestCode == CONTENT_LIMIT && resultCode == Activity.RESULT_OK) {
            write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
            // When the editor returns empty text, the original limitations are shown and kept in
            // write_limit.
            if (write_limit.equals("")) {
                write_limit = result.limitations;
                preferences.edit().putString("write_limit", write_limit).commit();
            } else {
                preferences.edit().putString("write_limit", result.limitations).commit();
            }
            tv_choise.setText(Html.fromHtml(write_limit));
        }
        if (requestCode == LIMIT_INTENT && resultCode == Activity.RESULT_OK) {
            // These replace the values uploadData would otherwise take from result.
            mPrice = data.getStringExtra("PRICE");
            priceSale = data.getStringExtra("PRICE_SALE");
            upperLimit = data.getStringExtra("UPPER_LIMIT");
            // For PRICE 200, PRICE_SALE 30 and UPPER_LIMIT 90 this shows 消费满200送30 and 上限90.
            tv_price.setText("消费满" + mPrice + "送" + priceSale);
            tv_most.setText("上限" + upperLimit);
        }
    }

    /**
     * When the amounts were not opened again, the stored howFull and howLess are checked and sent.
     */
    private void uploadData() {
        // Both amounts take their originals only when neither was edited, so the comparison below
        // can run on the stored amounts.
        if(mPrice.equals("") && priceSale.equals("")){
            mPrice = result.howFull ;
            priceSale = result.howLess;
        }
        double fullAmount = Double.parseDouble(mPrice);
        double lessAmount = Double.parseDouble(priceSale);
        // Equal amounts pass; only a discount larger than the threshold, such as 120 off 100,
        // stops the upload with a caution toast.
        if (lessAmount>fullAmount) {
            ToastStyle.showToastCaution(this, "消费送的金额比满的多哦");
        } else {
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                NetWorkUtils.showDialognetDialog(this); // 如果没网检查网络连接
            } else {
                // The progress dialog is dismissed in every callback path below: failure, success,
                // rejected reply and unparsable body.
                dialog.showDialog(this);
                String url = "http://www.shop.example/api/"
                        + "activities/lessSpending/insertOrUpdateLessSpending";
                // A fresh RequestParams for each upload; the map built below is passed with it to
                // MD5Utils.encrypt before sending.
                params = new RequestParams("UTF-8");
                Map<Object, Object> map = new HashMap<Object, Object>();
                // The existing id tells the insertOrUpdate endpoint which offer to change.
                map.put("lessSpendingId", result.id);//修改时的id
                map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
                if (chosenStoreIds.equals("")) {
                    // Each fallback also writes the original back into its field, so a repeated
                    // upload after a failure sends the same value again.
                    chosenStoreIds = result.storeIds;
                    map.put("storeIds", chosenStoreIds);
                } else {
                    map.put("storeIds", chosenStoreIds);
                }
                if(uploadedPicturePath.length()==0){
                    uploadedPicturePath = result.image;
                    map.put("image", uploadedPicturePath);
                }else{
                    map.put("image", uploadedPicturePath);
                }
                map.put("title", tv_theme.getText().toString().trim());
                // This content entry is replaced by the later put of write, since a HashMap keeps
                // only the last value for a key.
                map.put("content", tv_content_write.getText().toString().trim());
                if (mPrice.equals("")) {
                    mPrice = result.howFull;
                    map.put("howFull", mPrice);
                } else {
                    map.put("howFull", mPrice);
                }
                if (priceSale.equals("")) {
                    priceSale = result.howLess;
                    map.put("howLess", priceSale);
                } else {
                    map.put("howLess", priceSale);
                }
                map.put("limitTime", tv_time.getText().toString().trim());
                // After this fallback upperLimit is empty only when result.capAmount is empty too,
                // which decides type below.
                if (upperLimit.equals("")) {
                    upperLimit = result.capAmount;
                    map.put("capAmount", upperLimit);
                } else {
                    map.put("capAmount", upperLimit);
                }
                // type tells whether the cap sent is given, as when the activity was added.
                if (upperLimit.equals("")) {
                    map.put("type", false);
                } else {
                    map.put("type", true);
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
                MD5Utils.encrypt(map, params);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                Log.e("发送验shibai", msg);
                                ToastStyle.showToastError(
                                        ModifyConsumerSubActivity.this,
                                        "添加失败");
                                dialog.dismissDialog();
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> result) {
                                Log.i("tianjiazhuangtai", result.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            result.result);
                                    // optString returns an empty string for a missing key, so a
                                    // reply without success is handled as a rejection.
                                    String success = jsonObject.optString("success");
                                    String results = jsonObject.optString("result");
                                    String message = jsonObject.optString("message");
                                    SharedPreferences sp = getSharedPreferences(
                                            "UserMess", MODE_PRIVATE);
                                    // couponsId is saved to UserMess before success is checked, so
                                    // it is written for rejected replies as well.
                                    sp.edit().putString("couponsId", results)
                                            .commit();
                                    if (success.equals("true")) {
                                        ToastStyle
                                                .showToastCorrect(
                                                        ModifyConsumerSubActivity.this,
                                                        message);
                                        dialog.dismissDialog();
                                        // Only an accepted reply closes the screen; on a rejection
                                        // the user stays with the edits intact.
                                        finish();
                                    } else {
                                        ToastStyle
                                                .showToastError(
                                                        ModifyConsumerSubActivity.this,
                                                        message);
                                        dialog.dismissDialog();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A body that is not valid JSON ends with the same error toast
                                    // as a network failure.
                                    ToastStyle.showToastError(ModifyConsumerSubActivity.this, "添加失败");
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
        // After the base class handles the picked image, uploadPic receives photo together with
        // the preview image, its frame and the add-photo button.
        uploadPic(photo,iv_iamge,rl_photos,ll_take_photos );
    }
}
