/*
 * Runs the form screen for adding a new store, which collects a name, a category, an address,
 * opening and closing times, phone numbers, one cover picture and any number of environment
 * pictures, then posts them to the server. Two popup sheets inflate the same picker layout:
 * mWindow sends its buttons to this activity's onClick for the cover picture, and mWindow_fan has
 * its own listeners for environment pictures. Each picture goes from album or camera through a
 * crop activity that writes to the file in outPutUri, then is decoded, saved to external storage
 * and uploaded. The cover's server path lands in uploadedPicturePath and environment paths in
 * picList and stringBuffer. outPutUri is shared state, set before each camera or crop launch and
 * read back in onActivityResult, so only one picture flow should run at a time.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.GarlaRo.cateringplusbusinessv2.timedate.TimePickerDialog;
import com.GarlaRo.cateringplusbusinessv2.timedate.data.Type;
import com.GarlaRo.cateringplusbusinessv2.timedate.listener.OnDateSetListener;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the new-store form; it is its own click listener for the form controls and the
 * cover popup, and its own callback for both time pickers.
 */
public class NewDoorStoreActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tests them in several independent
     * blocks, so every value here must stay distinct from the others.
     */
    private static final int CUT_IMAGE = 2001;
    protected static final int CHOOSE_PICTURE_FAN = 8;
    private static final int CUT_IMAGEFAN = 2003;
    private static final int PICK_IMAGE = 1001;
    private static final int PICK_IMAGEFAN = 1003;
    private static final int TAKE_PICTURES = 5;
    protected static final int TAKE_PICTURE_ID_FAN = 9;
    private static final int CHOOSE_PICTURE = 3;
    private static final int CROP_SMALL_PICTURE = 2;
    private static final int CROP_SMALL_PICTURE_ID_FAN = 10;
    private static final int CHOOSE_SORT = 6;
    private static final int ADDRESS_SORT = 7;
    /**
     * Static and set only by startPhotoZoomsss to the URI it was asked to crop.
     */
    protected static Uri tempUri;
    private TextView tv_back, tv_storeexample, tv_envirment_picture, et_zhi_name, tv_time1, tv_time2, et_address,tv_other,
            tv_content;
    private EditText et_phone, et_details, et_name, et_phone_qita;
    private Button bt_commit;
    private LinearLayout photo_door, company_address, company_sort, photo_tao1, ll_takes;
    /**
     * Dimension resource read in initViews, in pixels for this screen's density.
     */
    private float dp;
    /**
     * onDateSet cuts characters 10 to 15 out of this pattern's output, so changing the pattern
     * changes what the time fields show.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Shows the closing time; despite the name it is built with Type.HOURS_MINS, like mDialogAll.
     */
    TimePickerDialog mDialogYearMonth;
    /**
     * Shows the opening time; onDateSet tells the two dialogs apart by object identity, which is
     * why two instances exist.
     */
    TimePickerDialog mDialogAll;
    LayoutInflater mInflater;
    /**
     * Picker sheet for the cover picture; its buttons call this activity's onClick.
     */
    PopupWindow mWindow;
    /**
     * Picker sheet for environment pictures; its buttons have inline listeners with their own
     * request codes.
     */
    PopupWindow mWindow_fan;
    UploadAdapter uploadAdapter;
    /**
     * Category id returned by the category screen and sent as industryId; stays empty until a
     * category is chosen.
     */
    private String indusId = "";
    private RelativeLayout rl_tupian;
    /**
     * Local file written by the last savePhoto call; both upload methods overwrite it.
     */
    private String imagePath = "";//保存到本地的待上传图片路径
    /**
     * Environment pictures returned by the server, in upload order; each bean's result is a path
     * relative to the server's base address.
     */
    List<UploadBean> picList = new ArrayList<>();//list集合接收数据
    /**
     * Last environment-upload response, kept after being appended to picList.
     */
    private UploadBean fromJson;
    private ImageView imageAdd, iv_delete, iv_door, iv_add;
    private GridView gridview;
    /**
     * Comma-joined paths from picList, rebuilt after each environment upload; null until the first
     * one, and upLoadInforMation sends an empty string in that case.
     */
    private StringBuffer stringBuffer;
    private String md5;
    /**
     * Set to true when no crop app exists; the CUT_IMAGE and CUT_IMAGEFAN branches reopen the
     * album only while it is false.
     */
    private boolean flag; //裁剪程序不可用时为true
    //声明File对象
    private File tempFile;
    /**
     * Where the camera or crop app writes its image; set before each camera or crop launch and
     * decoded by setImageToView and setImageToViewfan, since crops use return-data false.
     */
    private Uri outPutUri;

    /**
     * Category label shown in et_zhi_name; validation reads the text view, not this field.
     */
    private String choose;
    private Bitmap photo;
    private Bundle extras;
    /**
     * Server path of the uploaded cover; empty means no cover, which stops upLoadInforMation, and
     * the delete button resets it.
     */
    private String uploadedPicturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and initViews must run before
        // addListeners, because the listeners attach to views found there.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_door);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void showPopupWindow() {
        // Anchors the cover sheet to the bottom of the root layout.
        mWindow.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void initViews() {
        // mInflater must be set before the two popup builders below, which inflate with it.
        dp = getResources().getDimension(R.dimen.dp);
        mInflater = LayoutInflater.from(this);
        //初始化popupwindow
        initPopupWindow();
        initPopupWindowDetails();
        rl_tupian = (RelativeLayout) findViewById(R.id.rl_tupian);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        imageAdd = (ImageView) findViewById(R.id.imageAdd);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        gridview = (GridView) findViewById(R.id.gridview);
        iv_door = (ImageView) findViewById(R.id.iv_door);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        photo_door = (LinearLayout) findViewById(R.id.photo_door);
        ll_takes = (LinearLayout) findViewById(R.id.ll_takes);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_details = (EditText) findViewById(R.id.et_details);
        et_name = (EditText) findViewById(R.id.et_name);
        et_address = (TextView) findViewById(R.id.et_address);
        tv_envirment_picture = (TextView) findViewById(R.id.tv_envirment_picture);
        et_phone_qita = (EditText) findViewById(R.id.et_phone_qita);
        company_sort = (LinearLayout) findViewById(R.id.company_sort);
        company_address = (LinearLayout) findViewById(R.id.company_address);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_storeexample = (TextView) findViewById(R.id.tv_storeexample);
        tv_back = (TextView) findViewById(R.id.tv_back);
        et_zhi_name = (TextView) findViewById(R.id.et_zhi_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("新增门店");
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.GONE);
        // Both pickers share theme and type; only the field each fills differs, chosen in
        // onDateSet.
        mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();

        mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
    }


    private void showPopupWindowfan() {
        // Shows the environment-picture sheet at the bottom of the root layout.
        mWindow_fan.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindowDetails() {
        // Same layout as the cover sheet, but album and camera here use CHOOSE_PICTURE_FAN and
        // TAKE_PICTURE_ID_FAN, so results reach the environment branch of onActivityResult.
        View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow_fan = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow_fan.setOutsideTouchable(true);
        mview.findViewById(R.id.tv_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album pick for an environment picture; the chosen URI goes to startPhotoZoomfan.
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                //指定获取的是图片
                openAlbumIntent.setType("image/*");

                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE_FAN);
                mWindow_fan.dismiss();
            }
        });
        mview.findViewById(R.id.take_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = null;
                openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                //创建一个file来保存文件
                outPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                //设置outPutUri为intent额外数据
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE_ID_FAN);
                //无论如何都关闭popupwindow
                mWindow_fan.dismiss();

            }
        });
        mview.findViewById(R.id.take_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消也关闭popupwindow
                mWindow_fan.dismiss();
            }
        });

        // Width, height and focus are set twice; the later calls win, so the sheet ends up full
        // width, wrap-content high and focusable.
        mWindow_fan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        mWindow_fan.setBackgroundDrawable(dw);
        mWindow_fan.setFocusable(false);
        mWindow_fan.setOutsideTouchable(false);
        mWindow_fan.setContentView(mview);
        //设置popupwindow的布局相关属性
        mWindow_fan.setContentView(mview);
        mWindow_fan.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow_fan.setFocusable(true);
        // A release above the top of ll_popup, on the dimmed area, closes the sheet; returning
        // true consumes every touch on the root view.
        mview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = mview.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        //点击弹窗外面的透明区域也可以使popupwindow消失
                        mWindow_fan.dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_storeexample.setOnClickListener(this);
        tv_envirment_picture.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        tv_time1.setOnClickListener(this);
        company_sort.setOnClickListener(this);
        company_address.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        photo_door.setOnClickListener(this);
        company_address.setOnClickListener(this);
        // imageAdd opens the cover sheet and iv_add the environment sheet; iv_door and iv_delete
        // act on the uploaded cover.
        imageAdd.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_door.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        //展示图片的点击放大
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes picList directly, since the grid's adapter is built from that
                // same list.
                UploadBean uploadBean = picList.get(position);
                Intent intent = new Intent(NewDoorStoreActivity.this, ImageBigActivity.class);
                // Full image address is the server's base address followed by the relative path
                // from the upload response.
                intent.putExtra("pictureMax", "http://www.catering.example" + uploadBean.result);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Also handles tv_pictures, take_photos and take_cancle, but only from the cover sheet;
        // the environment sheet's copies of those buttons have their own listeners.
        switch (v.getId()) {
            case R.id.bt_commit:
                //上传门店的相关信息
                upLoadInforMation();

                break;
            case R.id.iv_delete:
                //删除门店首图
                uploadedPicturePath = "";
                ll_takes.setVisibility(View.VISIBLE);
                rl_tupian.setVisibility(View.GONE);
                imageAdd.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_add:
                hideKeyboard();
                showPopupWindowfan();
                break;
            case R.id.imageAdd:
                hideKeyboard();
                showPopupWindow();
                break;
            case R.id.company_address:
                //选择门店位置
                Intent intentAddress = new Intent(this, FindAddressActivity.class);
                // The address screen's result arrives under ADDRESS_SORT with the text in
                // ADDRESS_DETAIL.
                startActivityForResult(intentAddress, ADDRESS_SORT);
                break;

            case R.id.iv_door:
                //点击查看门店首图
                Intent bigImageIntent = new Intent(this, ImageBigActivity.class);
                // iv_door is visible only after a cover upload has set uploadedPicturePath.
                bigImageIntent.putExtra("pictureMax", "http://www.catering.example" + uploadedPicturePath);
                startActivity(bigImageIntent);
                break;
            case R.id.company_sort:
                //选择门店品类
                Intent intent = new Intent(this, JoinShopActivity.class);
                // The category screen returns SORT and INDUS_ID under CHOOSE_SORT.
                startActivityForResult(intent, CHOOSE_SORT);
                break;

            case R.id.tv_time1:
                //开始营业时间
                mDialogAll.show(getSupportFragmentManager(), "hour_minute");

                break;
            case R.id.tv_time2:
                //结束营业时间
                mDialogYearMonth.show(getSupportFragmentManager(), "hour_minute");

                break;
            case R.id.tv_storeexample:
                //查看门店样例
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent handbookIntent = new Intent(this, OpenStoreHandbookActivity.class);
                    // Website is 5 for the store example and 6 for the environment example;
                    // tv_other opens the same screen without this extra.
                    handbookIntent.putExtra("Website", 5);
                    startActivity(handbookIntent);
                }

                break;
            case R.id.tv_envirment_picture:
                //查看门店环境图片样例
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent handbookIntent = new Intent(this, OpenStoreHandbookActivity.class);
                    handbookIntent.putExtra("Website", 6);
                    startActivity(handbookIntent);
                }

                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent handbookIntent = new Intent(this, OpenStoreHandbookActivity.class);
                    startActivity(handbookIntent);
                }
                break;


            case R.id.tv_pictures:

                // Album pick for the cover uses PICK_IMAGE, whose result goes to cutImage; flag is
                // cleared so an empty crop result may reopen the album.
                pickImage();
                //在选择图片之前需要将Flag设置为false
                flag = false;
                mWindow.dismiss();
                break;
            case R.id.take_photos:
                Intent openCameraIntent = null;
                openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                //创建一个file来保存文件
                outPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                //设置outPutUri为intent额外数据
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                // The camera result under TAKE_PICTURES goes to cutImage with this outPutUri as
                // the source.
                startActivityForResult(openCameraIntent, TAKE_PICTURES);
                //无论如何都关闭popupwindow
                mWindow.dismiss();
                break;
            case R.id.take_cancle:
                mWindow.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // Example: a time formatting as yyyy-MM-dd 09:30:00 yields substring(10, 16) of a space
        // followed by 09:30, and that string is set on the field.
        String text = getDateToString(millseconds);
        String hourMinute = text.substring(10, 16);

        if (timePickerDialog == mDialogAll) {
            tv_time1.setText(hourMinute);
        } else if (timePickerDialog == mDialogYearMonth) {
            tv_time2.setText(hourMinute);
        }

    }

    public String getDateToString(long time) {
        // Uses sf, so the time zone and locale are the device defaults.
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on RESULT_OK here; the environment switch at the end runs for every result code
        // and checks its own conditions.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_SMALL_PICTURE://获取裁切的图片
                    // setImageToView ignores data and decodes outPutUri, the file the crop app
                    // wrote.
                    if (data != null) {
                        //如果没有得到图片，不进行操作
                        setImageToView(data);
                    }
                    break;
                case CHOOSE_PICTURE://选择相册中的图片
                    //裁剪图片
                    startPhotoZoomsss(data.getData());
                    break;
                case TAKE_PICTURES://选择相机中的图片
                    //裁剪
                    cutImage(outPutUri);
                    break;
                default:
                    break;
            }
            if (requestCode == PICK_IMAGE) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // Album result for the cover, cropped to the 16:9 shape.
                cutImage(uri);

            } else if (requestCode == CUT_IMAGE) {
                if (data == null) {
                    // An empty result reopens the album unless the crop app was found missing.
                    if (!flag) {
                        pickImage();
                    }
                    return;
                }
            }

            if (requestCode == PICK_IMAGEFAN) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                cutImagefan(uri);
            } else if (requestCode == CUT_IMAGEFAN) {
                if (data == null) {
                    if (!flag) {
                        pickImage();
                    }
                    return;
                }
            }

        }
        //选择品类
        if (requestCode == CHOOSE_SORT && resultCode == RESULT_OK) {
            // Display text and id come back separately; only the id is submitted.
            choose = data.getStringExtra("SORT");
            indusId = data.getStringExtra("INDUS_ID");
            et_zhi_name.setText(choose);
        }
        //门店位置
        if (requestCode == ADDRESS_SORT && resultCode == RESULT_OK) {
            // Only the address text is taken here; latitude, longitude and district are read from
            // saved preferences at submit time.
            String address = data.getStringExtra("ADDRESS_DETAIL");
            et_address.setText(address);
        }

        switch (requestCode) {
            case CHOOSE_PICTURE_FAN://相册中获取的照片
                if (data != null) {
                    // Checks data but not resultCode, so a cancelled pick that returns no Intent
                    // is skipped.
                    startPhotoZoomfan(data.getData());
                }
                break;
            case TAKE_PICTURE_ID_FAN://相机拍照获取的照片
                if (resultCode == RESULT_OK) {
                    // cutImagefan replaces outPutUri with the temp file before launching the crop,
                    // so the camera file is the input and the temp file the output.
                    cutImagefan(outPutUri);
                }
                break;
            case CROP_SMALL_PICTURE_ID_FAN://获取裁切好的图片
                if (data != null) {
                    // setImageToViewfan decodes outPutUri rather than reading data.
                    setImageToViewfan(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    protected void pickImage() {

        // Opens the external image collection; the result returns as PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * 把uri转为bitmap并上传
     */
    protected void setImageToViewfan(Intent data) {
        // data is unused; the bitmap comes from the crop output file, and a failed decode passes
        // null on to uploadPicfan.
        if (outPutUri != null) {
            photo =
                    decodeUriAsBitmap(outPutUri);
            uploadPicfan(photo);
        }
    }

    /**
     * 上传图片
     *
     * @param bitmap
     */
    private void uploadPicfan(Bitmap bitmap) {
        // dialog, params and httpUtils are inherited fields; params is replaced on each upload.
        dialog.showDialog(this);
        String upImageUrl = "http://www.catering.example/api/businesses/business/uplodStoreImage";
        //图片上传接口的签名
        String md5 = MD5Utils.md5("YOUR_UPLOAD_SIGN_KEY");
        params = new RequestParams();
        // The file is named after the current time in milliseconds under the external storage
        // root.
        imagePath = StringUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        //判断上传的路径是否为空
        if (imagePath != null) {
            // The file field's name is the file's own path.
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            //上传图片
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                // Failure only logs and closes the dialog; unlike uploadPic, no toast is shown.
                public void onFailure(HttpException exception, String errorMsg) {
                    Log.e("上传图片失败", errorMsg);
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    dialog.dismissDialog();
                    Log.d("上传图片", result.result);
                    //上传返回成功图片地址
                    fromJson = new Gson().fromJson(result.result, UploadBean.class);
                    picList.add(fromJson);
                    uploadAdapter = new UploadAdapter(NewDoorStoreActivity.this, picList);
                    gridview.setAdapter(uploadAdapter);
                    dialog.dismissDialog();
                    int count = uploadAdapter.getCount();
                    // Rebuilt from scratch to mirror picList; for results /a.jpg and /b.jpg the
                    // loop yields /a.jpg,/b.jpg, and the trailing comma is then removed.
                    stringBuffer = new StringBuffer();
                    if (picList != null && picList.size() > 0) {
                        for (UploadBean items : picList) {
                            stringBuffer.append(items.result + ",");

                        }
                        //去掉末尾多余的逗号
                        int len = stringBuffer.length();
                        if (len > 0) {
                            stringBuffer.deleteCharAt(len - 1);
                        }
                        Log.d("网络图片返回的数组", stringBuffer.toString());
                        Log.d("数量的多少", "" + count);
                        // The limit toast appears once the list holds five or more entries; the
                        // picture just uploaded has already been added.
                        if (picList.size() >= 5) {
                            ToastUtils.showString(NewDoorStoreActivity.this, "最多能选择5张照片哦");
                        }

                    }

                }
            });
        }
    }

    /**
     * 裁减图片
     *
     * @param uri
     */
    protected void startPhotoZoomfan(Uri uri) {
        // A null URI from the album ends the flow silently.
        if (uri == null) {
            return;
        }
        try {

            // Every crop shares one fixed temp file, so a new crop overwrites the previous output.
            tempFile = getTempFile();
            outPutUri = Uri.fromFile(tempFile);
            Log.d("图片的路径", tempFile.getAbsolutePath());
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            //开启裁剪
            intent.putExtra("crop", "true");
            //裁剪的宽高的比例
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            double screenWidth = dm.widthPixels;
            double ratio = 1.8;
            Log.d("Aaaa的值", "cutImage: " + ratio + "faskjfh" + screenWidth);
            // Example: a screen 1080 pixels wide gives 1080 / 1.8 = 600, so the crop requests 1080
            // by 600.
            double cropHeight = screenWidth / ratio;
            //裁剪后的图片大小
            intent.putExtra("outputX", (int) screenWidth);
            intent.putExtra("outputY", (int) cropHeight);

            // With return-data false the image arrives only through the file in EXTRA_OUTPUT,
            // which is why the result handlers read outPutUri.
            intent.putExtra("return-data", false);
            //传递路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("scale", true);
            //去黑边
            intent.putExtra("scaleUpIfNeeded", true);
            //不做人脸检测

            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);

        } catch (ActivityNotFoundException e) {
            //没有可用的裁剪程序
            flag = true;
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            uploadPicfan(getBitmapFromBigImagByUri(uri));
        }
    }


    @Override
    public void initPopupWindow() {
        // Unlike the environment sheet, these buttons route to the activity's onClick.
        View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOutsideTouchable(true);
        mview.findViewById(R.id.tv_pictures).setOnClickListener(this);
        mview.findViewById(R.id.take_photos).setOnClickListener(this);
        mview.findViewById(R.id.take_cancle).setOnClickListener(this);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        mWindow.setBackgroundDrawable(dw);
        mWindow.setFocusable(false);
        mWindow.setOutsideTouchable(false);
        mWindow.setContentView(mview);
        //设置popupwindow的布局相关属性
        mWindow.setContentView(mview);
        mWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        // Same rule as the environment sheet: a release above the panel closes the cover sheet.
        mview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = mview.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        //点击弹窗外面的透明区域也可以使popupwindow消失
                        mWindow.dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 把uri转为bitmap并上传
     */
    @Override
    public void setImageToView(Intent data) {
        // data is unused; decodes the crop output from outPutUri and uploads it as the cover.
        if (outPutUri != null) {
            photo =
                    decodeUriAsBitmap(outPutUri);
            uploadPic(photo);
        }
    }

    /**
     * Same request as uploadPicfan, but success replaces the single cover path instead of
     * appending to a list, and both outcomes show toasts.
     */
    public void uploadPic(Bitmap bitmap) {
        ToastStyle.showToastCorrect(this, "正在上传图片");
        dialog.showDialog(this);
        String upImageUrl = "http://www.catering.example/api/businesses/business/uplodStoreImage";
        //图片上传接口的签名
        md5 = MD5Utils.md5("YOUR_UPLOAD_SIGN_KEY");
        params = new RequestParams();
        imagePath = StringUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        //判断上传的路径是否为空
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            //上传图片
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                public void onFailure(HttpException exception, String errorMsg) {
                    Log.e("上传图片失败", errorMsg);
                    ToastStyle.showToastError(NewDoorStoreActivity.this, "上传图片失败");
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("上传图片", result.result);
                    try {
                        JSONObject jsonObject = new JSONObject(result.result);
                        // optString returns an empty string when result is missing, so the preview
                        // is shown but submit still reports no cover.
                        uploadedPicturePath = jsonObject.optString("result");
                        ll_takes.setVisibility(View.GONE);
                        rl_tupian.setVisibility(View.VISIBLE);
                        // Loads the cover preview from the server's base address plus the returned
                        // path.
                        Picasso.with(getApplicationContext()).load("http://www.catering.example" + uploadedPicturePath).into(iv_door);
                        dialog.dismissDialog();
                        ToastStyle.showToastCorrect(NewDoorStoreActivity.this, "上传成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastStyle.showToastError(NewDoorStoreActivity.this, "上传图片失败");
                        dialog.dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * 裁剪图片
     */
    protected void startPhotoZoomsss(Uri uri) {
        // Unlike cutImage, outPutUri is not reassigned here, so the crop writes wherever the last
        // camera or crop launch pointed it.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Crops at 4:3 with the output size taken from the full display width and height.
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        //将裁剪的宽高输出
        intent.putExtra("outputX", getWindowManager().getDefaultDisplay().getWidth());
        intent.putExtra("outputY", getWindowManager().getDefaultDisplay().getHeight());
        // 大图模式
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }


    /**
     * 根据图片的uri转换成bitmap
     */
    @Override
    public Bitmap decodeUriAsBitmap(Uri uri) {
        // try-with-resources closes the stream; any IOException, including a missing file, yields
        // null, and decodeStream also returns null for data it cannot decode.
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private void upLoadInforMation() {
        // Checks run in a fixed order and only the first failure is shown; times, address and
        // detail address are not checked.
        String commitPath = "http://www.catering.example/api/v3/stores/store/insertOrUpdateStoer";
        String busName = et_name.getText().toString().trim();
        String time1 = tv_time1.getText().toString().trim();
        String time2 = tv_time2.getText().toString().trim();
        String mainPhone = et_phone.getText().toString().trim();
        String otherPhone = et_phone_qita.getText().toString().trim();
        String storeAddress = et_address.getText().toString().trim();
        if (busName.equals("")) {
            ToastStyle.showToastCaution(this, "门店没有输入");
        } else if (et_zhi_name.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你没有选择品类");
        } else if (mainPhone.equals("")) {
            ToastStyle.showToastCaution(this, "电话号码没有输入");
        } else if (otherPhone.equals("")) {
            ToastStyle.showToastCaution(this, "负责人手机号码必填");
        } else if (otherPhone.length() != 11) {
            ToastStyle.showToastCaution(this, "负责人电话必须是手机号码！");
        } else if (uploadedPicturePath.equals("")) {
            ToastStyle.showToastCaution(this, "门店首图没有上传哦");
        } else if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
        } else {
            dialog.showDialog(this);
            // Uses its own HttpUtils and UTF-8 params, separate from the inherited ones used for
            // picture uploads.
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams("UTF-8");
            Map<Object, Object> map = new HashMap<>();
            // The user id and location values come from saved preferences under these keys.
            map.put("BusUserId", SPUtils.getSaveSP(this, "UserId"));//商家UserId
            map.put("industryId", indusId);//商家品类
            map.put("busName", busName);//商家名字
            map.put("hoursStart", time1);//营业开始时间
            map.put("hoursOver", time2);//营业结束时间
            map.put("Latitude", SPUtils.getSaveSP(this, "latitude"));//经纬度
            map.put("Longitude", SPUtils.getSaveSP(this, "longitude"));
            map.put("District", SPUtils.getSaveSP(this, "district"));//地区
            map.put("mainPhone", mainPhone);//主联系电话
            map.put("otherPhone", otherPhone);//副联系电话
            map.put("storeAddress", storeAddress);//门店地址
            map.put("detailAddress", et_details.getText().toString().trim());//门店详细地址
            map.put("storeFirstMap", uploadedPicturePath);//门店首图
            map.put("environmentMap", stringBuffer == null ? "" : stringBuffer.toString());//门店环境图
            // The map's entries reach the request only through MD5Utils.encrypt, as no other line
            // adds them to params.
            MD5Utils.encrypt(map, params);
            httpUtils.send(HttpRequest.HttpMethod.POST, commitPath, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String errorMsg) {
                    Log.e("返回shibai", errorMsg);
                    ToastStyle.showToastError(NewDoorStoreActivity.this, "添加失败");
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("返回成功", result.result);
                    try {
                        JSONObject jsonObject = new JSONObject(result.result);
                        String success = jsonObject.optString("success");
                        String message = jsonObject.optString("message");
                        // success is compared as text, so a JSON boolean true, which optString
                        // renders as true, also passes.
                        if (success.equals("true")) {
                            ToastStyle.showToastCorrect(NewDoorStoreActivity.this, message);
                            // The server's message is shown before the screen closes; on any other
                            // value the form stays open.
                            finish();
                            dialog.dismissDialog();
                        } else {
                            ToastStyle.showToastError(NewDoorStoreActivity.this, message);
                            dialog.dismissDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastStyle.showToastError(NewDoorStoreActivity.this, "添加失败");
                        dialog.dismissDialog();

                    }
                }
            });
        }
    }


    /**
     * 裁剪图片
     */
    private void cutImage(Uri uri) {
        if (uri == null) {
            return;
        }
        try {

            tempFile = getTempFile();
            outPutUri = Uri.fromFile(tempFile);
            Log.d("图片的路径", tempFile.getAbsolutePath());
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            //开启裁剪
            intent.putExtra("crop", "true");
            //裁剪的宽高的比例
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            double screenWidth = dm.widthPixels;
            double ratio = 1.8;
            Log.d("Aaaa的值", "cutImage: " + ratio + "faskjfh" + screenWidth);
            double cropHeight = screenWidth / ratio;
            //裁剪后的图片大小
            intent.putExtra("outputX", (int) screenWidth);
            intent.putExtra("outputY", (int) cropHeight);

            intent.putExtra("return-data", false);
            //传递路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("scale", true);
            //去黑边
            intent.putExtra("scaleUpIfNeeded", true);
            //不做人脸检测

            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CROP_SMALL_PICTURE);

        } catch (ActivityNotFoundException e) {
            //没有可用的裁剪程序
            flag = true;
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            uploadPic(getBitmapFromBigImagByUri(uri));
        }
    }

    /**
     * Environment-picture crop, identical to startPhotoZoomfan; callers are the camera result and
     * the PICK_IMAGEFAN result.
     */
    private void cutImagefan(Uri uri) {
        if (uri == null) {
            return;
        }
        try {

            tempFile = getTempFile();
            outPutUri = Uri.fromFile(tempFile);
            Log.d("图片的路径", tempFile.getAbsolutePath());
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            //开启裁剪
            intent.putExtra("crop", "true");
            //裁剪的宽高的比例
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            double screenWidth = dm.widthPixels;
            double ratio = 1.8;
            Log.d("Aaaa的值", "cutImage: " + ratio + "faskjfh" + screenWidth);
            double cropHeight = screenWidth / ratio;
            //裁剪后的图片大小
            intent.putExtra("outputX", (int) screenWidth);
            intent.putExtra("outputY", (int) cropHeight);

            intent.putExtra("return-data", false);
            //传递路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("scale", true);
            //去黑边
            intent.putExtra("scaleUpIfNeeded", true);
            //不做人脸检测

            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);

        } catch (ActivityNotFoundException e) {
            //没有可用的裁剪程序
            flag = true;
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            uploadPicfan(getBitmapFromBigImagByUri(uri));
        }
    }

    /**
     * 裁剪结果保存的临时文件
     */
    private File getTempFile() {
        // Fixed path at the external storage root, shared by the cover and environment crops.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_crop_image.png");
        return file;
    }



    /**
     * 根据图片的uri直接解码为bitmap对象
     */
    private Bitmap getBitmapFromBigImagByUri(Uri uri) {
        // Opens the URI twice because the first stream is consumed by the bounds-only pass.
        Bitmap result = null;
        InputStream is1 = null;
        InputStream is2 = null;
        try {
            is1 = getContentResolver().openInputStream(uri);
            is2 = getContentResolver().openInputStream(uri);

            BitmapFactory.Options opts1 = new BitmapFactory.Options();
            // This pass fills only the width and height in opts1, which nothing afterwards reads.
            opts1.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is1, null, opts1);
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, so a large photo yields a large
            // bitmap.
            opts2.inSampleSize = 1;
            opts2.inPurgeable = true;
            opts2.inJustDecodeBounds = false;
            result = BitmapFactory.decodeStream(is2, null, opts2);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own so a failure closing one does not skip the other.
            try {
                if (is1 != null) {
                    is1.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
            try {
                if (is2 != null) {
                    is2.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }

        // Null when the URI cannot be opened or decoded; callers pass it straight to the upload
        // methods.
        return result;
    }
}
