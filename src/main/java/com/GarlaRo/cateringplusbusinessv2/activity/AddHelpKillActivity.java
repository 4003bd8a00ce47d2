/*
 * Runs the form for adding a friend-help promotion: picture, store, package, theme, content,
 * activity period, usage limits, use-by deadline and people/price tiers are collected, then
 * checked and posted as JSON. Most rows open a sub-screen with startActivityForResult, and
 * onActivityResult writes the returned values into fields such as starTime, overTime, packageId,
 * write, write_limit and arrayListExtra, and mirrors them into text views. uploadDatas uses the
 * text views to check that each step was done, but sends the stored field values. The picture path
 * is set by an upload callback and cleared by the delete button, and it must be non-empty before
 * submit.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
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
import com.GarlaRo.cateringplusbusinessv2.bean.SettingsPeopleMoneyBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ChooseTimeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.TimeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself through onClick, which switches on the view id; any new clickable row
 * must be registered in addListeners and given a case there.
 */
public class AddHelpKillActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Tappable rows of the form; each opens a picker, dialog or sub-screen that fills the matching
    * tv_ text view.
    */
   private LinearLayout ll_take_photos,store,taocang,time,content,choise,price;//添加图标，门店，套餐
    private RelativeLayout actime;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart only by
     * these values, so they must stay distinct.
     */
    private static final int REQUEST = 10;//活动
    private static final int CONTENT = 2;
    private static final int CONTENTS = 5;
    private static final int CONTENT_XIANZHI = 6;
    private static final int SETING_PEOPLE = 7;
    /**
     * People/price tiers returned by the settings screen. It stays null until that screen first
     * returns, is passed back to it so earlier entries can be edited, and is submitted as
     * fiendsHelpSpreads.
     */
    private ArrayList<SettingsPeopleMoneyBean> arrayListExtra;
    private Button bt_commit;
    private ImageView iv_iamge;
    private ImageView iv_delete;
    private TextView tv_theme;
    private TextView tv_other,tv_content,tv_content_write;
    private TextView tv_store,tv_time,tv_taocang,tv_choise,tv_actime,tv_price;
    private TextView tv_back;
    MyListView lv_store;
    SettingsPeopleMoneyBean peopleBean;
    String username;
    List<DoorsManagerBean.Result>list;
    private RelativeLayout rl_photos;

    List<SettingsPeopleMoneyBean>listSettings=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_kill);
        setBasicUI();

        // Views are looked up before listeners are attached, since addListeners dereferences them.
        initViews();
        addListeners();
        doorManagerBase(this);

    }

    @Override
    public void initViews() {
        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);
        store = (LinearLayout) findViewById(R.id.store);
        taocang = (LinearLayout) findViewById(R.id.taocang);
        time = (LinearLayout) findViewById(R.id.time);
        content = (LinearLayout) findViewById(R.id.content);
        actime = (RelativeLayout) findViewById(R.id.actime);
        choise = (LinearLayout) findViewById(R.id.choise);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        price = (LinearLayout) findViewById(R.id.price);
        tv_back = (TextView) findViewById(R.id.tv_back);
        //操作字符
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_taocang = (TextView) findViewById(R.id.tv_taocang);
        tv_choise = (TextView) findViewById(R.id.tv_choise);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_actime = (TextView) findViewById(R.id.tv_actime);
        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);

        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("新增");
        tv_other.setVisibility(View.GONE);
        // The inflater is assigned before initPopupWindow, which is called last so that every view
        // and the inflater are already set when it runs.
        mInflater= LayoutInflater.from(this);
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
        taocang.setOnClickListener(this);
        store.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        price.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
        time.setOnClickListener(this);
    }
    /**
     * Raw values from the sub-screens. They start as empty strings so uploadDatas can put them in
     * the request without null checks; packageId is not validated and is sent as "" if no package
     * was chosen.
     */
    private String starTime="";
    private String overTime="";
    private String packageId="";//套餐的ID
    private String write="";
    private String write_limit="";
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.store://门店选择
                // The chosen store name goes into tv_store, which validation checks, while the
                // request sends chosenStoreIds instead.
                chooseStoreDialogBase(this,tv_store);
                break;
            case R.id.bt_commit://提交
                uploadDatas();
                break;
            case R.id.iv_iamge:
                Intent intent = new Intent(this,ImageBigActivity.class);
                // The upload stores only a path relative to the server, so the full image URL is
                // built by prefixing the host.
                intent.putExtra("pictureMax","http://www.catering-api.example"+uploadedPicturePath);
                startActivity(intent);
                break;
            case R.id.iv_delete:
                // Clearing the path makes uploadDatas refuse to submit until a new picture is
                // uploaded, and the preview is swapped back for the pick button.
                uploadedPicturePath="";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_take_photos://点击头像选择相机相册
                showPopupWindow();
                hideKeyboard();
                break;
            case R.id.content://选择活动内容
                Intent intent_write = new Intent(this,ContentWriteHelpKillActivity.class);
                startActivityForResult(intent_write,CONTENT);
                break;
            case R.id.price://设置人数与价格
                Intent settingsIntent = new Intent(this,SettingsFirstAddActivity.class);
                // Passes the current tier list, null on first use, so the settings screen can show
                // what was set before.
                settingsIntent.putExtra("arrayListExtra",arrayListExtra);
                startActivityForResult(settingsIntent,SETING_PEOPLE);
                break;
            case R.id.time://选择活动截止时间
                // The picker writes straight into tv_time; that text is compared against the
                // activity end and sent as limitTime with no further parsing here.
                ChooseTimeUtils.chooseTime(this,tv_time);
                break;
            case R.id.choise://好友助力限制
                Intent intent_limit = new Intent(this,ContentHelpKIllLimitActivity.class);
                startActivityForResult(intent_limit,CONTENT_XIANZHI);
                break;
            case R.id.taocang://选择套餐
                Intent intent_packagedata = new Intent(this,ChooseOrderComboActivity.class);
                startActivityForResult(intent_packagedata, CONTENTS);
                break;
            case R.id.actime://选择活动时间
                Intent intent_time = new Intent(this,ActivityTimeActivity.class);
                startActivityForResult(intent_time,REQUEST);
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
             // Content and limit text are also saved in this preferences file with commit(), which
             // writes synchronously before returning.
             SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
             // Each branch needs RESULT_OK, so a cancelled sub-screen leaves earlier values in
             // place. data is read without a null check, so a sub-screen returning RESULT_OK must
             // attach an Intent.
             if (requestCode == REQUEST && resultCode == RESULT_OK) {
             String begin_date = data.getStringExtra("BEGIN_DATE");
             String begin_time = data.getStringExtra("BEGIN_TIME");
             String finish_date = data.getStringExtra("FINISH_DATE");
             String finish_time = data.getStringExtra("FINISH_TIME");
             // Date and time strings are joined with no separator. The same joined forms are later
             // passed to TimeUtils.compareDate, so they must be in a form it accepts.
             tv_actime.setText(begin_date + begin_time + "---" + finish_date + finish_time);
             starTime = begin_date + begin_time;
             overTime = finish_date + finish_time;
         } else if (requestCode == CONTENT && resultCode == RESULT_OK) {
             write = data.getStringExtra("WRITE_CONTENT");
             preferences.edit().putString("write_conten_helpt", write).commit();
             // The returned content is HTML, rendered here with Html.fromHtml; the raw markup in
             // write is what gets submitted.
             tv_content_write.setText(Html.fromHtml(write));
         } else if (requestCode == CONTENTS && resultCode == RESULT_OK) {
             String name = data.getStringExtra("PACKAGE_NAME");
             packageId = data.getStringExtra("PACKAGE_ID");
             Log.d("穿过来的值",name + "----" + packageId);
             tv_taocang.setText(name);
         }
         // A separate if rather than else-if, which behaves the same because the request codes
         // differ.
         if (requestCode == CONTENT_XIANZHI && resultCode == RESULT_OK) {
             write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
             preferences.edit().putString("write_limit", write_limit).commit();
             tv_choise.setText(Html.fromHtml(write_limit));
         }
         //设置人数与价格
         if (requestCode == SETING_PEOPLE && resultCode == RESULT_OK) {
             // Replaces the whole list. The label changes only when at least one tier comes back,
             // so an empty result leaves any earlier label as it was.
             arrayListExtra = (ArrayList<SettingsPeopleMoneyBean>) data.getSerializableExtra("ITEM_LIST");
             if(arrayListExtra.size()>0){
             tv_price.setText("你已设置人数与价格");
             }
         }
    }
    /**
     * Saves the bitmap to external storage under a millisecond-timestamp name, posts it as
     * multipart with a sign value, and on success keeps the server's relative path and shows the
     * preview through Picasso.
     */
    public void uploadPic(Bitmap bitmap) {
        params = new RequestParams();
        String upImageUrl = "http://www.catering-api.example/api/businesses/business/uplodStoreImage";
        String md5Image = MD5Utils.md5("YOUR_SIGN_KEY");
        ////fileName   创建文件的名（唯一）
        // destDirName  文件存放的地址
        imagePath = StringUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(),String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        imagePath = StringUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        // A null path means the save failed; nothing is sent and the user gets no message.
        if (imagePath != null) {
            // The saved file's own path is used as the form field name for the file part.
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5Image);
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException ex, String msg) {
                    Log.e("上传图片失败", msg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("上传图片",result.result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.result);
                        // optString gives "" when "result" is absent, so uploadDatas still treats
                        // the picture as not uploaded even though the preview is shown.
                        uploadedPicturePath = jsonObject.optString("result");//解析返回地址

                        iv_iamge.setVisibility(View.VISIBLE);
                        rl_photos.setVisibility(View.VISIBLE);
                        ll_take_photos.setVisibility(View.GONE);
                        Picasso.with(AddHelpKillActivity.this).load("http://www.catering-api.example"+uploadedPicturePath).into(iv_iamge);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
    /**
     * Checks run in a fixed order and stop at the first failure, so each tap shows at most one
     * message. For example, with a picture and store set but an empty theme, only the theme
     * warning appears.
     */
    private void uploadDatas(){
        //防空校验
        if(uploadedPicturePath.equals("")){
            ToastStyle.showToastCaution(this,"图片没有上传哦");

        }else if(tv_store.getText().toString().trim().equals("")){
            ToastStyle.showToastCaution(this,"你还没有选择门店");

        }else if(tv_theme.getText().toString().trim().equals("")){
            ToastStyle.showToastCaution(this,"你还没有填写活动主题");

        }
        else if(tv_theme.getText().toString().trim().length()>20){
            ToastStyle.showToastCaution(this,"活动主题最多只能20个字符哦");

        }
        else if(tv_content_write.getText().toString().trim().equals("")){
            ToastStyle.showToastCaution(this,"你还没有选择活动内容");

        }
        else if(tv_actime.getText().toString().trim().equals("")){
            ToastStyle.showToastCaution(this,"你还没有选择活动的时间");

        } else if(tv_choise.getText().toString().trim().equals("")){
                ToastStyle.showToastCaution(this,"你还没选择使用限制");
        } else if(tv_time.getText().toString().trim().equals("")){
                ToastStyle.showToastCaution(this,"你还没选择时间");
         }else {
            /**
             * 判断时间是否滴
             * 1.活动开始时间要小于
             */
            int startToOver= TimeUtils.compareDate(starTime,overTime);
            if(startToOver==1){
                ToastStyle.showToastCaution(this,"你选择的时间有误，请重新选择");
            }else{
                // The activity end is compared with the use-by text in the same way, and 1 means
                // the activity would end after the deadline.
                int overToUseBy= TimeUtils.compareDate(overTime,tv_time.getText().toString().trim());
                if(overToUseBy==1){
                    //活动结束时间大于使用截止时间
                    ToastStyle.showToastCaution(this,"使用时间要大于活动时间哦！");
                }else {
                    //网络判断
                    if(NetWorkUtils.isNetworkAvailable(this)==false){
                        NetWorkUtils.showDialognetDialog(this);
                    }else {
                        // Both callbacks dismiss this dialog before doing anything else, so it
                        // closes on network failure, on server error and on a parse error.
                        dialog.showDialog(this);
                        String url ="http://www.catering-api.example/api/activities/friendsHelp/insertOrUpdateFriendsHelp";
                        // A UTF-8 body with a JSON content-type header. The map below is handed
                        // with these params to MD5Utils.encrypt before sending.
                        params = new RequestParams("UTF-8");
                        params.addHeader("Content-Type", "application/json");
                    /*
                    添加一些数据
                     */
                        Map<Object, Object> map = new HashMap<>();
                        // Sent empty from this add screen.
                        map.put("friendsHelpId","");
                        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
                        map.put("image", uploadedPicturePath);
                        map.put("storeIds",chosenStoreIds);
                        map.put("packageId", packageId);
                        map.put("title", tv_theme.getText().toString().trim());
                        map.put("content", write);
                        map.put("starTime", starTime);
                        map.put("overTime", overTime);
                        map.put("limitTime", tv_time.getText().toString().trim());
                        map.put("limitations", write_limit);
                        // Holds whatever the tier screen last returned, possibly null; none of the
                        // checks above look at it.
                        map.put("fiendsHelpSpreads", arrayListExtra);
                        MD5Utils.encrypt(map, params);
                        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                            JSONObject jsonObject;
                            @Override
                            public void onFailure(HttpException ex, String msg) {
                                Log.e("失败", msg);
                                dialog.dismissDialog();
                                ToastStyle.showToastError(AddHelpKillActivity.this,"添加失败，检查网络是否连接");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> result) {
                                Log.d("返回信息", result.result);
                                dialog.dismissDialog();
                                try {
                                    jsonObject = new JSONObject(result.result);
                                    String success = jsonObject.optString("success");
                                    String info = jsonObject.optString("message");
                                    // optString turns a JSON boolean true into "true", so this
                                    // matches both boolean and string forms. A missing key gives
                                    // "" and falls to the error branch, which then shows the
                                    // message text, possibly empty.
                                    if(success.equals("true")){
                                        //成功
                                        ToastStyle.showToastCorrect(AddHelpKillActivity.this,info);
                                        // The screen closes only on success; on failure it stays
                                        // open so the user can correct and resend.
                                        AddHelpKillActivity.this.finish();
                                    }else {
                                        //失败
                                        ToastStyle.showToastError(AddHelpKillActivity.this,info);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }

            }

        }
    }
    @Override
    public void setImageToView(Intent picdata) {
        super.setImageToView(picdata);
        uploadPic(photo,iv_iamge,rl_photos,ll_take_photos);

    }
}
