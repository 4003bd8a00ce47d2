/*
 * Loads an existing group-buy record, passed in as a serialized CouponBean.Result, into the
 * add-order form so it can be edited, then posts the changed values back to an insert-or-update
 * endpoint under the record's fightAloneId. The sub-editors for content, limitations, package and
 * activity time are separate activities. They report back through onActivityResult, which stores
 * their answers in fields such as write, write_limit, packageId, starTime and overTime. The image
 * and store choices come from inherited helpers. In all of these fields an empty string means "not
 * changed", and upLoadDatas then sends the value from result instead. result must be read before
 * getFromdata runs, and the views must already be bound.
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

public class ModifyOrderPingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the sub-editors; onActivityResult tells replies apart only by these, so
     * CONTENT, REQUEST, CONTENTS and CONTENT_LIMIT must stay distinct.
     */
    public static final int CONTENT = 2;
    public static final int REQUEST = 3;
    private TextView tv_back;
    private static final int CONTENTS = 5;
    private ImageView iv_iamge;
    private ImageView iv_delete;
    private LinearLayout ll_take_photos;
    private RelativeLayout rl_photos;
    private Button bt_commit;
    private EditText tv_price, et_people_number, tv_people;
    private LinearLayout store, taocang, use_time, content, choise;
    private TextView tv_choise;
    private TextView tv_content_write;
    private TextView tv_actime;
    private RelativeLayout actime;
    private TextView tv_theme;
    private TextView tv_taocang;
    private TextView tv_use_time;
    List<DoorsManagerBean.Result> list;
    MyListView lv_store;
    private TextView tv_store;
    private TextView tv_content;
    /**
     * The record being edited; it seeds every view in getFromdata and supplies each fallback value
     * in upLoadDatas, so it must not be null.
     */
    private CouponBean.Result result;
    /**
     * Built up by getFromdata from result.storeList; it starts empty so the appended names begin
     * cleanly.
     */
    private String storeName = "";
    /**
     * Each of these holds a value returned by a sub-editor; while it is still empty, upLoadDatas
     * substitutes the matching field of result.
     */
    private String write = "";
    private String write_limit = "";
    private String packageId = "";
    private String starTime = "";
    private String overTime = "";
    private static final int CONTENT_LIMIT=11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_order);
        setBasicUI();
        // Must come before getFromdata, which dereferences result with no null check.
        result = (CouponBean.Result) getIntent().getSerializableExtra("modifyOrderPingResult");
        initViews();
        addListeners();
        doorManagerBase(this);
        // Runs last because it writes into views bound by initViews and reads the result set
        // above.
        getFromdata();
    }

    private void getFromdata() {
        tv_theme.setText(result.title);
        SharedPreferences preferences = getSharedPreferences("staues", Context.MODE_PRIVATE);
        // Seeds the shared "write_content" key with the original text; onActivityResult overwrites
        // the same key after an edit.
        preferences.edit().putString("write_content", result.content).commit();
        tv_content_write.setText(Html.fromHtml(result.content));
        tv_actime.setText(result.starTime + "--" + result.overTime);
        tv_choise.setText(Html.fromHtml(result.limitations));
        // The record already has a picture, so the preview is shown and the add-photo area is
        // hidden; iv_delete reverses this.
        iv_iamge.setVisibility(View.VISIBLE);
        rl_photos.setVisibility(View.VISIBLE);
        ll_take_photos.setVisibility(View.GONE);
        tv_use_time.setText(result.limitTime);
        tv_people.setText(result.number);
        tv_taocang.setText(result.packages.packageName);
        tv_price.setText(result.price);
        et_people_number.setText(result.peoNumber);
        // The stored image is a server-relative path, so the host is prefixed; the placeholder
        // shows while Picasso loads it.
        Picasso.with(this).load("http://www.server.example"+result.image).placeholder(R.drawable.img_false)
        .into(iv_iamge);

        //门店名称的设置
        for (CouponBean.storeList list : result.storeList) {
            // Each name gets a trailing comma, so stores "A" and "B" display as "A,B,".
            storeName += list.busName+",";
        }
        tv_store.setText(storeName);
    }

    @Override
    public void initViews() {
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);
        tv_taocang = (TextView) findViewById(R.id.tv_taocang);
        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_actime = (TextView) findViewById(R.id.tv_actime);
        tv_choise = (TextView) findViewById(R.id.tv_choise);
        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);
        store = (LinearLayout) findViewById(R.id.store);
        taocang = (LinearLayout) findViewById(R.id.taocang);
        use_time = (LinearLayout) findViewById(R.id.use_time);
        content = (LinearLayout) findViewById(R.id.content);
        actime = (RelativeLayout) findViewById(R.id.actime);
        choise = (LinearLayout) findViewById(R.id.choise);
        tv_people = (EditText) findViewById(R.id.tv_people);
        et_people_number = (EditText) findViewById(R.id.et_people_number);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_back = (TextView) findViewById(R.id.tv_back);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("修改拼团");
        mInflater = LayoutInflater.from(this);
        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        initPopupWindow();
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        choise.setOnClickListener(this);
        actime.setOnClickListener(this);
        use_time.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        content.setOnClickListener(this);
        taocang.setOnClickListener(this);
        store.setOnClickListener(this);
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
                //提交更新
                upLoadDatas();
                break;
            case R.id.iv_iamge:
                // If no new picture was uploaded, this falls back to result.image. Writing it into
                // uploadedPicturePath also means upLoadDatas later sees a non-empty path.
                Log.d("的法律健康", uploadedPicturePath);
                Intent bigImageIntent = new Intent(ModifyOrderPingActivity.this, ImageBigActivity.class);
                if (uploadedPicturePath.equals("")) {
                    uploadedPicturePath = result.image;
                    bigImageIntent.putExtra("pictureMax","http://www.server.example"+ uploadedPicturePath);
                } else {
                    bigImageIntent.putExtra("pictureMax", "http://www.server.example"+uploadedPicturePath);
                }
                startActivity(bigImageIntent);
                break;
            case R.id.iv_delete:
                // An empty path makes upLoadDatas send result.image again, and showing
                // ll_take_photos lets a new picture be chosen.
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_take_photos:
                showPopupWindow();
                hideKeyboard();
                break;
            case R.id.content:
                Intent contentIntent = new Intent(ModifyOrderPingActivity.this, ContentWriteModfityActivity.class);
                // The editor starts from the original result.content, not from a previously
                // returned write.
                contentIntent.putExtra("modifyContent", result.content);
                startActivityForResult(contentIntent, CONTENT);
                break;
            case R.id.choise:
                Intent limitIntent = new Intent(ModifyOrderPingActivity.this, ContentLimitModifyActivity.class);
                limitIntent.putExtra("modifyCommit", result.limitations);
                startActivityForResult(limitIntent, CONTENT_LIMIT);
                break;
            case R.id.taocang:
                Intent comboIntent = new Intent(ModifyOrderPingActivity.this, ChooseOrderComboActivity.class);
                startActivityForResult(comboIntent, CONTENTS);

                break;

            case R.id.actime:

                Intent intent = new Intent(ModifyOrderPingActivity.this, ActivityTimeActivity.class);
                startActivityForResult(intent, REQUEST);
                break;
            case R.id.use_time://选择可用时间
                // ChooseTimeUtils writes into tv_use_time, and upLoadDatas reads limitTime
                // straight from that view's text.
                ChooseTimeUtils.chooseTime(this, tv_use_time);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies are handled only when resultCode is RESULT_OK, so data is assumed non-null
        // inside each branch.
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences preferences = getSharedPreferences("staues", Context.MODE_PRIVATE);
        /*************************活动时间的回复*************************************************/
        if (requestCode == REQUEST&&resultCode==RESULT_OK) {
            String beginDate = data.getStringExtra("BEGIN_DATE");
            String beginTime = data.getStringExtra("BEGIN_TIME");
            String finishDate = data.getStringExtra("FINISH_DATE");
            String finishTime = data.getStringExtra("FINISH_TIME");
            // Date and time are joined with no separator. For example, BEGIN_DATE "D" with
            // BEGIN_TIME "T" gives starTime "DT". The label joins start and end with "---".
            tv_actime.setText(beginDate + beginTime + "---" + finishDate + finishTime);
            starTime = beginDate + beginTime;
            overTime = finishDate + finishTime;
        }
        /************************商品详情回复 ************************************/
        else if (requestCode == CONTENT&&resultCode==RESULT_OK) {
            write = data.getStringExtra("WRITE_CONTENT");
            // An empty reply falls back to the original content, so clearing the editor never
            // sends blank content.
            if (write.equals("")) {
                write = result.content;
                preferences.edit().putString("write_content", write).commit();
            }
            preferences.edit().putString("write_content", write).commit();
            tv_content_write.setText(Html.fromHtml(write));
        }
        /************************套餐使用限制回复***********************/
        if (requestCode==CONTENT_LIMIT&&resultCode==RESULT_OK) {
            write_limit =data.getStringExtra("WRITE_CONTENT_LIMIT");
            // An empty reply falls back to result.limitations, the same rule upLoadDatas applies.
            if (write_limit.equals("")) {
                write_limit=result.limitations;
                preferences.edit().putString("write_limit", write_limit).commit();
            } else {
                preferences.edit().putString("write_limit", result.limitations).commit();
            }
           tv_choise.setText(Html.fromHtml(write_limit));
        }
        /*****************************套餐回复***************************************/
        else if (requestCode == CONTENTS&&resultCode==RESULT_OK) {
            String name = data.getStringExtra("PACKAGE_NAME");
            // packageId is sent on submit, while only the name is shown in the label.
            packageId = data.getStringExtra("PACKAGE_ID");
            tv_taocang.setText(name);
        }
    }

    @Override
    public void setImageToView(Intent data) {
        super.setImageToView(data);
        // The preview and add-photo views passed here are the same pair that iv_delete toggles.
        uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);

    }

    private void upLoadDatas() {
        // With no network, only the network dialog is shown and nothing is sent.
        if(!NetWorkUtils.isNetworkAvailable(this)){
            NetWorkUtils.showDialognetDialog(this);
        }else{
        dialog.showDialog(this);
        String url = "http://www.server.example/api/activities/fightAlone/insertOrUpdateFightAlone";
        // A fresh RequestParams per submit keeps entries from an earlier attempt out of this
        // request.
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<>();
        // fightAloneId identifies the existing record, so the endpoint updates it instead of
        // inserting a new one.
        map.put("fightAloneId", result.fightAloneId);
        map.put("busUserId", SPUtils.getSaveSP(this,"UserId"));
        // This entry is replaced by the branch below, because HashMap.put overwrites an existing
        // key.
        map.put("image", uploadedPicturePath);
        if (uploadedPicturePath.equals("")) {
            // Each fallback is written back into its field as well as the map, so a retry after a
            // failed submit sends the same values.
            uploadedPicturePath=result.image;
            map.put("image", uploadedPicturePath);
        } else {
            map.put("image", uploadedPicturePath);
        }
        // chosenStoreIds is filled by the inherited store dialog; while it is empty, the record's
        // original storeIds are kept.
        if (chosenStoreIds.equals("")) {
            chosenStoreIds=result.storeIds;
            map.put("storeIds", chosenStoreIds);
        } else {
            map.put("storeIds", chosenStoreIds);
        }
        if (packageId.equals("")) {
            packageId=result.packageId;
            map.put("packageId", packageId);
        } else {
            map.put("packageId", packageId);
        }
        if (starTime.equals("")) {
            starTime=result.starTime;
            map.put("starTime", starTime);
        } else {
            map.put("starTime", starTime);
        }
        if (overTime.equals("")) {
            overTime=result.overTime;
            map.put("overTime", overTime);
        } else {
            map.put("overTime", overTime);
        }
        if (write.equals("")) {
            write=result.content;
            map.put("content", write);
        } else {
            map.put("content", write);
        }
        if (write_limit.equals("")) {
            write_limit=result.limitations;
            map.put("limitations", write_limit);
        } else {
            map.put("limitations", write_limit);
        }
        // These four values come straight from the views, which getFromdata pre-filled, so they
        // have no fallback logic.
        map.put("title",tv_theme.getText().toString().trim());
        map.put("price", tv_price.getText().toString().trim());
        map.put("peoNumber", et_people_number.getText().toString().trim());
        map.put("limitTime", tv_use_time.getText().toString().trim());
        MD5Utils.encrypt(map,params);
        httpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                //更新失败
                Log.e("发送验shibai", msg);
                ToastStyle.showToastError(ModifyOrderPingActivity.this,"修改失败");
                dialog.dismissDialog();
            }
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                //更新成功
                Log.i("tianjiazhuangtai", result.result);
                try {
                    JSONObject jsonObject=new JSONObject(result.result);
                    // optString returns an empty string for missing keys, so a response without
                    // "success" takes the error branch.
                    String status=jsonObject.optString("success");
                    String results=jsonObject.optString("result");
                    String message=jsonObject.optString("message");
                    SharedPreferences sp=getSharedPreferences("UserMess", Context.MODE_PRIVATE);
                    // The returned "result" value is stored under "couponsId" whether or not the
                    // update succeeded.
                    sp.edit().putString("couponsId",results).commit();
                    if (status.equals("true")){
                        ToastStyle.showToastCorrect(ModifyOrderPingActivity.this,message);
                        dialog.dismissDialog();
                        // Only a successful update closes the screen; on failure the form stays
                        // open for another try.
                        finish();
                    }else{
                        ToastStyle.showToastError(ModifyOrderPingActivity.this,message);
                        dialog.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } );
    }
    }
}
