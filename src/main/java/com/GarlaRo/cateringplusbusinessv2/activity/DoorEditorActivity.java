/*
 * Edits an existing store: it receives a DoorsManagerBean.Result in the intent extra "result",
 * fills the form from it, and lets the user change the industry, address, hours, phones, the
 * single front image and a grid of environment images before posting everything to the server. The
 * front image runs through mWindow, pickImage or the camera, then cutImage, the CROP_SMALL_PICTURE
 * result, setImageToView and uploadPic, which stores the returned path in uploadedPicturePath.
 * Environment images run through mWindow_fan, startPhotoZoomfan or cutImagefan, the
 * CROP_SMALL_PICTURE_ID_FAN result, setImageToViewfan and uploadPicfan, which appends to picList
 * and rebuilds stringBuffer. outPutUri is shared state: each camera or cropper launch sets it, and
 * the result handlers read the image back from it. upLoadInforMation falls back to the values in
 * result for any field the user left untouched.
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
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
import com.GarlaRo.cateringplusbusinessv2.bean.UploadBean;
import com.GarlaRo.cateringplusbusinessv2.timedate.TimePickerDialog;
import com.GarlaRo.cateringplusbusinessv2.timedate.data.Type;
import com.GarlaRo.cateringplusbusinessv2.timedate.listener.OnDateSetListener;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.TakePhotsPictureUtils;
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

public class DoorEditorActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches only on these
     * values, so every code must stay distinct. Codes without the fan suffix belong to the
     * front-image flow, and the fan codes belong to the environment-image grid.
     */
    private static final int CROP_SMALL_PICTURE = 2;
    private static final int CHOOSE_PICTURE = 3;
    private static final int TAKE_PICTURES = 5;
    private static final int CHOOSE_SORT = 6;
    private static final int ADDRESS_SORT = 7;
    private static final int CUT_IMAGE = 2001;
    private static final int CUT_IMAGEFAN = 2003;
    private static final int PICK_IMAGE = 1001;
    private static final int PICK_IMAGEFAN = 1003;
    protected static final int CHOOSE_PICTURE_FAN = 8;
    private static final int CROP_SMALL_PICTURE_ID_FAN = 10;
    protected static final int TAKE_PICTURE_ID_FAN = 9;
    protected static Uri tempUri;
    private ImageView imageAdd;
    /**
     * Used by getDateToString. onDateSet relies on this exact layout: the hour and minute sit at
     * fixed character positions.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * An empty value means no new industry was chosen in JoinShopActivity; upLoadInforMation then
     * sends result.industryId instead.
     */
    private String indusId = "";
    private LinearLayout company_sort, photo_door, company_address;
    private TextView tv_time2, tv_time1, tv_storeexample, tv_envirment_picture;
    private EditText et_phone, et_details, et_name, et_phone_qita;
    private String choose;
    private TextView et_address, et_zhi_name;
    TimePickerDialog mDialogAll;
    TimePickerDialog mDialogYearMonth;
    private File tempFile;
    View mview;
    PopupWindow mWindow;
    PopupWindow mWindow_fan;
    /**
     * Set to true when no crop activity exists and the uncropped image was uploaded directly. Set
     * to false when the album is opened from mWindow. When a crop returns with no data, the picker
     * is reopened only while this is false.
     */
    private boolean flag;
    /**
     * Local file the bitmap is saved to before upload. Its absolute path also serves as the
     * multipart part name.
     */
    private String imagePath = "";
    private String md5;
    private ImageView iv_door;
    /**
     * Target file for the camera (image.jpg on external storage) or for the cropper (getTempFile).
     * setImageToView and setImageToViewfan decode from this URI and ignore the returned intent, so
     * it must still point at the crop output when the result arrives.
     */
    private Uri outPutUri;
    private Bitmap photo;
    /**
     * Server-relative path of a newly uploaded front image. An empty value means it is unchanged,
     * and the submit then sends result.storeFirstMap. Deleting the image empties both.
     */
    private String uploadedPicturePath = "";
    private TextView tv_back;
    private Button bt_commit;
    /**
     * These start with the store's saved coordinates. Choosing a new address sets all three to
     * null, and upLoadInforMation then reads the values kept by SPUtils.
     */
    private String longitude, latitude, district;
    UploadAdapter uploadAdapter;
    private UploadBean fromJson;
    /**
     * Environment images in grid order. Each UploadBean.result holds a server-relative path. The
     * list is seeded from result.accessory and grows by one on each successful uploadPicfan.
     */
    List<UploadBean> picList = new ArrayList<>();
    private GridView gridview;
    private float dp;
    private ImageView iv_delete;
    private LinearLayout ll_takes;
    private RelativeLayout rl_tupian;
    private LinearLayout photo_tao1;
    /**
     * Comma-joined environment paths sent as environmentMap. The version built in initViewDatas
     * keeps a trailing comma (paths a and b give "a,b,"). The rebuild after an upload trims it
     * (adding c gives "a,b,c").
     */
    private StringBuffer stringBuffer;
    private Bundle extras;
    LayoutInflater mInflater;
    private ImageView iv_add;
    private TextView tv_content;
    private TextView tv_other;

    /**
     * The store being edited, taken from the "result" intent extra. initViewDatas, onClick and
     * upLoadInforMation all dereference it, so the activity needs this extra.
     */
    DoorsManagerBean.Result result;

    /**
     * Order matters here. initViews finds the widgets that addListeners wires up, and
     * initViewDatas runs last because it needs both the widgets and result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_door);
        setBasicUI();
        initViews();
        addListeners();

        String path = TakePhotsPictureUtils.getSDCardPath();
        new File(path + "/temp.jpg");


        //获得传过来的数据，并将它实例化
        result = (DoorsManagerBean.Result) getIntent().getSerializableExtra("result");


        // Fills the form only after result is read; calling it earlier would dereference a null
        // result.
        initViewDatas();


    }

    //上传图片的POPUPWINDOW
    @Override
    public void showPopupWindow() {
        // Shows the front-image menu anchored to the bottom of ll_layout. Its buttons are handled
        // by this activity's onClick.
        mWindow.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void initViews() {

        //获取像素密度
        dp = getResources().getDimension(R.dimen.dp);
        // The inflater must exist before the two popup builders below inflate their layouts.
        mInflater = LayoutInflater.from(this);
        //弹出窗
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
//点击选择工作时间
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        //查看范例
        tv_storeexample = (TextView) findViewById(R.id.tv_storeexample);
//        店铺电话
        et_phone = (EditText) findViewById(R.id.et_phone);
//        详细地址
        et_details = (EditText) findViewById(R.id.et_details);
//        店铺名称
        et_name = (EditText) findViewById(R.id.et_name);
//        点击获得地址
        et_address = (TextView) findViewById(R.id.et_address);
//        查看范例
        tv_envirment_picture = (TextView) findViewById(R.id.tv_envirment_picture);

        et_phone_qita = (EditText) findViewById(R.id.et_phone_qita);
        company_sort = (LinearLayout) findViewById(R.id.company_sort);
        company_address = (LinearLayout) findViewById(R.id.company_address);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_back = (TextView) findViewById(R.id.tv_back);
        //控件
        et_zhi_name = (TextView) findViewById(R.id.et_zhi_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The same layout serves store creation, so this sets the edit title and hides the
        // secondary header action.
        tv_content.setText("修改门店");
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.GONE);

        /**
         * 日期选择器
         */

        //结束时间
        mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();

//        起始时间
        mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
    }

    /**
     * Copies every field of result into the form. It shows the existing front image and turns each
     * accessory into an UploadBean, so saved and newly uploaded images share one list and adapter.
     */
    private void initViewDatas() {

//        设置名字
        et_name.setText(result.busName);
        // 没有重新选择地址时提交门店原来的经纬度
        latitude = result.latitude; longitude = result.longitude; district = result.district;
//        设置行业
        et_zhi_name.setText(result.industry);
//        设置开始时间
        tv_time1.setText(result.hoursStart);
//        设置结束时间
        tv_time2.setText(result.hoursOver);
//        设置电话
        et_phone.setText(result.mainPhone);
//        设置其他电话
        et_phone_qita.setText(result.otherPhone);
//        设置地址
        et_address.setText(result.storeAddress);
//        设置详细地址
        et_details.setText(result.detailAddress);
//        设置首页环境图
        Picasso.with(this).load("http://www.store-api.example" + result.storeFirstMap).into(iv_door);

        //首页初始状态，否替换相机
        ll_takes.setVisibility(View.GONE);
        rl_tupian.setVisibility(View.VISIBLE);

        stringBuffer = new StringBuffer();

//设置网络图片
        for (DoorsManagerBean.accessory picture : result.accessory) {

            // Only filePath is kept. The grid and the submitted environmentMap both work from
            // these relative paths.
            String imagepath = picture.filePath;

            UploadBean bean = new UploadBean();
            bean.result = imagepath;
            picList.add(bean);
            stringBuffer.append(picture.filePath + ",");
        }

        // A new adapter is bound over picList. uploadPicfan later rebinds a fresh adapter after
        // each append.
        uploadAdapter = new UploadAdapter(this, picList);
        gridview.setAdapter(uploadAdapter);
        uploadAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the environment-image menu. It uses the same layout as mWindow, but its buttons use
     * the fan request codes.
     */
    private void showPopupWindowfan() {
        mWindow_fan.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Builds the environment-image popup. Its buttons share ids with mWindow's buttons, which the
     * activity's onClick already claims for the front image. These anonymous listeners route them
     * to the fan request codes instead.
     */
    private void initPopupWindowDetails() {
        final View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow_fan = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow_fan.setOutsideTouchable(true);
        mview.findViewById(R.id.tv_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An album pick returns to CHOOSE_PICTURE_FAN, which then opens the cropper
                // through startPhotoZoomfan.
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE_FAN);
                mWindow_fan.dismiss();
            }
        });
        mview.findViewById(R.id.take_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image here. outPutUri is remembered so that
                // TAKE_PICTURE_ID_FAN can hand the same file to cutImagefan.
                outPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE_ID_FAN);
                mWindow_fan.dismiss();

            }
        });
        mview.findViewById(R.id.take_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow_fan.dismiss();
            }
        });
        // Later setters override earlier ones. The window ends up full width, wrap-content height
        // and focusable, with outside touches off and a translucent dark background.
        mWindow_fan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xa0000000);

        mWindow_fan.setBackgroundDrawable(dw);

        mWindow_fan.setFocusable(false);

        mWindow_fan.setOutsideTouchable(false);

        mWindow_fan.setContentView(mview);

        mWindow_fan.setContentView(mview);
        mWindow_fan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        mWindow_fan.setFocusable(true);

        // 点击弹出菜单上方的区域时关闭弹出窗
        mview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps above ll_popup close the menu. For example, if ll_popup's top is 800 px,
                // lifting a finger at y = 300 dismisses it. Returning true consumes every touch on
                // the backdrop.
                int height = mview.findViewById(R.id.ll_popup)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mWindow_fan.dismiss();

                    }
                }
                return true;
            }
        });
    }

    /**
     * Every widget click goes to onClick, except grid items, which get their own listener so they
     * can use the item position.
     */
    @Override
    //添加全局监听事件
    public void addListeners() {
        //返回
        tv_back.setOnClickListener(this);
        //查看宣传
        tv_storeexample.setOnClickListener(this);
        //查看范例
        tv_envirment_picture.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        //时间选择
        tv_time2.setOnClickListener(this);
        tv_time1.setOnClickListener(this);

        company_sort.setOnClickListener(this);
        company_address.setOnClickListener(this);
        //提交
        bt_commit.setOnClickListener(this);
        photo_door.setOnClickListener(this);
        company_address.setOnClickListener(this);
//首页图片
        imageAdd.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_door.setOnClickListener(this);
//环境图片
        iv_add.setOnClickListener(this);
        // Opens the full-size viewer for the tapped environment image, whether it was loaded with
        // the store or uploaded in this session.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                UploadBean uploadBean = picList.get(position);
//实现跳转，进入图片的大图页面
                Intent intent = new Intent(DoorEditorActivity.this, ImageBigActivity.class);
//得到返回来的网络图片，然后传递参数
                intent.putExtra("pictureMax", "http://www.store-api.example" + uploadBean.result);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit://上传

                // Sends the whole form. Images were already uploaded one by one, so only their
                // paths go with it.
                upLoadInforMation();

                break;
            case R.id.iv_delete:
//                删除首页环境图片
                uploadedPicturePath = "";
                result.storeFirstMap = "";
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
                Intent intentAddress = new Intent(this, FindAddressActivity.class);
                // Returns to ADDRESS_SORT, which replaces the address text and drops the saved
                // coordinates.
                startActivityForResult(intentAddress, ADDRESS_SORT);
                break;

            case R.id.iv_door:
//首页图片点击大图
                Intent bigImageIntent = new Intent(this, ImageBigActivity.class);
                // Prefers an image uploaded in this session; otherwise it shows the store's saved
                // front image.
                if ("".equals(uploadedPicturePath)) {
//得到返回来的网络图片，然后传递参数
                    bigImageIntent.putExtra("pictureMax", "http://www.store-api.example" + result.storeFirstMap);
                } else {
                    bigImageIntent.putExtra("pictureMax", "http://www.store-api.example" + uploadedPicturePath);
                }
                startActivity(bigImageIntent);
                break;
            case R.id.company_sort:
                Intent intent = new Intent(this, JoinShopActivity.class);
                // Returns to CHOOSE_SORT with the new industry name and id.
                startActivityForResult(intent, CHOOSE_SORT);
                break;
            case R.id.tv_time1:
                // Both dialogs use the same fragment tag. onDateSet, not the tag, decides which
                // field is updated.
                mDialogAll.show(getSupportFragmentManager(), "hour_minute");
                break;
            case R.id.tv_time2:
                mDialogYearMonth.show(getSupportFragmentManager(), "hour_minute");
                break;
            case R.id.tv_storeexample:
                // Each handbook page opens only with a connection; otherwise the network dialog is
                // shown. The "Website" extra selects the page.
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    Intent handbookIntent = new Intent(this, OpenStoreHandbookActivity.class);
                    handbookIntent.putExtra("Website", 5);
                    startActivity(handbookIntent);
                }
                break;
            case R.id.tv_envirment_picture:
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
                startActivity(new Intent(this, OpenStoreHandbookActivity.class));
                break;
            case R.id.tv_pictures:
                // Front-image album pick returns to PICK_IMAGE. Resetting flag lets a cancelled
                // crop reopen the picker.
                pickImage();
                flag = false;
                mWindow.dismiss();
                break;
            case R.id.take_photos:
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Front-image camera capture. TAKE_PICTURES later passes this same file to
                // cutImage.
                outPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURES);
                mWindow.dismiss();
                break;
            case R.id.take_cancle:
                mWindow.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Keeps only the time part of the picked moment. sf yields "yyyy-MM-dd HH:mm:ss", where index
     * 10 is the space and indexes 11 to 15 are HH:mm. substring(10, 16) therefore gives " 09:30"
     * with a leading space, which upLoadInforMation removes with trim.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        String text = getDateToString(millseconds).substring(10, 16);
        if (timePickerDialog == mDialogAll) {
            tv_time1.setText(text);

        } else if (timePickerDialog == mDialogYearMonth) {
            tv_time2.setText(text);
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone using sf.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }


    /**
     * Handles results in three passes. The first runs only for RESULT_OK and drives the
     * front-image crop and upload. The next two blocks take the industry and address picks. The
     * last switch runs for any result code and drives the environment-image flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        // The image itself comes from outPutUri, not from data; data is only
                        // checked for presence.
                        setImageToView(data);
                    }
                    break;
                case CHOOSE_PICTURE:
                    startFirstPhotoZoom(data.getData());
                    break;
                case TAKE_PICTURES:
                    // The camera wrote to outPutUri, so that file becomes the crop source.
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
                cutImage(uri);

            } else if (requestCode == CUT_IMAGE) {
                // A crop that returns no data reopens the picker, unless flag shows that the image
                // was already uploaded uncropped.
                if (data == null) {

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
        if (requestCode == CHOOSE_SORT && resultCode == RESULT_OK) {
            choose = data.getStringExtra("SORT");
            indusId = data.getStringExtra("INDUS_ID");
            et_zhi_name.setText(choose);
        }

        if (requestCode == ADDRESS_SORT && resultCode == RESULT_OK) {
            String address = data.getStringExtra("ADDRESS_DETAIL");
            et_address.setText(address);
            // Nulling all three makes upLoadInforMation use the coordinates kept by SPUtils
            // instead of the old store values.
            latitude = longitude = district = null;
        }
        // This switch is outside the RESULT_OK check. TAKE_PICTURE_ID_FAN tests the result code
        // itself, while the other two cases depend on data being present.
        switch (requestCode) {


            case CHOOSE_PICTURE_FAN:

                if (data != null) {
                    startPhotoZoomfan(data.getData());
                }

                break;

            case TAKE_PICTURE_ID_FAN:

                if (resultCode == RESULT_OK) {
                    cutImagefan(outPutUri);
                }
                break;

            case CROP_SMALL_PICTURE_ID_FAN:

                if (data != null) {
                    setImageToViewfan(data);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Opens the gallery. The result arrives as PICK_IMAGE and is passed to cutImage.
     */
    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);

    }

    /**
     * Decodes the crop output from outPutUri and uploads it as an environment image. If outPutUri
     * is null, nothing happens.
     */
    protected void setImageToViewfan(Intent data) {

        if (outPutUri != null) {
            photo = decodeUriAsBitmap(outPutUri);
            uploadPicfan(photo);

        }

    }

    /**
     * Saves the bitmap under a timestamp name on external storage, then posts it as multipart
     * together with a sign field. On success, the returned UploadBean is appended to picList, the
     * grid is rebound and environmentMap is rebuilt.
     */
    private void uploadPicfan(Bitmap bitmap) {
        dialog.showDialog(DoorEditorActivity.this);
        params = new RequestParams();
        String upImageUrl = "http://www.store-api.example/api/businesses/business/uplodStoreImage";
        // The sign parameter is the MD5 digest of a fixed string, so it is the same on every
        // upload.
        String md5 = MD5Utils.md5("YOUR_SIGN_SECRET");
        imagePath = StringUtils.savePhoto(bitmap, Environment
                        .getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));

        Log.e("imagePath", "" + imagePath);
        // The request is sent only when savePhoto produced a path.
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("上传图片失败", s);
                    dialog.dismissDialog();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismissDialog();

                    Log.d("上传图片", responseInfo.result);
                    //把上传返回的图片加入集合，并刷新列表
                    fromJson = new Gson().fromJson(responseInfo.result, UploadBean.class);

                    picList.add(fromJson);
                    uploadAdapter = new UploadAdapter(DoorEditorActivity.this, picList);
                    gridview.setAdapter(uploadAdapter);
                    dialog.dismissDialog();
                    int count = uploadAdapter.getCount();

                    //根据图片集合重新拼接图片路径字符串
                    stringBuffer = new StringBuffer();
                    //直接读取UploadBean集合里面的值
                    if (picList != null && picList.size() > 0) {

                        for (UploadBean items : picList) {
                            // This rebuild covers every image in picList, including the ones
                            // loaded with the store. For example, a, b and the new c become
                            // "a,b,c," and then "a,b,c" once the last comma is removed.
                            stringBuffer.append(items.result + ",");
                        }


                        //截取，去掉最后一个逗号，
                        int len = stringBuffer.length();

                        //判断这个长度是否大于0，大于0再删除，否者在没有初始化前就先删除了，程序肯定崩溃
                        if (len > 0)
                            stringBuffer.deleteCharAt(len - 1);

                        Log.d("网络图片返回的数组", stringBuffer.toString());
                        Log.d("数量的多少", count + "");
                        // This only warns once three or more images exist; the image that reached
                        // that count has already been added and shown.
                        if (picList.size() >= 3) {
                            ToastUtils.showString(DoorEditorActivity.this, "最多能选择3张照片哦");
                        }

                    }


                }


            });
        }


    }

    /**
     * Crops a picked album image for the environment grid at 16:9, with a requested output of
     * screen width by half of it. On a 1080 px wide screen that is 1080 by 540. The result goes to
     * the temp file named by outPutUri.
     */
    protected void startPhotoZoomfan(Uri uri) {
        if (uri != null) {
            try {

                tempFile = getTempFile();
                outPutUri = Uri.fromFile(tempFile);
                Log.d("图片的路径", tempFile.getAbsolutePath());

                final Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                //裁剪框的宽高比例
                intent.putExtra("aspectX", 16);
                intent.putExtra("aspectY", 9);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int cropHeight = screenWidth / 2;
                intent.putExtra("outputX", screenWidth);
                intent.putExtra("outputY", cropHeight);

                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);

                // //去除黑边
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);

            } catch (ActivityNotFoundException e) {
                flag = true;
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }

                uploadPicfan(getBitmapFromBigImagByUri(uri));

            }

        }

    }

    /**
     * Builds the front-image popup. Its three buttons are handled by the activity's onClick, under
     * tv_pictures, take_photos and take_cancle.
     */
    @Override
    public void initPopupWindow() {

        final View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOutsideTouchable(true);
        mview.findViewById(R.id.tv_pictures).setOnClickListener(this);
        mview.findViewById(R.id.take_photos).setOnClickListener(this);
        mview.findViewById(R.id.take_cancle).setOnClickListener(this);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xa0000000);

        mWindow.setBackgroundDrawable(dw);

        mWindow.setFocusable(false);

        mWindow.setOutsideTouchable(false);

        mWindow.setContentView(mview);

        mWindow.setContentView(mview);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        mWindow.setFocusable(true);

        // 点击弹出菜单上方的区域时关闭弹出窗
        mview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mview.findViewById(R.id.ll_popup)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mWindow.dismiss();

                    }
                }
                return true;
            }
        });

    }

    /**
     * Reads the cropped front image from outPutUri and uploads it. The returned intent is not
     * used.
     */
    @Override
    public void setImageToView(Intent data) {
        if (outPutUri != null) {
            photo = decodeUriAsBitmap(outPutUri);
            uploadPic(photo);

        }

    }

    /**
     * 上传图片到服务器
     *
     * @param bitmap
     */
    public void uploadPic(Bitmap bitmap) {
        // Saves the bitmap locally and posts it the same way uploadPicfan does. On success, the
        // result string becomes uploadedPicturePath, the image panel replaces the placeholder, and
        // the new image loads into iv_door.
        ToastStyle.showToastCorrect(this, "正在上传图片");
        dialog.showDialog(DoorEditorActivity.this);
        params = new RequestParams();
        String upImageUrl = "http://www.store-api.example/api/businesses/business/uplodStoreImage";
        md5 = MD5Utils.md5("YOUR_SIGN_SECRET");
        imagePath = StringUtils.savePhoto(bitmap, Environment
                        .getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));

        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);

            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("上传图片失败", s);
                    ToastStyle.showToastError(DoorEditorActivity.this, "上传图片失败");
                    dialog.dismissDialog();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.d("上传图片", responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);

                        // optString returns an empty string when result is missing. That leaves
                        // uploadedPicturePath empty, so the submit falls back to the store's saved
                        // image.
                        uploadedPicturePath = jsonObject.optString("result");
                        ll_takes.setVisibility(View.GONE);
                        rl_tupian.setVisibility(View.VISIBLE);
                        Picasso.with(getApplicationContext())
                                .load("http://www.store-api.example" + uploadedPicturePath)
                                .into(iv_door);
                        dialog.dismissDialog();
                        ToastStyle.showToastCorrect(DoorEditorActivity.this, "上传成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            });


        }


    }

    /**
     * Opens the cropper at 16:9 for the CHOOSE_PICTURE result, asking for full-screen width and
     * height as output. The crop is written to the current outPutUri and comes back as
     * CROP_SMALL_PICTURE. A null uri is only logged.
     */
    protected void startFirstPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", getWindowManager().getDefaultDisplay().getWidth());
        intent.putExtra("outputY", getWindowManager().getDefaultDisplay().getHeight());
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * Decodes the whole image at full size. The stream is closed by try-with-resources, and null
     * is returned on an IOException or when the data cannot be decoded.
     */
    @Override
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Checks the network, collects the trimmed form values, and fills a map with the user's
     * changes or the matching values from result. It signs the map through MD5Utils.encrypt and
     * posts it. A "true" success flag closes the screen; otherwise the server's message is shown.
     */
    private void upLoadInforMation() {

        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.showDialognetDialog(this);
        } else {
            dialog.showDialog(DoorEditorActivity.this);
            String commitPath = "http://www.store-api.example/api/v3/stores/store/insertOrUpdateStoer";
            String busName = et_name.getText().toString().trim();
            String time1 = tv_time1.getText().toString().trim();
            String time2 = tv_time2.getText().toString().trim();
            String mainPhone = et_phone.getText().toString().trim();
            String otherPhone = et_phone_qita.getText().toString().trim();
            String storeAddress = et_address.getText().toString().trim();
            String detailsAddress = et_details.getText().toString().trim();
            ///创建HttpUtils对象
            HttpUtils httpUtils = new HttpUtils();
            ///创建RequestParams对象
            RequestParams params = new RequestParams("UTF-8");
            Map<Object, Object> map = new HashMap<>();

/*
 *从SP中初始化数据
 */
            map.put("BusUserId", SPUtils.getSaveSP(this, "UserId"));
            map.put("busName", busName);
            map.put("storeId", result.storeId);

            // An empty indusId means no new industry was picked, so the store's saved industry id
            // is sent and also kept in indusId.
            if (indusId.equals("")) {
                indusId = result.industryId;
                map.put("industryId", indusId);
            } else {
                map.put("industryId", indusId);
            }
            map.put("hoursStart", time1);
            map.put("hoursOver", time2);
//            经纬度
            if (latitude == null) {
                map.put("Latitude", SPUtils.getSaveSP(this, "latitude"));

            } else {
                map.put("Latitude", latitude);

                latitude = result.latitude;
            }
            if (longitude == null) {
                map.put("Longitude", SPUtils.getSaveSP(this, "longitude"));
            } else {
                longitude = result.longitude;

                map.put("Longitude", longitude);
            }
            if (district == null) {
                map.put("District", SPUtils.getSaveSP(this, "district"));
            } else {
                map.put("District", district);
                district = result.district;
            }
            map.put("mainPhone", mainPhone);
            map.put("otherPhone", otherPhone);
            map.put("storeAddress", storeAddress);

            map.put("detailAddress", detailsAddress);

            // Sends the store's saved image path unless a new one was uploaded. After a delete,
            // that saved path is empty as well.
            if (uploadedPicturePath.equals("")) {
                uploadedPicturePath = result.storeFirstMap;

                map.put("storeFirstMap", uploadedPicturePath);
            } else {
                map.put("storeFirstMap", uploadedPicturePath);

            }


            // Sent as built. It has a trailing comma when no environment image was uploaded in
            // this session.
            map.put("environmentMap", stringBuffer.toString());


            MD5Utils.encrypt(map, params);


            /*
     * post请求到服务器
     * 第一个参数：采用POST方式发送
     * 第二个参数：发送接收服务器的地址
     * 第三个参数：发送内容的封装体，包括Xxx=xxx&.....内容
     * 第四个参数：设置接口连接通知
     */
            httpUtils.send(HttpRequest.HttpMethod.POST, commitPath,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("返回shibai", msg);
                            ToastStyle.showToastError(DoorEditorActivity.this, "网络有问题");
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> result) {
                            Log.d("返回成功", result.result);

                            try {
                                JSONObject jsonObject = new JSONObject(result.result);
                                String success = jsonObject.optString("success");
                                String message = jsonObject.optString("message");

                                // The server reports success as a field value, so a non-"true"
                                // reply shows its message and keeps the form open for correction.
                                if (success.equals("true")) {
                                    ToastStyle.showToastCorrect(DoorEditorActivity.this, message);

                                    finish();


                                    dialog.dismissDialog();
                                } else {

                                    ToastStyle.showToastError(DoorEditorActivity.this, message);

                                    dialog.dismissDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    //    获取裁剪框
    private void cutImage(Uri uri) {
        // Crops a front image (from the gallery or the camera) at 16:9, with output width equal to
        // the screen width and height equal to width / 1.8. On a 1080 px screen that gives 1080 by
        // 600. The crop is written to the temp file and returns as CROP_SMALL_PICTURE.
        if (uri != null) {
            try {

                tempFile = getTempFile();
                outPutUri = Uri.fromFile(tempFile);
                Log.d("图片的路径", tempFile.getAbsolutePath());

                final Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                //裁剪框的宽高比例
                intent.putExtra("aspectX", 16);
                intent.putExtra("aspectY", 9);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                double screenWidth = dm.widthPixels;
                double ratio = 1.8;
                Log.d("Aaaa的值", "cutImage: " + ratio + "faskjfh" + screenWidth);
                double cropHeight = screenWidth / ratio;
                //单独设置输出的宽度和高度
                intent.putExtra("outputX", (int) screenWidth);
                intent.putExtra("outputY", (int) cropHeight);

                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);

                // //去除黑边
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, CROP_SMALL_PICTURE);

            } catch (ActivityNotFoundException e) {
                flag = true;
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }

                uploadPic(getBitmapFromBigImagByUri(uri));

            }

        }


    }

    /**
     * The camera counterpart of startPhotoZoomfan. It crops the captured file for the environment
     * grid at screen width by half of it and returns to CROP_SMALL_PICTURE_ID_FAN, falling back to
     * an uncropped upload.
     */
    private void cutImagefan(Uri uri) {
        if (uri != null) {
            try {

                tempFile = getTempFile();
                outPutUri = Uri.fromFile(tempFile);
                Log.d("图片的路径", tempFile.getAbsolutePath());

                final Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                //裁剪框的宽高比例
                intent.putExtra("aspectX", 16);
                intent.putExtra("aspectY", 9);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int cropHeight = screenWidth / 2;
                //单独设置输出的宽度和高度
                intent.putExtra("outputX", screenWidth);
                intent.putExtra("outputY", cropHeight);

                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);

                // //去除黑边
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);

            } catch (ActivityNotFoundException e) {
                flag = true;
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }

                uploadPicfan(getBitmapFromBigImagByUri(uri));

            }

        }


    }


    /**
     * Every crop in both flows writes to this one file, so each crop overwrites the previous one.
     * outPutUri is reset to it before every crop launch.
     */
    private File getTempFile() {
        File file = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath(), "test_crop_image.png");
        return file;

    }

    /**
     * Opens the URI twice, because the bounds-only decode consumes the first stream. The second
     * pass decodes at full size (inSampleSize 1). Any exception yields null, and both streams are
     * closed in finally, with close errors ignored.
     */
    private Bitmap getBitmapFromBigImagByUri(Uri uri) {
        Bitmap result = null;
        InputStream is1 = null;
        InputStream is2 = null;
        try {

            is1 = getContentResolver().openInputStream(uri);
            is2 = getContentResolver().openInputStream(uri);

            BitmapFactory.Options opts1 = new BitmapFactory.Options();
            opts1.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is1, null, opts1);
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inSampleSize = 1;
            opts2.inPurgeable = true;
            opts2.inJustDecodeBounds = false;

            result = BitmapFactory.decodeStream(is2,
                    null,
                    opts2);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException e) {
                }
            }
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException e) {
                }
            }
        }


        return result;

    }

}
