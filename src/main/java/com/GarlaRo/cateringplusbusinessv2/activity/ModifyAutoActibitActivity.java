/*
 * Lets a merchant edit an existing customised activity passed in as a serialized
 * CouponBean.Result, pre-filling the form and posting the changes to the insertOrUpdateCustomize
 * endpoint. onCreate reads the record, binds views and listeners, and then initDataService shows
 * its title, time, content, limitations, image and store names. Content and limitations come back
 * from separate editor screens through onActivityResult into write and write_limit, while the
 * image path and store IDs are held in uploadedPicturePath and chosenStoreIds from BaseActivity.
 * uploadData sends every field and falls back to the record's value wherever an edit is still
 * empty. The screen closes only when the server reply reports success as "true".
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:自助报名修改发布界面
 */
public class ModifyAutoActibitActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_back,tv_content,tv_choise;
    private EditText tv_theme;
    private LinearLayout time,store,content,choise,activity_theme,ll_take_photos;
    private RelativeLayout rl_photos;
    private ImageView iv_delete,iv_iamge;
    private TextView tv_store,tv_time;
    private TextView tv_content_write,tv_activity_example;
    private Button bt_commit;
    /**
     * Built once in initDataService from the record's stores; because it starts as "", a record
     * with no stores gives a blank label.
     */
    private String storeName="";
    private String write="";//从内容编辑页面发来的关于内容的数据
    private String write_limit="";//从内容编辑页面发来的关于限制的数据
    /**
     * The activity record under edit. It is read in onCreate before use and supplies the default
     * for every empty optional field when submitting.
     */
    private CouponBean.Result result;
    /**
     * Request codes that onActivityResult compares to route the content reply (3) and the
     * limitations reply (11).
     */
    private static final int CONTENT = 3;
    private static final int CONTENT_LIMIT = 11;

    MyListView lv_store;
    List<DoorsManagerBean.Result> list;

    /**
     * result must be read and the views found before initDataService fills them, and addListeners
     * also relies on initViews having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//是否要标题
        setContentView(R.layout.activity_auto_act);//设置界面的布局
        setBasicUI();
        result = (CouponBean.Result) getIntent().getSerializableExtra("modifyAutoSubResult");
        initViews();
        addListeners();
        doorManagerBase(this);
        initDataService();
    }

    /**
     * Fills the form from the record: content and limitations are rendered as HTML, the existing
     * image is shown in place of the take-photo prompt, and the store names are joined into the
     * store label.
     */
    private void initDataService() {
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        // Stores the unedited content under write_content in the staues preferences before any
        // editing happens.
        preferences.edit().putString("write_content",result.content).commit();
        tv_content_write.setText(Html.fromHtml(result.content));
        tv_theme.setText(result.title);
        tv_time.setText(result.limitTime);
        tv_choise.setText(Html.fromHtml(result.limitations));
        iv_iamge.setVisibility(View.VISIBLE);
        rl_photos.setVisibility(View.VISIBLE);
        ll_take_photos.setVisibility(View.GONE);
        // Picasso fetches the server host plus the record's relative image path, with img_false as
        // the placeholder.
        Picasso.with(this).load("http://www.shop.example"+result.image).placeholder(R.drawable.img_false).into(iv_iamge);
        // The same image is also fetched and decoded directly, and its bitmap is set on the view.
        // Exceptions are printed and otherwise ignored, leaving the Picasso result in place.
        try {
            URL url = new URL("http://www.shop.example"+result.image);
            InputStream is = url.openStream();
            Bitmap servicePhoto = BitmapFactory.decodeStream(is);
            iv_iamge.setImageBitmap(servicePhoto);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A comma follows every busName, so stores named A and B produce "A,B,".
        for(CouponBean.storeList list : result.storeList){
            storeName+=list.busName+",";
        }
        tv_store.setText(storeName);
    }
    /**
     * 初始化界面组件
     */
    @Override
    public void initViews() {
        // Finds every view used by this screen. mInflater is assigned from this activity before
        // initPopupWindow is called last.
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);
        tv_time=(TextView)findViewById(R.id.tv_time);//选择使用时间
        tv_store=(TextView)findViewById(R.id.tv_store);//选择适用门店
        tv_choise=(TextView)findViewById(R.id.tv_choise);//显示包场内容的限制
        tv_theme=(EditText)findViewById(R.id.tv_theme);
        time=(LinearLayout)findViewById(R.id.time);
        store=(LinearLayout)findViewById(R.id.store);
        content=(LinearLayout)findViewById(R.id.content);
        choise=(LinearLayout)findViewById(R.id.choise);
        bt_commit=(Button)findViewById(R.id.bt_commit);
        tv_back=(TextView)findViewById(R.id.tv_back);
        tv_content=(TextView)findViewById(R.id.tv_content);
        tv_activity_example=(TextView)findViewById(R.id.tv_activity_example);
        tv_content.setText("修改活动");
        mInflater = LayoutInflater.from(this);

        rl_photos = (RelativeLayout)findViewById(R.id.rl_photos);
        ll_take_photos = (LinearLayout)findViewById(R.id.ll_take_photos);
        iv_iamge = (ImageView)findViewById(R.id.iv_iamge);
        iv_delete = (ImageView)findViewById(R.id.iv_delete);
        initPopupWindow();
    }


    /**
     * 添加事件监听器
     */
    @Override
    public void addListeners() {
        // All listed views share this activity as their click listener, and onClick tells them
        // apart by ID.
        tv_back.setOnClickListener(this);
        tv_activity_example.setOnClickListener(this);
        time.setOnClickListener(this);
        store.setOnClickListener(this);
        content.setOnClickListener(this);
        choise.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back://返回按钮
                finish();
                break;
            case R.id.tv_activity_example:
                // Without a network the no-network dialog appears; otherwise
                // OpenStoreHandbookActivity is started with Website set to 4.
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent intent = new Intent(this,OpenStoreHandbookActivity.class);
                    intent.putExtra("Website",4);

                    startActivity(intent);
                }
                break;
            case R.id.time://使用时间
                ChooseTimeUtils.chooseTime(ModifyAutoActibitActivity.this, tv_time);
                break;
            case R.id.store://适用门店
                chooseStoreDialogBase(this,tv_store);
                break;

            case R.id.content://活动内容
                // The editor always starts from the record's original content, even after an
                // earlier edit. Its reply is delivered to onActivityResult under CONTENT.
                Intent contentIntent = new Intent(this,ContentWriteModfityActivity.class);
                contentIntent.putExtra("modifyContent",result.content);
                startActivityForResult(contentIntent,CONTENT);
                break;
            case R.id.choise://包场进所限制
                // The limitations editor starts from the record's original limitations and replies
                // under CONTENT_LIMIT.
                Intent limitIntent = new Intent(this,ContentLimitModifyActivity.class);
                limitIntent.putExtra("modifyCommit",result.limitations);
                startActivityForResult(limitIntent,CONTENT_LIMIT);
                break;
            case R.id.bt_commit://提交
                uploadData();
                break;

            case R.id.iv_iamge:
                Log.d("的法律健康",uploadedPicturePath);
                Intent bigImageIntent = new Intent(this,ImageBigActivity.class);
                // With no newly uploaded image, the record's path is used for the enlarged view
                // and saved into uploadedPicturePath, so later clicks and submits find it
                // non-empty.
                if(uploadedPicturePath.equals("")){
                    uploadedPicturePath = result.image;
                    bigImageIntent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
                }else{
                    bigImageIntent.putExtra("pictureMax", "http://www.shop.example"+uploadedPicturePath);
                }
                startActivity(bigImageIntent);
                break;
            case R.id.iv_delete://删除图片
                // Clearing the path hides the photo and shows the take-photo prompt again. A
                // submit after this sends the record's original image.
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_take_photos:
                showPopupWindow();
                //隐藏软键盘
                hideKeyboard();
                break;

            default:
                break;
        }

    }

    /**
     * Collects the form into a map, signs it into params with MD5Utils.encrypt, and posts it. The
     * progress dialog is dismissed on request failure or after a reply parses.
     */
    private void uploadData() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
        } else {
            dialog.showDialog(this);
            String url = "http://www.shop.example/api/v3/activities/customize/insertOrUpdateCustomize";
            params = new RequestParams("UTF-8");
            Map<Object, Object> map = new HashMap<Object, Object>();
            // The record's customizeId links the request to this activity, and the customize type
            // is a fixed code string.
            map.put("customizeId", result.customizeId);//ID
            map.put("customeizeType", "10311001");//优惠券类型
            map.put("busUserId",SPUtils.getSaveSP(this,"UserId"));//商家ID
            // Optional fields prefer the current edit and fall back to the record. For example, a
            // user who never changes the image leaves uploadedPicturePath as "", so result.image
            // is sent and kept in the field.
            if(uploadedPicturePath.equals("")){
                uploadedPicturePath = result.image;
                map.put("image",uploadedPicturePath);//优惠券图片
            }else{
                map.put("image",uploadedPicturePath);//优惠券图片
            }
            // An empty store selection resends the record's original storeIds.
            if(chosenStoreIds.equals("")){
                chosenStoreIds = result.storeIds;
                map.put("storeIds",chosenStoreIds);//适用门店ID
            }else{
                map.put("storeIds",chosenStoreIds);//适用门店ID
            }
            // Title and time come straight from the pre-filled views, so whatever they show is
            // sent, even if blank after trimming.
            map.put("title", tv_theme.getText().toString().trim());//标题
            if(write.equals("")){
                write = result.content;
                map.put("content",write);//内容
            }else{
                map.put("content",write);//内容
            }
            if(write_limit.equals("")){
                write_limit = result.limitations;
                map.put("limitations",write_limit);
            }else{
                map.put("limitations",write_limit);
            }
            map.put("limitTime", tv_time.getText().toString().trim());//使用时间
            // Only params goes into the request, so the map must be complete before it is signed
            // here.
            MD5Utils.encrypt(map,params);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("发送验shibai", msg);
                    ToastStyle.showToastError(ModifyAutoActibitActivity.this, "修改失败");
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.i("tianjiazhuangtai", result.result);

                    try {
                        JSONObject jsonObject = new JSONObject(result.result);
                        String status = jsonObject.optString("success");
                        String results = jsonObject.optString("result");
                        String message = jsonObject.optString("message");
                        // The reply's result value is written to couponsId in UserMess before the
                        // status check, whatever the outcome.
                        SharedPreferences sp = getSharedPreferences("UserMess", MODE_PRIVATE);
                        sp.edit().putString("couponsId", results).commit();

                        // The screen finishes only when success is exactly "true"; otherwise an
                        // error toast is shown and the user stays on the form.
                        if (status.equals("true")) {
                            ToastStyle.showToastCorrect(ModifyAutoActibitActivity.this, message);
                            dialog.dismissDialog();
                            finish();
                        } else {
                            ToastStyle.showToastError(ModifyAutoActibitActivity.this, message);
                            dialog.dismissDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing changes unless the editor returned RESULT_OK, so a cancelled edit keeps the
        // earlier write or write_limit value.
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        if(requestCode==CONTENT&&resultCode==RESULT_OK){
            write = data.getStringExtra("WRITE_CONTENT");
            // An empty content reply is replaced by the record's original, and the result is saved
            // under write_content and rendered as HTML.
            if(write.equals("")){
                write = result.content;
                preferences.edit().putString("write_content",write).commit();
            }else {
                preferences.edit().putString("write_content", write).commit();
            }
            tv_content_write.setText(Html.fromHtml(write));
        }
        if(requestCode==CONTENT_LIMIT&&resultCode==RESULT_OK){
            write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
            // An empty limitations reply is replaced by the record's original limitations before
            // the label is updated.
            if(write_limit.equals("")){
                write_limit = result.limitations;
                preferences.edit().putString("write_limit",write_limit).commit();
            }else{
                preferences.edit().putString("write_limit",result.limitations).commit();
            }
            tv_choise.setText(Html.fromHtml(write_limit));
        }
    }

    /**
     * 将裁剪后的图片显示在界面上
     * @param picdata
     */
    @Override
    public void setImageToView(Intent picdata) {
        // The base class processes the cropped image first, then uploadPic is given the inherited
        // photo together with the image view and the two photo containers.
        super.setImageToView(picdata);
        uploadPic(photo,iv_iamge,rl_photos,ll_take_photos);
    }
}
