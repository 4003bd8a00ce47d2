/*
 * Edits an existing friends-help bargain activity passed in as a serialized CouponBean.Result
 * under "modifyHelpKillResult". onCreate reads that object, binds views and listeners, then fills
 * the screen from it. Each row opens a picker or sub-activity, and onActivityResult stores the
 * returned values in fields. Those fields start as empty strings or null, which means "unchanged".
 * uploadDatas merges edited values with the originals, signs them through MD5Utils, and POSTs
 * them, closing the screen once the server reports success.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
import com.GarlaRo.cateringplusbusinessv2.bean.SettingsPeopleMoneyBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the add-activity layout in modify mode, and handles every click itself through onClick.
 */
public class ModifyHelpKillActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_back;
    private TextView tv_theme;
    private TextView tv_time;
    private TextView tv_taocang;
    private TextView tv_price;
    private TextView tv_choise;
    private TextView tv_store;
    private TextView tv_actime;
    private TextView tv_content;
    private TextView tv_content_write;
    private TextView tv_other;
    private Button bt_commit;
    private LinearLayout choise,ll_take_photos;
    private RelativeLayout actime;
    /**
     * Request codes for startActivityForResult; together with REQUEST (9) and CONTENT (2) all five
     * differ, so onActivityResult can tell the returning screens apart.
     */
    private  final static int   CONTENTS=5;
    private  final static int   CONTENT_XIANZHI=6;
    private  final static int   SETING_PEOPLE =7;
    private RelativeLayout rl_photos;
    private ImageView iv_iamge,iv_delete;
    MyListView lv_store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_kill);
        setBasicUI();
        // The result must be read before initDataService, which dereferences it. initViews must
        // also run first, because initDataService writes into the views it binds.
        result= (CouponBean.Result) getIntent().getSerializableExtra("modifyHelpKillResult");
        initViews();
        addListeners();
        doorManagerBase(ModifyHelpKillActivity.this);
        initDataService();
    }
    private void initDataService() {
        SharedPreferences share = getSharedPreferences("staues", Context.MODE_PRIVATE);
        // Seeds the same preference key that onActivityResult later overwrites with edited copy,
        // so the stored text always matches what the screen shows.
        share.edit().putString("write_content",result.content).commit();////将数据保存到share里面
        tv_content_write.setText(Html.fromHtml(result.content));
        tv_taocang.setText(result.packages.packageName);
        tv_theme.setText(result.title);
        tv_actime.setText(result.starTime+"--"+result.overTime);
        tv_time.setText(result.limitTime);
        tv_choise.setText(Html.fromHtml(result.limitations));
        iv_iamge.setVisibility(View.VISIBLE);
        rl_photos.setVisibility(View.VISIBLE);
        ll_take_photos.setVisibility(View.GONE);
        // The label changes only when the activity already has spread tiers; otherwise the
        // layout's default text stays.
        if(result.fiendsHelpSpreads.size()>0) {
            tv_price.setText("已选择");
        }
        // result.image is a server-relative path, so the host is prefixed; img_false shows until
        // the download finishes.
        Picasso.with(this).load("http://www.shop.example"+result.image).placeholder(R.drawable.img_false).into(iv_iamge);

        // Joins every store name followed by a comma, so stores A and B display as "A,B,".
        for(CouponBean.storeList list:result.storeList){
           storeName +=list.busName+",";
        }
        tv_store.setText(storeName);

    }
    private LinearLayout store,taocang,time,price,content;
    @Override
    public void initViews() {
        ll_take_photos= (LinearLayout) findViewById(R.id.ll_take_photos);
        store= (LinearLayout) findViewById(R.id.store);
        taocang= (LinearLayout) findViewById(R.id.taocang);
        time= (LinearLayout) findViewById(R.id.time);
        content= (LinearLayout) findViewById(R.id.content);
        actime= (RelativeLayout) findViewById(R.id.actime);
        choise= (LinearLayout) findViewById(R.id.choise);
        bt_commit= (Button) findViewById(R.id.bt_commit);
        price= (LinearLayout) findViewById(R.id.price);
        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_taocang= (TextView) findViewById(R.id.tv_taocang);
        tv_price= (TextView) findViewById(R.id.tv_price);
        tv_choise= (TextView) findViewById(R.id.tv_choise);
        tv_store= (TextView) findViewById(R.id.tv_store);
        tv_actime= (TextView) findViewById(R.id.tv_actime);
        tv_theme= (TextView) findViewById(R.id.tv_theme);
        tv_content_write= (TextView) findViewById(R.id.tv_content_write);
        tv_other= (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.GONE);
        tv_content= (TextView) findViewById(R.id.tv_content);
        // Relabels the shared layout for editing and hides tv_other.
        tv_content.setText("修改套餐");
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
        content.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        taocang.setOnClickListener(this);
        store.setOnClickListener(this);
        price.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
        time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch maps one view id set in addListeners to its action; unlisted ids are
        // ignored.
        switch (v.getId()){
            case R.id.store:
                chooseStoreDialogBase(ModifyHelpKillActivity.this,tv_store);
                break;
            case R.id.bt_commit:
                uploadDatas();
                break;
            // With no newly uploaded picture, the original image path is copied into
            // uploadedPicturePath. That makes later clicks and uploadDatas treat it as the chosen
            // image.
            case R.id.iv_iamge:
                Log.d("的法律健康",uploadedPicturePath);
                Intent bigImageIntent = new Intent(ModifyHelpKillActivity.this, ImageBigActivity.class);
                if(uploadedPicturePath.equals("")) {
                    uploadedPicturePath=result.image;
                    bigImageIntent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
                }else {
                    bigImageIntent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
                }
                startActivity(bigImageIntent);
                break;
            case R.id.iv_delete:
                // An empty path makes uploadDatas fall back to result.image, unless a new photo is
                // uploaded after this.
                uploadedPicturePath="";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_take_photos:
                showPopupWindow();
                hideKeyboard();
                break;
            case R.id.content://文案
                Intent contentIntent = new Intent(ModifyHelpKillActivity.this, ContentWriteModfityActivity.class);
                contentIntent.putExtra("modifyContent",result.content);
                // The reply comes back under CONTENT (2) as WRITE_CONTENT.
                startActivityForResult(contentIntent, CONTENT);
                break;
            case R.id.price://砍价人数和现价选择
                Intent settingsIntent = new Intent(ModifyHelpKillActivity.this, SettingsAddActivity.class);
                // Passes the whole result so the settings screen can prefill the bargain tiers;
                // the edited list returns under SETING_PEOPLE.
                settingsIntent.putExtra("modifyPeopleAndPrice",result);
                startActivityForResult(settingsIntent,SETING_PEOPLE);
                break;
            case R.id.time:
                // The chosen time is written straight into tv_time, and uploadDatas reads
                // limitTime from that view.
                ChooseTimeUtils.chooseTime(ModifyHelpKillActivity.this, tv_time);
                break;
            case R.id.choise:
                Intent limitIntent = new Intent(ModifyHelpKillActivity.this, ContentLimitModifyActivity.class);
                limitIntent.putExtra("modifyCommit",result.limitations);
                startActivityForResult(limitIntent, CONTENT_XIANZHI);
                break;
            case R.id.taocang:
                Intent comboIntent = new Intent(ModifyHelpKillActivity.this, ChooseOrderComboActivity.class);
                // The reply under CONTENTS carries PACKAGE_NAME for display and PACKAGE_ID for
                // submission.
                startActivityForResult(comboIntent, CONTENTS);
                break;
            case R.id.actime:
                Intent intent = new Intent(ModifyHelpKillActivity.this, ActivityTimeActivity.class);
                startActivityForResult(intent, REQUEST);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
    /**
     * starTime and overTime stay empty until ActivityTimeActivity returns; empty means uploadDatas
     * sends the original times.
     */
    private static final int REQUEST = 9;
    private String starTime="";
    private String overTime="";
    private static final int CONTENT = 2;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences share = getSharedPreferences("staues", Context.MODE_PRIVATE);
        // Date and time are concatenated without a separator. For example, date "D" and time "T"
        // give starTime "DT". The display joins start and end with "---", whereas initDataService
        // used "--".
        if (requestCode == REQUEST && resultCode == RESULT_OK) {////开始时间和结束时间
            String begin_date = data.getStringExtra("BEGIN_DATE");
            String begin_time = data.getStringExtra("BEGIN_TIME");
            String finish_date = data.getStringExtra("FINISH_DATE");
            String finish_time = data.getStringExtra("FINISH_TIME");
            tv_actime.setText(begin_date+begin_time+"---"+finish_date+finish_time);
            starTime= begin_date+begin_time;
            overTime= finish_date+finish_time;
        }else if (requestCode == CONTENT && resultCode == RESULT_OK) {////文案
            write = data.getStringExtra("WRITE_CONTENT");
            // Keeps the preference in step with the edited copy, as initDataService did for the
            // original.
            share.edit().putString("write_content",write).commit();////将数据保存到share里面
            tv_content_write.setText(Html.fromHtml(write));
        }else if (requestCode == CONTENTS && resultCode == RESULT_OK) {//套餐
            String name = data.getStringExtra("PACKAGE_NAME");
            packageId = data.getStringExtra("PACKAGE_ID");
            tv_taocang.setText(name);
        }
        if (requestCode == CONTENT_XIANZHI && resultCode == RESULT_OK) {//限制
            write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
            share.edit().putString("write_limit",write_limit).commit();////将数据保存到share里面
            tv_choise.setText(Html.fromHtml(write_limit));
        }
        if(requestCode ==SETING_PEOPLE&& resultCode == RESULT_OK){
            // Replaces any earlier list. While it stays null, uploadDatas submits
            // result.fiendsHelpSpreads instead.
            arrayListExtra = (ArrayList<CouponBean.FiendsHelpSpreads>) data.getSerializableExtra("ITEM_LIST");
        }
    }

    /**
     * An empty string in any of these edit fields means the user has not changed it, and
     * uploadDatas then takes the value from result.
     */
    private String storeName="";
    private String packageId="";
    List<DoorsManagerBean.Result> list;
    private String write="";
    private String write_limit="";
    private ArrayList<CouponBean.FiendsHelpSpreads> arrayListExtra;
    SettingsPeopleMoneyBean peopleBean;
    List<SettingsPeopleMoneyBean> listSettings = new ArrayList<>();
    CouponBean.Result result;
    String username;
    @Override
    public void setImageToView(Intent data) {
        super.setImageToView(data);
        uploadPic(photo,iv_iamge,rl_photos,ll_take_photos);

    }

    private void uploadDatas() {
        // Without a network only the dialog is shown and no request is built.
        if(!NetWorkUtils.isNetworkAvailable(ModifyHelpKillActivity.this)) {
            NetWorkUtils.showDialognetDialog(ModifyHelpKillActivity.this);
        }else{
            // The progress dialog is dismissed in both the failure and success callbacks.
            dialog.showDialog(ModifyHelpKillActivity.this);
            String url = "http://www.shop.example/api/activities/friendsHelp/insertOrUpdateFriendsHelp";
            params = new RequestParams("UTF-8");
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("friendsHelpId",result.friendsHelpId);
            map.put("busUserId", SPUtils.getSaveSP(ModifyHelpKillActivity.this, "UserId"));
            // Each of the following pairs sends the edited value if there is one, else the
            // original from result. The fallback is also stored back into the field, so a repeated
            // submit sends the same value.
            if(uploadedPicturePath.equals("")) {
                uploadedPicturePath = result.image;
                map.put("image", uploadedPicturePath);
            }else{
                map.put("image", uploadedPicturePath);
            }
            // An empty chosenStoreIds means no new store selection, so the original storeIds are
            // kept.
            map.put("storeIds", chosenStoreIds.equals("") ? result.storeIds : chosenStoreIds);
            if(write.equals("")){
                write = result.content;
                map.put("content",write);
            }else{
                map.put("content",write);
            }
            if(write_limit.equals("")) {
                write_limit = result.limitations;
                map.put("limitations", write_limit);
            }else{
                map.put("limitations", write_limit);
            }
            if(packageId.equals("")){
                packageId = result.packageId;
                map.put("packageId", packageId);
            }else {
                map.put("packageId", packageId);
            }
            if(starTime.equals("")){
                starTime = result.starTime;
                map.put("starTime",starTime);
            }else {
                map.put("starTime",starTime);
            }
            if(overTime.equals("")){
                overTime = result.overTime;
                map.put("overTime",overTime);
            }else{
                map.put("overTime",overTime);
            }
            // limitTime and title come from the views, which initDataService prefilled, so
            // unchanged values are resent as displayed.
            map.put("limitTime",tv_time.getText().toString().trim());
            map.put("fiendsHelpSpreads", arrayListExtra != null ? arrayListExtra : result.fiendsHelpSpreads);
            map.put("title",tv_theme.getText().toString().trim());
            // The map reaches the request only through this call into params; entries added after
            // it would not be sent.
            MD5Utils.encrypt(map, params);
            httpUtils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
                JSONObject jsonObject;
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("失败",msg);
                    dialog.dismissDialog();
                    ToastStyle.showToastError(ModifyHelpKillActivity.this,"修改失败");
                }
                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("返回信息",result.result);
                    dialog.dismissDialog();
                    try {
                        jsonObject=new JSONObject(result.result);
                        String success = jsonObject.optString("success");
                        String info = jsonObject.optString("message");
                        // optString turns a JSON boolean true into "true", so both a boolean and a
                        // string flag pass this check. On failure the server message is shown and
                        // the screen stays open.
                        if (success.equals("true")){
                            ToastStyle.showToastCorrect(ModifyHelpKillActivity.this,info);
                            finish();
                        }else{
                            ToastStyle.showToastError(ModifyHelpKillActivity.this,info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
