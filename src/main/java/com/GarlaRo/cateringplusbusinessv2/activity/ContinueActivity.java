/*
 * Collects a new store's details and photos, then posts them to the server as one signed JSON
 * request. The contact name and phone are typed in, the address comes back from
 * FindAddressActivity, and two photo flows upload images before the commit. The main photo goes
 * through the inherited popup and crop flow into setImageToView and uploadPic, which keep the
 * server path in uploadedPicturePath. The other flow goes through mWindow_fan, gallery or camera,
 * then startPhotoZoomfan and setImageToViewfan into uploadPicfan, which appends each result to
 * picList and rebuilds stringBuffer. upLoadInforMation reads those two fields when the commit
 * button is pressed, so only uploads that have already finished are sent.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.UploadAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.UploadBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.TakePhotsPictureUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继续提交页面
 */
public class ContinueActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_other;
    private Button bt_commit;
    private LinearLayout company_address;
    private TextView tv_content;
    private LinearLayout ll_takes;
    private TextView et_address;
    private EditText et_phone;
    private EditText et_username;
    private ImageView imageAdd;
    private LinearLayout photo_door;
    private RelativeLayout rl_tupian;
    /**
     * Holds the local file most recently written by StringUtils.savePhoto; both upload methods use
     * this path as the multipart field name as well as the file.
     */
    private String imagePath = "";
    /**
     * Each successful uploadPicfan response is appended here, and the grid adapter and
     * stringBuffer are rebuilt from the whole list, so grid positions match list indexes.
     */
    List<UploadBean> picList = new ArrayList<UploadBean>();
    private GridView gridview;
    /**
     * Comma-joined server paths of every picList entry; it stays null until the first uploadPicfan
     * success, and in that case upLoadInforMation sends an empty string.
     */
    private StringBuffer stringBuffer;
    private ImageView iv_delete;
    UploadAdapter uploadAdapter;
    /**
     * Server-relative path of the main store photo; it is empty until uploadPic succeeds, and it
     * is prefixed with the server base before display.
     */
    private String uploadedPicturePath = "";
    private String md5 = "";
    PopupWindow mWindow;
    LayoutInflater mInflater;
    View mview;
    /**
     * onActivityResult dispatches on these request codes, so each must stay distinct; ADDRESS_SORT
     * is checked before the switch, outside it.
     */
    private static final int TAKE_PICTURES = 1;// 摄像头
    private static final int CHOOSE_PICTURE = 0;// 图库
    protected static final int CHOOSE_PICTURE_FAN = 2;// 图片__反面
    protected static final int TAKE_PICTURE_ID_FAN = 3;// 摄像头_反面
    /**
     * Static and shared: the camera handler sets it to the capture file, and startPhotoZoomfan
     * then overwrites it with whatever URI is being cropped.
     */
    protected static Uri tempUri;
    private static final int CROP_SMALL_PICTURE_ID_FAN = 5;
    private Uri imageUri;
    PopupWindow mWindow_fan;
    private static final int CROP_SMALL_PICTURE = 4;//裁剪头像
    private ImageView iv_door;
    private Bitmap photo;
    private Bundle extras;
    private UploadBean fromJson;
    ImageView iv_add;
    private static final int ADDRESS_SORT = 6;//地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contine);
        setBasicUI();
        // initViews must run before addListeners, because every listener is attached to a view
        // field that initViews assigns.
        initViews();
        addListeners();
        //初始化图片保存路径
        String photoName = TakePhotsPictureUtils.getSDCardPath() + "/temp.jpg";
        File file = new File(photoName);
        imageUri = Uri.fromFile(file);

    }

    /**
     * mWindow_fan must already exist, which initViews ensures, and it is shown at the bottom of
     * the ll_layout root.
     */
    private void showPopupWindowfan() {
        //设置popupWindow显示的位置
        mWindow_fan.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);
    }

    // 初始化view
    @Override
    public void initViews() {
        // Assigned before either popup is built, because initPopupWindowDetails inflates its
        // layout with this inflater.
        mInflater = LayoutInflater.from(this);

        initPopupWindow();// 初始化window

        initPopupWindowDetails();//- 反面

         //加号
        iv_add = (ImageView) findViewById(R.id.iv_add);
        gridview = (GridView) findViewById(R.id.gridview);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        rl_tupian = (RelativeLayout) findViewById(R.id.rl_tupian);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setText("开店手册");
        tv_other.setVisibility(View.VISIBLE);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("完善门店信息");
        photo_door = (LinearLayout) findViewById(R.id.photo_door);
        company_address = (LinearLayout) findViewById(R.id.company_address);
        ll_takes = (LinearLayout) findViewById(R.id.ll_takes);
        et_username = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (TextView) findViewById(R.id.et_address);
        imageAdd = (ImageView) findViewById(R.id.imageAdd);
        iv_door = (ImageView) findViewById(R.id.iv_door);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

    }

    private void initPopupWindowDetails() {
        //初始化view视图
        final View mview = mInflater.inflate(R.layout.upload_picture, null,
                false);
        // 初始化窗口
        mWindow_fan = new PopupWindow(mview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mWindow_fan.setOutsideTouchable(true);
        //设置监听

        //相册
        mview.findViewById(R.id.tv_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK);
                // The picked image comes back as data.getData() under CHOOSE_PICTURE_FAN and is
                // then sent to cropping.
                openAlbumIntent.setType("image/*");
                //用startActivityForResult方法，待会儿重写onActivityResult()方法，拿到图片做处理
                startActivityForResult(openAlbumIntent,
                        CHOOSE_PICTURE_FAN);
                mWindow_fan.dismiss();
            }
        });
        //拍照
        mview.findViewById(R.id.take_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the full image to image.jpg at the
                // external storage root and returns no image data, so onActivityResult crops from
                // tempUri instead.
                tempUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "image.jpg"));
                // 将拍照所得的相片保存到SD卡根目录
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(openCameraIntent,
                        TAKE_PICTURE_ID_FAN);
                mWindow_fan.dismiss();
            }
        });
        //取消
        mview.findViewById(R.id.take_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow_fan.dismiss();

            }
        });
        // Later calls override earlier ones: the popup ends up full width, wrap-content height and
        // focusable, with outside touches off, so taps outside are left to the touch listener
        // below.
        mWindow_fan.setWidth(LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xA0000000);
        mWindow_fan.setBackgroundDrawable(dw);
        mWindow_fan.setFocusable(false);
        mWindow_fan.setOutsideTouchable(false);// 设置popupWindow外部区域是否可触摸
        mWindow_fan.setContentView(mview);
        mWindow_fan.setWidth(LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(LayoutParams.WRAP_CONTENT);
        mWindow_fan.setFocusable(true);
        //窗口popupWindow外部监听
        mview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses only when a finger lifts above the top of ll_popup; for example, with
                // that top at 800 px, a lift at y=300 closes the popup and a lift at y=900 does
                // not.
                int height = mview.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mWindow_fan.dismiss();// 隐藏窗口
                    }
                }
                // Returning true consumes every touch on the popup's root view, including those
                // that do not dismiss it.
                return true;
            }

        });
    }

    //列表加添加监听事件
    @Override
    public void addListeners() {
        iv_add.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        photo_door.setOnClickListener(this);
        company_address.setOnClickListener(this);
        imageAdd.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_door.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index into picList is valid because the adapter was built from that same
                // list.
                UploadBean uploadBean = picList.get(position);
                Intent intent = new Intent(ContinueActivity.this, ImageBigActivity.class);
                // Upload results hold server-relative paths, so the server base is prepended
                // before the full-size viewer loads the image.
                intent.putExtra("pictureMax", "http://www.catering-host.example" + uploadBean.result);
                startActivity(intent);
            }
        });

    }

    //各种监听事件的处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit://提交信息
                upLoadInforMation();
                break;
            case R.id.iv_delete://从新添加
                // Shows the add panel again and hides the preview, but leaves uploadedPicturePath
                // as it is, so a commit still sends the previous path unless a new upload replaces
                // it.
                ll_takes.setVisibility(View.VISIBLE);
                rl_tupian.setVisibility(View.GONE);
                imageAdd.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_add://添加图片
                showPopupWindowfan();
                break;
            case R.id.imageAdd://添加图片
                showPopupWindow();
                break;
            //店铺地址
            case R.id.company_address:
                Intent intentAddress = new Intent(this, FindAddressActivity.class);
                // The chosen address comes back under ADDRESS_SORT as the ADDRESS_DETAIL extra.
                startActivityForResult(intentAddress, ADDRESS_SORT);
                break;
            case R.id.iv_door:
                Intent bigImageIntent = new Intent(this, ImageBigActivity.class);
                bigImageIntent.putExtra("pictureMax", "http://www.catering-host.example" + uploadedPicturePath);
                startActivity(bigImageIntent);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                Intent intent = new Intent(this, OpenStoreHandbookActivity.class);
                // OpenStoreHandbookActivity receives the integer 3 under the Website key.
                intent.putExtra("Website", 3);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This address branch runs independently of the switch below; because ADDRESS_SORT matches
        // no case there, nothing else is done for it.
        if (requestCode == ADDRESS_SORT && resultCode == RESULT_OK) {
            String address = data.getStringExtra("ADDRESS_DETAIL");
            et_address.setText(address);

        }
        switch (requestCode) {//- 反面
            case CHOOSE_PICTURE_FAN:
                // 取消选择时没有返回数据
                if (data != null) {
                    startPhotoZoomfan(data.getData());
                }
                break;
            case TAKE_PICTURE_ID_FAN:
                // The camera result is checked by resultCode rather than by data, because data
                // carries no image when EXTRA_OUTPUT is used.
                if (resultCode == RESULT_OK) {
                    startPhotoZoomfan(tempUri); // 开始对图片进行裁剪处理
                }
                break;
            case CROP_SMALL_PICTURE_ID_FAN:
                // Because the crop intent asks for return-data, the cropped bitmap comes back in
                // this intent's extras.
                if (data != null) {
                    setImageToViewfan(data); // 让刚才选择裁剪得到的图片显示在界面上
                }
                break;
        }
    }

    @Override
    public void setImageToView(Intent data) {
        // The inherited method stores the cropped bitmap in the base class's photo field; this
        // class declares its own photo, which hides that field, so super.photo is needed to reach
        // it.
        super.setImageToView(data);
        uploadPic(super.photo);
    }

    //- 反面 方法
    protected void setImageToViewfan(Intent data) {

        // Takes the inline bitmap under the "data" key; if there are no extras, nothing is
        // uploaded.
        extras = data.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            //上传图片到服务器
            uploadPicfan(photo);

        }
    }

    // - 反面 方法
    protected void startPhotoZoomfan(Uri uri) {
        // A null URI is only logged; the crop intent is still sent with it.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        // Requests a 1:1 crop scaled to 150 by 150 pixels and returned inline, so any source image
        // ends up as a 150 px square bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);
    }


    //上传基本信息到服务器
    private void upLoadInforMation() {
        // The progress dialog is dismissed in both the failure and the success callbacks.
        dialog.showDialog(this);
        //初始化参数
        String latitude = SPUtils.getSaveSP(this, "latitude");
        String longitude = SPUtils.getSaveSP(this, "longitude");
        String district = SPUtils.getSaveSP(this, "district");
        SharedPreferences hangye = getSharedPreferences("hangye", MODE_PRIVATE);
        String indusId = hangye.getString("IndusId", "");
        String commitPath = "http://www.catering-host.example" + "/api/businesses/business/insertStore";
        String sign="";
        params = new RequestParams("UTF-8");
        params.addHeader("Content-Type", "application/json");
        Map<String, String> map = new HashMap<>();
        map.put("BusName", et_username.getText().toString().trim());//姓名
        map.put("MainPhone", et_phone.getText().toString().trim());//电话
        map.put("StoreAddress", et_address.getText().toString().trim());//门店地址
        map.put("StoreFirstMap", uploadedPicturePath);//门店图片
        map.put("environmentMap", stringBuffer == null ? "" : stringBuffer.toString());//门店其他介绍
        map.put("BusUserId",SPUtils.getSaveSP(this,"UserId"));//商家主键
        map.put("IndusId", indusId);
        map.put("Latitude",latitude );
        map.put("Longitude", longitude);
        map.put("District",district );

        // The sign string is built in HashMap iteration order and starts with an ampersand; for
        // example, BusName=A and MainPhone=B give something like "&BusName=A&MainPhone=B". The
        // fixed key is then appended and the whole is MD5-hashed.
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String,String> entry:entries) {
            sign=sign+"&"+entry.getKey()+"="+entry.getValue();
        }
        Log.e("sign",sign);
        String md5 = MD5Utils.md5(sign+ "YOUR_SIGN_KEY");
        // sign is added only after hashing, so it is not part of its own input.
        map.put("sign" ,md5);
        try {
            // Gson turns the whole map, sign included, into the JSON body, which matches the
            // Content-Type header set above.
            params.setBodyEntity(new StringEntity(new Gson().toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, commitPath, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("返回shibai",msg);
                ToastUtils.showString(ContinueActivity.this, "提交失败");
                dialog.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.d("返回成功", result.result);
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String success = jsonObject.optString("success");//是否成功
                    String message = jsonObject.optString("message");
                    // The result field is saved as longStoreId in UserMess before success is
                    // checked, so an unsuccessful reply also overwrites it, possibly with an empty
                    // string.
                    String longStoreId = jsonObject.optString("result");//门店id
                    SharedPreferences sp = getSharedPreferences("UserMess", MODE_PRIVATE);
                    sp.edit().putString("longStoreId",longStoreId).commit();
                    // optString returns an empty string for a missing key, so a reply without
                    // success is treated as a failure.
                    if (success.equals("true")) {
                        ToastUtils.showString(ContinueActivity.this,message);
                        startActivity(new Intent(ContinueActivity.this, CommitActivity.class));
                        dialog.dismissDialog();
                    }else {
                        ToastUtils.showString(ContinueActivity.this,message);
                        dialog.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //- 反面
    private void uploadPicfan(Bitmap bitmap) {
        dialog.showDialog(this);
        params = new RequestParams();
        final String upImageUrl = "http://www.catering-host.example" + "/api/businesses/business/uplodStoreImage";
        // The signature is the MD5 of the fixed key alone, so it does not depend on the uploaded
        // file.
        String md5 = MD5Utils.md5("YOUR_SIGN_KEY");
        // The bitmap is written under the external storage root and named after the current time
        // in milliseconds, so each upload gets a new file.
        imagePath = StringUtils.savePhoto(bitmap, Environment
                .getExternalStorageDirectory().getAbsolutePath(), String
                .valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String string) {
                    Log.e("上传图片失败", string);
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("上传图片", result.result);
                    // The response is parsed into an UploadBean and added to the list, and a new
                    // adapter is built over the full list on every upload.
                    fromJson = new Gson().fromJson(result.result, UploadBean.class);
                    picList.add(fromJson);
                    uploadAdapter = new UploadAdapter(ContinueActivity.this, picList);
                    gridview.setAdapter(uploadAdapter);
                    int count = uploadAdapter.getCount();
                    // Rebuilt from scratch each time; for example, results "/a.jpg" and "/b.jpg"
                    // first give "/a.jpg,/b.jpg," and the trailing comma is then removed.
                    stringBuffer = new StringBuffer();
                    if (picList != null && picList.size() > 0) {
                        //保存图片地址
                        for (UploadBean items : picList) {
                            stringBuffer.append(items.result + ",");
                        }
                        int len = stringBuffer.length();
                        if (len > 0) {
                            //刪除最后一个字符
                            stringBuffer.deleteCharAt(len - 1);
                        }
                        Log.d("网络图片返回的数组", stringBuffer.toString());
                        Log.d("数量的多少", count + "");
                        dialog.dismissDialog();
                    }

                }

            });
        }
    }

    //门店图片 上传
    public void uploadPic(Bitmap bitmap) {
        dialog.showDialog(this);
        // Uses the same endpoint and signing as uploadPicfan, but keeps a single path instead of a
        // list.
        params = new RequestParams();
        final String upImageUrl = "http://www.catering-host.example" + "/api/businesses/business/uplodStoreImage";
        md5 = MD5Utils.md5("YOUR_SIGN_KEY");
        imagePath = StringUtils.savePhoto(bitmap, Environment
                .getExternalStorageDirectory().getAbsolutePath(), String
                .valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String string) {
                    Log.e("上传图片失败", string);
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("上传图片", result.result);
                    try {
                        JSONObject jsonObject = new JSONObject(result.result);
                         // The new path replaces the previous one, and the preview panel is
                         // switched on before Picasso loads the image from the server base plus
                         // that path.
                         uploadedPicturePath = jsonObject.optString("result");
                        ll_takes.setVisibility(View.GONE);
                        rl_tupian.setVisibility(View.VISIBLE);
                        iv_delete.setVisibility(View.VISIBLE);
                        Picasso.with(ContinueActivity.this)
                                .load("http://www.catering-host.example" + uploadedPicturePath)
                                .into(iv_door);
                        dialog.dismissDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


}
