/*
 * Collects a merchant's qualification details and submits them for review. Users type a
 * registration number, licence name, personal name and ID number. A business-licence image and/or
 * the front and back of an ID card are picked from the album or taken with the camera, shrunk when
 * large, and uploaded one at a time. Each upload stores the relative server path it returns. When
 * the fields pass validation and at least the licence or both ID sides have paths, the submit
 * request sends all of this and opens the next screen based on the returned state.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.CommitBean;
import com.GarlaRo.cateringplusbusinessv2.utils.BitMapUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.FileSizeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private LinearLayout ll_xieyi;
    private CheckBox rb_choose;
    private TextView tv_look_true;
    private TextView tv_look_true_two;
    private TextView tv_other;
    private TextView tv_content;
    private Button bt_shenhe;
    private float dp;
    private EditText et_companynumber;
    private EditText et_zhi_name;
    private EditText et_user_name;
    private EditText et_user_id_card;

    private LinearLayout ll_takess;
    private RelativeLayout rl_tupians;//图片布局
    private ImageView iv_deletes;//删除图片
    private ImageView iv_yingyezhizhao;//营业执照
    private LinearLayout ll_idcard_zm;
    private LinearLayout ll_idcard_fm;
    private RelativeLayout rl_idcard_zm;
    private RelativeLayout rl_idcard_fm;
    private ImageView iv_card_zeng;//身份证正面
    private ImageView iv_card_fan;//身份证反面

    private ImageView iv_deletecard;//删除正面图片
    private ImageView iv_deletecard_fan;//删除反面

    /**
     * Request codes for startActivityForResult; onActivityResult looks them up across three
     * separate switches. The values 11, 7, 8, 15, 2, 12, 3, 5 and 6 are all distinct, so one
     * result runs at most one case. Reusing a value would make a single result run a branch in
     * more than one switch.
     */
    private static final int CHOOSE_PICTURE = 11;
    private static final int CHOOSE_PICTURE_ZHEN = 7;
    private static final int CHOOSE_PICTURE_FAN = 8;

    private static final int CROP_SMALL_PICTURE_ZHEN = 15;
    private static final int CROP_SMALL_PICTURE = 2;
    private static final int TAKE_PICTURE = 12;
    private static final int TAKE_PICTURE_ID_ZHEN = 3;
    private static final int TAKE_PICTURE_ID_FAN = 5;
    private static final int CROP_SMALL_PICTURE_ID_FAN = 6;
    /**
     * Path of the thumbnail most recently written by StringUtils.savePhoto. All three upload
     * methods overwrite it, so it only ever describes the latest upload attempt.
     */
    private String imagePath;

    /**
     * Three bottom sheets, each with its own inflated copy of the upload_picture layout: mWindow
     * serves the business licence, mWindow_zhen the ID front and mWindow_fan the ID back. onClick
     * picks which one to show from the placeholder that was tapped.
     */
    PopupWindow mWindow;
    PopupWindow mWindow_fan;
    PopupWindow mWindow_zhen;
    LayoutInflater mInflater;
    View mview;
    int tag = 1;
    /**
     * Set from the launching intent in onCreate. getStringExtra returns null when the extra is
     * absent, so after onCreate this can be null rather than "".
     */
    String isHelpFill = "";
    /**
     * Both flags are reset and recomputed from the stored picture paths on every submit attempt.
     * They only reflect the outcome of the most recent check.
     */
    boolean isZhiZhao = false;
    boolean isIdCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_commit);
        // initViews must run before addListeners, because addListeners attaches this activity to
        // the view fields that initViews looks up; swapping them would call setOnClickListener on
        // null.
        setBasicUI();
        initViews();
        addListeners();
        isHelpFill = getIntent().getStringExtra("isHelpFill");
        Log.d("isHelpFill","onSuccess: "+isHelpFill);

    }

    @Override
    public void initViews() {
        // Also sets mInflater on the next line. The three popup builders at the end of this method
        // inflate through it, so they must stay after that assignment.
        dp = getResources().getDimension(R.dimen.dp);
        mInflater = LayoutInflater.from(this);
        rb_choose = (CheckBox) findViewById(R.id.rb_choose);
        ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_look_true_two = (TextView) findViewById(R.id.tv_look_true_two);
        tv_look_true = (TextView) findViewById(R.id.tv_look_true);
        tv_other = (TextView) findViewById(R.id.tv_other);
        // The normally hidden header action is turned into the shop-handbook link; its clicks go
        // to the tv_other case in onClick.
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("开店手册");
        bt_shenhe = (Button) findViewById(R.id.bt_shenhe);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("提交资质");
        et_companynumber = (EditText) findViewById(R.id.et_companynumber);
        et_zhi_name = (EditText) findViewById(R.id.et_zhi_name);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_id_card = (EditText) findViewById(R.id.et_user_id_card);
        ll_takess = (LinearLayout) findViewById(R.id.ll_takess);
        ll_idcard_zm = (LinearLayout) findViewById(R.id.ll_idcard_zm);
        ll_idcard_fm = (LinearLayout) findViewById(R.id.ll_idcard_fm);
        rl_tupians = (RelativeLayout) findViewById(R.id.rl_tupians);
        rl_idcard_zm = (RelativeLayout) findViewById(R.id.rl_idcard_zm);
        rl_idcard_fm = (RelativeLayout) findViewById(R.id.rl_idcard_fm);
        iv_yingyezhizhao = (ImageView) findViewById(R.id.iv_yingyezhizhao);
        iv_deletes = (ImageView) findViewById(R.id.iv_deletes);
        iv_card_zeng = (ImageView) findViewById(R.id.iv_card_zeng);

        iv_deletecard = (ImageView) findViewById(R.id.iv_deletecard);
        iv_card_fan = (ImageView) findViewById(R.id.iv_card_fan);
        iv_deletecard_fan = (ImageView) findViewById(R.id.iv_deletecard_fan);
        // Each popup is built once and reused, so tapping a placeholder again shows the same
        // window instance.
        initPopupWindow();
        initPopupWindowIDfan();
        initPopupWindowIDZhen();


    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_look_true.setOnClickListener(this);
        tv_look_true_two.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        bt_shenhe.setOnClickListener(this);
        ll_xieyi.setOnClickListener(this);
        ll_takess.setOnClickListener(this);
        ll_idcard_zm.setOnClickListener(this);
        ll_idcard_fm.setOnClickListener(this);
        iv_yingyezhizhao.setOnClickListener(this);//营业执照放大
        iv_deletes.setOnClickListener(this);//删除图片
        iv_card_zeng.setOnClickListener(this);
        iv_deletecard.setOnClickListener(this);
        iv_card_fan.setOnClickListener(this);
        iv_deletecard_fan.setOnClickListener(this);

    }

    @Override
    public void showPopupWindow() {
        // ll_layout only serves as the anchor that supplies the window token. With Gravity.BOTTOM
        // and zero offsets the sheet sits at the bottom edge of the screen.
        mWindow.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);//显示窗口
    }


    private void showPopupWindowzhen() {
        mWindow_zhen.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);//显示窗口
    }

    private void showPopupWindowfan() {
        mWindow_fan.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0, 0);//显示窗口
    }

    @Override
    public void initPopupWindow() {
        // This local mview shadows the field of the same name; the touch listener below closes
        // over this local copy, not the field.
        final View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建PopupWindow对象
        mWindow.setOutsideTouchable(true);//设置点击外部可消失
        // Unlike the ID-card popups, these buttons report to this activity's onClick. The
        // tv_pictures, take_photos and take_cancle cases there therefore always act on mWindow and
        // the licence request codes.
        mview.findViewById(R.id.tv_pictures).setOnClickListener(this);
        mview.findViewById(R.id.take_photos).setOnClickListener(this);
        mview.findViewById(R.id.take_cancle).setOnClickListener(this);
        // Later setters override earlier ones. The window ends up MATCH_PARENT wide, WRAP_CONTENT
        // tall, focusable and not dismissed by outside touches; dismissal outside the panel is
        // handled by the touch listener instead.
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口宽度
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口高度
        mWindow.setBackgroundDrawable(new ColorDrawable(0xa0000000));//设置窗口背景
        mWindow.setFocusable(false);//设置该窗口是否和用户交互
        mWindow.setOutsideTouchable(false);//设置点击mPopupWindow外部区域，该窗口是否消失。默认为false
        mWindow.setContentView(mview);//设置该窗口中显示的View
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        // Only touches that no child button consumes reach this listener, so the album, camera and
        // cancel buttons still get their clicks.
        mview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mview.findViewById(R.id.ll_popup).getTop();//获取弹出框中空间的顶点 让这个点顶部是可以触摸的 下面的就不可以触摸
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Compares the lift point with the top of the ll_popup panel inside the sheet.
                    // For example, if the panel's top is at 900 px, lifting at y = 400 dismisses
                    // the sheet and lifting at y = 1000 leaves it open.
                    if (y < height) {
                        mWindow.dismiss();
                    }
                }
                // Returning true consumes every touch that reaches this view, including
                // ACTION_DOWN. Without that the view would not receive the later ACTION_UP this
                // check relies on.
                return true;
            }
        });
    }

    private void initPopupWindowIDfan() {
        final View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow_fan = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建PopupWindow对象
        mWindow_fan.setOutsideTouchable(true);//设置点击外部可消失
        // Picks from the gallery with the ID-back request code 8. The popup is dismissed after the
        // picker is launched, and the result arrives in onActivityResult.
        mview.findViewById(R.id.tv_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE_FAN);
                mWindow_fan.dismiss();
            }
        });
        mview.findViewById(R.id.take_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用照相机
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is told to write into one fixed file on external storage. The
                // TAKE_PICTURE_ID_FAN branch in onActivityResult decodes that same path, so the
                // two paths must match. Every capture from any of the three sheets overwrites this
                // file.
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE_ID_FAN);
                mWindow_fan.dismiss();
            }
        });
        mview.findViewById(R.id.take_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mWindow_fan.dismiss();
            }
        });
        // As in initPopupWindow, the later setters win: full width, wrap-content height,
        // focusable, and dismissal only through the touch listener below.
        mWindow_fan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口宽度
        mWindow_fan.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口高度
        mWindow_fan.setBackgroundDrawable(new ColorDrawable(0xa0000000));//设置窗口背景
        mWindow_fan.setFocusable(false);//设置该窗口是否和用户交互
        mWindow_fan.setOutsideTouchable(false);//设置点击mPopupWindow外部区域，该窗口是否消失。默认为false
        mWindow_fan.setContentView(mview);//设置该窗口中显示的View
        mWindow_fan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow_fan.setFocusable(true);
        mview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mview.findViewById(R.id.ll_popup).getTop();//获取弹出框中空间的顶点 让这个点顶部是可以触摸的 下面的就不可以触摸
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
     * Same construction as initPopupWindowIDfan, but the album and camera buttons use the ID-front
     * request codes 7 and 3. Their results therefore end in uploadPiczhen.
     */
    private void initPopupWindowIDZhen() {
        final View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow_zhen = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建PopupWindow对象
        mWindow_zhen.setOutsideTouchable(true);//设置点击外部可消失
        mview.findViewById(R.id.tv_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE_ZHEN);
                mWindow_zhen.dismiss();
            }
        });
        mview.findViewById(R.id.take_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用照相机
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Shares the same image.jpg target as the other camera flows. The
                // TAKE_PICTURE_ID_ZHEN branch reads it back from that path.
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE_ID_ZHEN);
                mWindow_zhen.dismiss();
            }
        });
        mview.findViewById(R.id.take_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mWindow_zhen.dismiss();
            }
        });
        mWindow_zhen.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口宽度
        mWindow_zhen.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口高度
        mWindow_zhen.setBackgroundDrawable(new ColorDrawable(0xa0000000));//设置窗口背景
        mWindow_zhen.setFocusable(false);//设置该窗口是否和用户交互
        mWindow_zhen.setOutsideTouchable(false);//设置点击mPopupWindow外部区域，该窗口是否消失。默认为false
        mWindow_zhen.setContentView(mview);//设置该窗口中显示的View
        mWindow_zhen.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow_zhen.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow_zhen.setFocusable(true);
        mview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mview.findViewById(R.id.ll_popup).getTop();//获取弹出框中空间的顶点 让这个点顶部是可以触摸的 下面的就不可以触摸
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mWindow_zhen.dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Built before the switch because three branches reuse it. Each adds a different "Website"
        // value (1, 2 or 3) to tell the handbook screen which page to open.
        Intent intent = new Intent(this, OpenStoreHandbookActivity.class);
        switch (v.getId()) {

            case R.id.ll_xieyi:
                //用户协议
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    startActivity(new Intent(this, UsersAgreementActivity.class));

                }
                break;
            case R.id.tv_look_true:
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    intent.putExtra("Website", 1);
                    startActivity(intent);
                }
                break;
            case R.id.ll_takess:
                // tag is 1 here and 2 for the ID front. The ID-back case leaves it at its previous
                // value.
                showPopupWindow();
                hideKeyboard();
                tag = 1;


                break;

            case R.id.iv_yingyezhizhao:
                //放大图片
                Intent zhizhaoIntent =new Intent(this,ImageBigActivity.class);
                // The stored path is relative, so the server host is prepended before the
                // full-size viewer loads it.
                zhizhaoIntent.putExtra("pictureMax","http://www.shop-service.example"+zhizhaoPicturePath);
                startActivity(zhizhaoIntent);
                break;
            case R.id.iv_deletes:
                // Resetting to "" is how upLoadData tells that no licence has been uploaded. The
                // view swap puts the add-picture placeholder back in place of the preview.
                zhizhaoPicturePath = "";
                ll_takess.setVisibility(View.VISIBLE);
                rl_tupians.setVisibility(View.GONE);
                break;
            case R.id.tv_look_true_two:
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    intent.putExtra("Website", 2);
                    startActivity(intent);
                }
                break;
            // Opens the ID-front sheet, whose own listeners launch the picker or camera with codes
            // 7 and 3.
            case R.id.ll_idcard_zm:
                showPopupWindowzhen();
                hideKeyboard();
                tag = 2;
                break;
            case R.id.iv_card_zeng:
                Intent zhenIntent =new Intent(this,ImageBigActivity.class);
                zhenIntent.putExtra("pictureMax","http://www.shop-service.example"+idcardzhenPicturePath);
                startActivity(zhenIntent);
                break;
            case R.id.iv_deletecard:
                // Clearing the front path alone is enough for upLoadData to treat the ID pair as
                // incomplete, even if the back is still uploaded.
                idcardzhenPicturePath = "";
                ll_idcard_zm.setVisibility(View.VISIBLE);
                rl_idcard_zm.setVisibility(View.GONE);
                break;
            // Opens the ID-back sheet; its listeners use codes 8 and 5.
            case R.id.ll_idcard_fm:
                showPopupWindowfan();
                hideKeyboard();
                break;
            case R.id.iv_card_fan:
                Intent fanIntent =new Intent(this,ImageBigActivity.class);
                fanIntent.putExtra("pictureMax","http://www.shop-service.example"+idcardfanPicturePath);
                startActivity(fanIntent);

                break;
            case R.id.iv_deletecard_fan:
                idcardfanPicturePath = "";
                ll_idcard_fm.setVisibility(View.VISIBLE);
                rl_idcard_fm.setVisibility(View.GONE);
                break;
            case R.id.bt_shenhe:
                //点击提交审核
                upLoadData();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                //开店手册
                if (!NetWorkUtils.isNetworkAvailable(this)) {
                    NetWorkUtils.showDialognetDialog(this);
                } else {
                    intent.putExtra("Website", 3);
                    startActivity(intent);
                }
                break;
            // These three ids exist in every popup's layout, but only mWindow registered this
            // activity as their listener. These cases therefore only handle the licence sheet.
            case R.id.tv_pictures:
                openAlbum();
                mWindow.dismiss();
                break;
            case R.id.take_photos:
                takePicture();
                mWindow.dismiss();
                break;
            case R.id.take_cancle:
                mWindow.dismiss();
                break;
            default:
                break;
        }

    }

    /*************
     * 以下是选择图片以及上传图片等的方法
     ******************************/
    public void takePicture() {
        // 调用照相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Same fixed file as the ID-card camera flows. The TAKE_PICTURE branch decodes it back
        // from external storage because, with EXTRA_OUTPUT set, the image is not returned in the
        // result intent.
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * The gallery result is handled in the CHOOSE_PICTURE branch, which reads the chosen image's
     * URI from the result intent.
     */
    public void openAlbum() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
    }


    /**
     * Only RESULT_OK is handled, so a cancelled picker or camera changes nothing. The three
     * switches group the licence, ID-front and ID-back codes. Each ends by passing a bitmap to the
     * matching upload method, which sets that image's stored path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick for the licence. The file size is measured from the URI's path
                // string, and the bitmap is decoded through the content resolver.
                case CHOOSE_PICTURE://相册营业执照
                    ContentResolver resolver = getContentResolver();
                    //原图uri地址
                    Uri originalUri = data.getData();
                    Log.d("图片的途径", "onActivityResult: " + originalUri);
                    // The second argument selects the unit of the returned size; the result is
                    // compared with 500 and logged under a KB label.
                    double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(originalUri.getPath(), 2);
                    // Below the threshold the decoded image is uploaded unscaled. At or above it,
                    // the image is first reduced to a fifth of its width and height.
                    if (fileOrFilesSize < 500) {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            Log.d("图片的大小KB", "onActivityResult: " + fileOrFilesSize);


                            if (null != photo) {
                                uploadPiczhizhao(photo);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            Log.d("图片的大小KB", "onActivityResult: " + fileOrFilesSize);


                            if (null != photo) {
                                // Integer division sets the target size: a 4000x3000 photo asks
                                // for 800x600, roughly 1/25 of the pixels. The original is
                                // recycled right after and must not be touched again.
                                Bitmap thumbnail = BitMapUtils.zoomBitmap(photo, photo.getWidth() / 5, photo.getHeight() / 5);
                                photo.recycle();
                                uploadPiczhizhao(thumbnail);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                // Camera capture for the licence. The result intent is ignored; the photo is read
                // back from the file named in takePicture and always scaled to one fifth per side,
                // with no size check.
                case TAKE_PICTURE://相机营业执照
                    // 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    // 产生缩略图
                    Bitmap thumbnail = BitMapUtils.zoomBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
                    // Recycled only after the thumbnail exists, since the thumbnail is produced
                    // from it.
                    bitmap.recycle();
                    uploadPiczhizhao(thumbnail);

                    break;
            }
            // Second switch, for the ID-front codes. A given requestCode matches at most one case
            // across the three switches.
            switch (requestCode) {
                // Same decode-shrink-recycle steps as the licence camera branch, but the thumbnail
                // goes to uploadPiczhen.
                case TAKE_PICTURE_ID_ZHEN: //相机身份证正面
                    // 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    // 产生缩略图
                    Bitmap thumbnail = BitMapUtils.zoomBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
                    bitmap.recycle();
                    uploadPiczhen(thumbnail);

                    break;

                // Same size test and scaling as CHOOSE_PICTURE, with the result going to
                // uploadPiczhen.
                case CHOOSE_PICTURE_ZHEN: //身份证正面
                    ContentResolver resolver = getContentResolver();
                    //原图uri地址
                    Uri originalUri = data.getData();
                    Log.d("图片的途径", "onActivityResult: " + originalUri);
                    double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(originalUri.getPath(), 2);

                    if (fileOrFilesSize < 500) {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            Log.d("图片的大小KB", "onActivityResult: " + fileOrFilesSize);


                            if (null != photo) {
                                uploadPiczhen(photo);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            Log.d("图片的大小KB", "onActivityResult: " + fileOrFilesSize);


                            if (null != photo) {
                                Bitmap thumbnail2 = BitMapUtils.zoomBitmap(photo, photo.getWidth() / 5, photo.getHeight() / 5);
                                photo.recycle();
                                uploadPiczhen(thumbnail2);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    break;
            }
            // Third switch, for the ID-back codes.
            switch (requestCode) {

                // Same steps as the other camera branches, ending in uploadPicfan.
                case TAKE_PICTURE_ID_FAN://相机身份证反面
                    // 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
                    Bitmap fanidcard = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    // 产生缩略图
                    Bitmap thumbnailfanid = BitMapUtils.zoomBitmap(fanidcard, fanidcard.getWidth() / 5, fanidcard.getHeight() / 5);
                    fanidcard.recycle();
                    uploadPicfan(thumbnailfanid);
                    break;
                // Same flow as the other album branches, ending in uploadPicfan.
                case CHOOSE_PICTURE_FAN: //身份证反面相册
                    ContentResolver resolver = getContentResolver();
                    //原图uri地址
                    Uri originalUri = data.getData();
                    Log.d("图片的途径", "onActivityResult: " + originalUri);
                    double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(originalUri.getPath(), 2);

                    if (fileOrFilesSize < 500) {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            Log.d("图片的大小KB", "onActivityResult: " + fileOrFilesSize);
                            if (null != photo) {
                                uploadPicfan(photo);

                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            Log.d("图片的大小KB", "onActivityResult: " + fileOrFilesSize);
                            if (null != photo) {
                                Bitmap thumbnail = BitMapUtils.zoomBitmap(photo, photo.getWidth() / 5, photo.getHeight() / 5);
                                photo.recycle();
                                uploadPicfan(thumbnail);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    break;
            }

        }
    }

    /**
     * 上传的图片营业执照
     *
     * @param thumbnail
     */
    private String zhizhaoPicturePath = "";

    /**
     * Saves the bitmap to external storage, posts it as a multipart file with a sign value, and on
     * success stores the returned relative path in zhizhaoPicturePath and shows a preview.
     * upLoadData later sends that path. The inherited params field is replaced for this request.
     */
    private void uploadPiczhizhao(Bitmap thumbnail) {
        ToastStyle.showToastCorrect(CommitActivity.this, "图片正在上传");
        dialog.showDialog(CommitActivity.this);
        params = new RequestParams();
        // All three image uploads use this endpoint; they differ only in which path field and
        // preview views receive the result.
        String upImageUrl = "http://www.shop-service.example/api/businesses/business/uplodStoreImage";
        // The sign is an MD5 of a constant string, so it is identical for every upload and does
        // not depend on the image.
        String md5 = MD5Utils.md5("YOUR_ACCESS_TOKEN");
        // The current time in milliseconds names the saved file, so each save normally gets a new
        // file instead of overwriting the previous thumbnail.
        imagePath = StringUtils.savePhoto(thumbnail, Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        // The request is only built when savePhoto returns a path.
        if (imagePath != null) {
            // The multipart part is named with the full local path itself, and its value is the
            // saved file.
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("上传图片失败", s);
                    ToastStyle.showToastError(CommitActivity.this, "上传图片失败");
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(final ResponseInfo<String> responseInfo) {
                    Log.d("上传图片", responseInfo.result);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseInfo.result);
                        // optString yields "" when "result" is absent. The path then stays empty,
                        // and upLoadData treats this image as not uploaded even though the preview
                        // views are swapped.
                        zhizhaoPicturePath = jsonObject.optString("result");
                        rl_tupians.setVisibility(View.VISIBLE);
                        ll_takess.setVisibility(View.GONE);
                        // The stored path is relative, so the host is prepended for loading.
                        // Picasso fetches the preview from the server rather than using the local
                        // bitmap.
                        Picasso.with(CommitActivity.this)
                                .load("http://www.shop-service.example" + zhizhaoPicturePath)
                                .into(iv_yingyezhizhao);
                        dialog.dismissDialog();
                        ToastStyle.showToastCorrect(CommitActivity.this, "图片上传成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastStyle.showToastError(CommitActivity.this, "上传图片失败");
                        dialog.dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * 上传的图片zheng
     *
     * @param thumbnail
     */
    private String idcardzhenPicturePath = "";

    /**
     * Same upload as uploadPiczhizhao, but the returned path goes to idcardzhenPicturePath and the
     * ID-front preview views.
     */
    private void uploadPiczhen(Bitmap thumbnail) {
        ToastStyle.showToastCorrect(CommitActivity.this, "图片正在上传");
        dialog.showDialog(CommitActivity.this);
        params = new RequestParams();
        String upImageUrl = "http://www.shop-service.example/api/businesses/business/uplodStoreImage";
        String md5 = MD5Utils.md5("YOUR_ACCESS_TOKEN");
        imagePath = StringUtils.savePhoto(thumbnail, Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("上传图片失败", s);
                    ToastStyle.showToastError(CommitActivity.this, "上传图片失败");
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(final ResponseInfo<String> responseInfo) {
                    Log.d("上传图片", responseInfo.result);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseInfo.result);
                        // An empty result here leaves the ID pair incomplete for upLoadData,
                        // whatever the back side holds.
                        idcardzhenPicturePath = jsonObject.optString("result");
                        rl_idcard_zm.setVisibility(View.VISIBLE);
                        ll_idcard_zm.setVisibility(View.GONE);
                        Picasso.with(CommitActivity.this)
                                .load("http://www.shop-service.example" + idcardzhenPicturePath)
                                .into(iv_card_zeng);
                        dialog.dismissDialog();
                        ToastStyle.showToastCorrect(CommitActivity.this, "图片上传成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastStyle.showToastError(CommitActivity.this, "上传图片失败");
                        dialog.dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * 上传的图片fan
     *
     * @param thumbnail
     */
    private String idcardfanPicturePath = "";

    /**
     * Same upload as uploadPiczhizhao, but the returned path goes to idcardfanPicturePath and the
     * ID-back preview views.
     */
    private void uploadPicfan(Bitmap thumbnail) {
        ToastStyle.showToastCorrect(CommitActivity.this, "图片正在上传");
        dialog.showDialog(CommitActivity.this);
        params = new RequestParams();
        String upImageUrl = "http://www.shop-service.example/api/businesses/business/uplodStoreImage";
        String md5 = MD5Utils.md5("YOUR_ACCESS_TOKEN");
        imagePath = StringUtils.savePhoto(thumbnail, Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);
            httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("上传图片失败", s);
                    ToastStyle.showToastError(CommitActivity.this, "上传图片失败");
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(final ResponseInfo<String> responseInfo) {
                    Log.d("上传图片", responseInfo.result);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseInfo.result);
                        // Together with idcardzhenPicturePath, this must be non-empty for the ID
                        // pair to count in upLoadData.
                        idcardfanPicturePath = jsonObject.optString("result");
                        rl_idcard_fm.setVisibility(View.VISIBLE);
                        ll_idcard_fm.setVisibility(View.GONE);
                        Picasso.with(CommitActivity.this)
                                .load("http://www.shop-service.example" + idcardfanPicturePath)
                                .into(iv_card_fan);
                        ToastStyle.showToastCorrect(CommitActivity.this, "图片上传成功");
                        dialog.dismissDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastStyle.showToastError(CommitActivity.this, "上传图片失败");
                        dialog.dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * 上传数据
     */
    private void upLoadData() {
        //点击提交审核
        if (et_companynumber.getText().toString().trim().equals("")) {
            // Checks run in order and stop at the first failure, so only one caution toast is
            // shown per tap. The ID-number field is not checked at all.
            ToastStyle.showToastCaution(this, "注册号不能为空");
        } else if (et_zhi_name.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "营业执照名字不能为空");
        } else if (et_user_name.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "姓名不能为空");
        } else if (!et_user_name.getText().toString().trim().matches("[\\u4e00-\\u9fa5]+")) {
            ToastStyle.showToastCaution(this, "姓名只能输入汉字");
        } else {

            // Both flags are cleared first so a path deleted since the last attempt no longer
            // counts.
            isZhiZhao = false;
            isIdCard = false;
            if (!zhizhaoPicturePath.equals("")) {
                isZhiZhao = true;
            }
            // Both ID sides are required for the pair to count. A front-only upload leaves
            // isIdCard false.
            if (!idcardzhenPicturePath.equals("") && !idcardfanPicturePath.equals("")) {
                isIdCard = true;
            }
            // Either proof is enough. A licence alone passes, both ID sides alone pass, and a
            // front side alone with no licence is rejected.
            if (!isIdCard && !isZhiZhao) {
                ToastStyle.showToastCaution(this, "营业执照和身份证正反面二选一");
            } else if (!NetWorkUtils.isNetworkAvailable(this)) {
                NetWorkUtils.showDialognetDialog(this);
            } else {
                dialog.showDialog(CommitActivity.this);
                // The submit call uses a separate versioned HTTPS endpoint from the image uploads.
                String path = "https://www.shop-service.example/api/v3/businesses/business/submitQualification";
                // A fresh UTF-8 RequestParams replaces whatever the last image upload left in the
                // shared params field.
                params = new RequestParams("UTF-8");
                Map<Object, Object> map = new HashMap<Object, Object>();
                // The user id comes from shared preferences saved under "UserId".
                map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
                // Images that were never uploaded, or were deleted, are sent as empty strings.
                map.put("businessLicensePhoto", zhizhaoPicturePath);
                map.put("handheldID", idcardzhenPicturePath);
                map.put("HandheldIDC", idcardfanPicturePath);
                map.put("idCard", et_user_id_card.getText().toString().trim());
                map.put("registrationNumber", et_companynumber.getText().toString().trim());
                map.put("name", et_user_name.getText().toString().trim());
                map.put("licenseName", et_zhi_name.getText().toString().trim());
                // The map's values reach the request only through this call, since nothing else
                // adds them to params here.
                MD5Utils.encrypt(map, params);
                // A new HttpUtils replaces the inherited instance, and later image uploads in this
                // activity reuse it.
                httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("shibai息", s);
                        ToastStyle.showToastError(CommitActivity.this, "提交失败");
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        Log.d("返回的信息", responseInfo.result);
                        // The loading dialog is dismissed before parsing, so it closes even if the
                        // parse or the checks below throw.
                        dialog.dismissDialog();
                        CommitBean commitBean = new Gson().fromJson(responseInfo.result, CommitBean.class);
                        // success is compared as the string "true", so it must be sent in that
                        // exact form.
                        if (commitBean.success.equals("true")) {
                            // The account is saved before the state is examined, so it is stored
                            // whatever state comes back.
                            SPUtils.setSaveSP(CommitActivity.this, "Account", commitBean.result.getAccount());
                            // Both state codes are compared as strings. Neither branch finishes
                            // this activity, and any other state neither navigates nor shows a
                            // toast.
                            if (commitBean.result.getState().equals("10071002")) {
                                //审核已经通过
                                startActivity(new Intent(CommitActivity.this, MainActivity.class));
                                ToastStyle.showToastCorrect(CommitActivity.this, commitBean.message);
                            } else if (commitBean.result.getState().equals("10071005")) {
                                //未付款
                                startActivity(new Intent(CommitActivity.this, PayInformationActivity.class));
                                ToastStyle.showToastCorrect(CommitActivity.this, commitBean.message);
                            }
                        } else {
                            //提交失败
                            ToastStyle.showToastError(CommitActivity.this, commitBean.message);

                        }
                    }
                });

            }

        }
    }

}
