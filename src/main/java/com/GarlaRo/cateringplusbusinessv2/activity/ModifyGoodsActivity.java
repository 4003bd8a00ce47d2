/*
 * Lets a merchant edit an existing set meal (package): its name, its main picture, its grid of
 * extra pictures and the single dishes it contains, then posts the changes to the server. onCreate
 * reads the package from the launching Intent, and initDatas copies it into the views, into
 * picList and into the comma-joined stringBuffer. Extra pictures come from the gallery
 * (PICK_IMAGE, then cutImage) or the camera (TAKE_PICTURE_ID_FAN, then startPhotoZoomfan). Both
 * paths end in a crop request with code CROP_SMALL_PICTURE_ID_FAN, whose file setImageToViewfan
 * decodes and uploadPicfan sends, appending the server path to picList and stringBuffer.
 * uploadDatas sends the edited fields. Where the user changed nothing, it falls back to the
 * package's original values.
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
import android.widget.Toast;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.UploadAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.GoodsmanagerBean;
import com.GarlaRo.cateringplusbusinessv2.bean.UploadBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.google.gson.Gson;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyGoodsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request codes told apart in onActivityResult; each value must stay distinct from the others
     * and from any code BaseActivity uses.
     */
    protected static final int TAKE_PICTURE_ID_FAN = 5;
    private static final int CROP_SMALL_PICTURE_ID_FAN = 6;
    private static final int CUT_IMAGE = 2002;
    private static final int PICK_IMAGE = 1001;
    protected static final int CHOOSE_PICTURE_FAN = 9;
    private static final int CHOOSE_SINGLE = 3;

    private TextView tv_back;
    private Button bt_commit;
    private LinearLayout content;
    private TextView tv_content;
    /**
     * Set to true only when no crop activity exists, so the CUT_IMAGE branch of onActivityResult
     * won't reopen the gallery picker.
     */
    private boolean flag;
    private File tempFile;
    /**
     * Shared between the camera, crop and decode steps: the camera writes here, the crop writes
     * its result here, and setImageToViewfan reads from here, so these calls must run in that
     * order.
     */
    private Uri outPutUri;
    private GridView gridview;
    private RelativeLayout rl_photos;
    private ImageView iv_iamge;
    private ImageView iv_add;
    private ImageView iv_delete;
    private LinearLayout ll_take_photos;
    private TextView tv_content_write;
    private EditText et_taocangname;
    PopupWindow mWindow_fan;
    /**
     * The package being edited, from the "modifyGoodsResult" extra. Most methods dereference it
     * without a null check, so the Intent must carry it.
     */
    CouponBean.Result result;
    /**
     * Stays null until the single-dish chooser returns a list. uploadDatas uses this null to
     * decide whether to send the original dishes.
     */
    ArrayList<String> selectSingleGoods;
    UploadAdapter uploadAdapter;
    private UploadBean fromJson;
    /**
     * Server paths of the extra pictures joined by commas, sent as packageImage. It is empty only
     * when no accessory or upload exists.
     */
    private StringBuffer stringBuffer;
    /**
     * Backing list of the grid adapter. Grid positions index straight into it, so it must change
     * only together with the adapter.
     */
    List<UploadBean> picList = new ArrayList<UploadBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
        setContentView(R.layout.activity_add_goods);
        setBasicUI();
        initViews();
        addListeners();
        // Must come after initViews and before initDatas, because initDatas reads both the views
        // and this result.
        result = (CouponBean.Result) getIntent().getSerializableExtra("modifyGoodsResult");
        initDatas();
    }

    //得到上一个界面传过来的数据
    private void initDatas() {
        // The package being edited already has a main picture, so the preview is shown and the
        // "add photo" area is hidden from the start.
        iv_iamge.setVisibility(View.VISIBLE);
        rl_photos.setVisibility(View.VISIBLE);
        ll_take_photos.setVisibility(View.GONE);
        et_taocangname.setText(result.packageName);

        String name = "";
        // Joins dish names with a trailing space each, e.g. "Rice Soup " for two dishes, for
        // display only; the server value comes from selectSingleGoods or result.
        for (GoodsmanagerBean.PackageToSingleProducts result1 : result.packageToSingleProducts) {
            name += result1.singleName + " ";
        }
        tv_content_write.setText(name);

        //用来保存多散餐图片，传入接口，往后台提交时用
        stringBuffer = new StringBuffer();
        //主图片、
        Picasso.with(this)
                .load("http://www.shop.example" + result.packageFirstMap)
                .placeholder(R.drawable.img_false)
                .into(iv_iamge);
        //多散餐图片
        for (GoodsmanagerBean.Accessories filepath : result.accessories) {
            // Each existing accessory path is wrapped in an UploadBean so server-returned uploads
            // and original pictures share one list type. Each path is also appended with a comma
            // after it, giving "/a.jpg,/b.jpg," for two pictures.
            String imagepath = filepath.filePath;
            UploadBean bean = new UploadBean();
            bean.result = imagepath;
            picList.add(bean);
            stringBuffer.append(filepath.filePath + ",");
        }
        uploadAdapter = new UploadAdapter(this, picList);
        gridview.setAdapter(uploadAdapter);
        Log.d("picList的数量", picList.size() + "");
        uploadAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        // mInflater must be set before the two popup builders run, because both inflate their
        // layouts through it.
        mInflater = LayoutInflater.from(this);
        initPopupWindow();
        initPopupWindowDetails();
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);
        et_taocangname = (EditText) findViewById(R.id.et_taocangname);
        tv_back = (TextView) findViewById(R.id.tv_back);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        gridview = (GridView) findViewById(R.id.gridview);
        content = (LinearLayout) findViewById(R.id.content);
        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("修改套餐");

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        content.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Grid positions match picList indices because the adapter is built directly on
                // picList. Stored paths are relative, so the host prefix is added before opening
                // the viewer.
                UploadBean uploadBean = picList.get(position);
                Intent intent = new Intent(ModifyGoodsActivity.this, ImageBigActivity.class);
                intent.putExtra("pictureMax", "http://www.shop.example" + uploadBean.result);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                //修改数据,有多散餐图片
                uploadDatas();
                break;
            case R.id.iv_iamge:
                //查看放大图片
                Log.d("的法律健康", uploadedPicturePath);
                Intent bigImageIntent = new Intent(this, ImageBigActivity.class);
                // An empty path means no new main picture was uploaded, so the original path is
                // shown. Assigning it to the field also makes a later commit send that same path.
                if (uploadedPicturePath.equals("")) {
                    uploadedPicturePath = result.packageFirstMap;
                    bigImageIntent.putExtra("pictureMax", "http://www.shop.example" + uploadedPicturePath);
                } else {
                    bigImageIntent.putExtra("pictureMax", "http://www.shop.example" + uploadedPicturePath);
                }

                startActivity(bigImageIntent);

                break;
            case R.id.iv_delete:
                //删除主图片
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_take_photos:
                //上传主图片
                hideKeyboard();
                showPopupWindow();
                break;
            case R.id.content:
                //重新选择套餐包含的单品
                Intent setingintent = new Intent(this, ChooseGoodsModifyActivity.class);
                setingintent.putExtra("singleGoods", result);
                startActivityForResult(setingintent, CHOOSE_SINGLE);
                break;
            case R.id.iv_add:
                //上传多散餐图片
                showPopupWindowfan();
                hideKeyboard();
                break;
            case R.id.tv_back:
                finish();
                break;
        }

    }

    private void showPopupWindowfan() {
        // Anchored to the bottom of the root ll_layout view so the sheet slides up over the form.
        mWindow_fan.showAtLocation((View) findViewById(R.id.ll_layout),
                Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindowDetails() {

        final View mview = mInflater
                .inflate(R.layout.upload_picture, null, false);
        // Popup for adding an extra picture with three choices: gallery, camera or cancel. Each
        // choice dismisses the popup after starting its action.
        mWindow_fan = new PopupWindow(mview, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow_fan.setOutsideTouchable(true);

        mview.findViewById(R.id.tv_pictures).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickImage();
                        mWindow_fan.dismiss();
                    }
                });

        mview.findViewById(R.id.take_photos).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full-size photo to image.jpg in external storage.
                        // The same URI is later both crop input and crop output.
                        outPutUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "image.jpg"));
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                outPutUri);
                        startActivityForResult(openCameraIntent,
                                TAKE_PICTURE_ID_FAN);
                        mWindow_fan.dismiss();
                    }
                });

        mview.findViewById(R.id.take_cancle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mWindow_fan.dismiss();
                    }
                });

        // Width and height are set twice. The values that hold are the later ones: MATCH_PARENT
        // wide, WRAP_CONTENT high, focusable.
        mWindow_fan.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mWindow_fan.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Translucent black backdrop behind the sheet.
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        mWindow_fan.setBackgroundDrawable(dw);
        mWindow_fan.setFocusable(false);
        mWindow_fan.setOutsideTouchable(false);
        mWindow_fan.setContentView(mview);
        //设置窗口宽度
        mWindow_fan.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置窗口高度
        mWindow_fan.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow_fan.setFocusable(true);
        //点背景为窗口消失
        mview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Taps that end above the top edge of the ll_popup panel dismiss the window.
                // Returning true consumes every touch so nothing passes through to the form.
                int height = mview.findViewById(R.id.ll_popup).getTop();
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


    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // The picked image's URI comes back in onActivityResult under PICK_IMAGE and goes on to
        // cutImage.
        startActivityForResult(intent, PICK_IMAGE);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only replaces the label. The actual selection is kept in selectSingleGoods and used by
        // uploadDatas.
        if (requestCode == CHOOSE_SINGLE && resultCode == RESULT_OK) {
            selectSingleGoods = data.getStringArrayListExtra("SELECT_ITEM_LIST");
            if (selectSingleGoods != null) {
                tv_content_write.setText("你已重新选择");
            }
        }

        switch (requestCode) {
            // A camera result goes to the crop step; a crop result is decoded and uploaded. The
            // return under CHOOSE_PICTURE_FAN skips the checks below, but those only match other
            // request codes anyway.
            case TAKE_PICTURE_ID_FAN:
                if (resultCode == RESULT_OK) {
                    startPhotoZoomfan(outPutUri);
                }
                break;
            case CROP_SMALL_PICTURE_ID_FAN:
                if (data != null)
                    setImageToViewfan(data);
                break;
            case CHOOSE_PICTURE_FAN:

                if (data != null) {
                    startPhotoZoomfan(data.getData());
                } else {
                    return;
                }
                break;
        }

        if (requestCode == PICK_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                cutImage(uri);
            }
        } else if (requestCode == CUT_IMAGE) {
            // When the CUT_IMAGE request returns no data and cropping was still available, the
            // gallery picker is opened again.
            if (data == null && !flag) {
                pickImage();
            }
        }
    }

    public void setImageToView(Intent data) {
        // Lets BaseActivity decode the picture into photo first, then uploads it as the main
        // picture and toggles the preview and "add" views.
        super.setImageToView(data);
        uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
    }

    /**
     * 裁剪图片
     *
     */
    protected void startPhotoZoomfan(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // Example: on a 1080×1920 display the crop asks for a 4:3 selection output at 1080×1920.
        // The result is written over outPutUri, the camera's own file.
        tempUri = uri;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例

        intent.putExtra("aspectX",4);
        intent.putExtra("aspectY",3);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", this.getWindowManager().getDefaultDisplay().getWidth());
        intent.putExtra("outputY", this.getWindowManager().getDefaultDisplay().getHeight());
        // Passing false for return-data keeps the bitmap out of the result Intent. The picture is
        // read back from outPutUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);
    }


    /**
     * 读取裁剪之后的图片并上传
     *
     * @param data
     */
    protected void setImageToViewfan(Intent data) {
        // The data Intent itself is not read; the cropped picture is taken from the shared
        // outPutUri.
        if (outPutUri != null) {

            Bitmap photos = decodeUriAsBitmap(outPutUri);
            uploadPicfan(photos);
        }
    }

    @Override
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        // The stream is closed automatically. A missing or unreadable URI throws an IOException
        // subtype and yields null, so callers may receive a null bitmap.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 添加套餐多散餐图片上传
     *
     * @param bitmap
     */
    private void uploadPicfan(Bitmap bitmap) {

        // The bitmap is first saved to a file named after the current millisecond in external
        // storage. That file is posted with its own path as the form field name, together with an
        // MD5 "sign" value.
        ToastStyle.showToastCaution(this, "图片正在上传");
        // 上传至服务器
        dialog.showDialog(this);
        params = new RequestParams();
        String upImageUrl = "http://www.shop.example/api/businesses/business/uplodStoreImage";
        String sign = "YOUR_SIGN_KEY";
        String md5 = MD5Utils.md5(sign);
        imagePath = StringUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            params.addBodyParameter(imagePath, new File(imagePath));
            params.addBodyParameter("sign", md5);

            httpUtils.send(HttpRequest.HttpMethod.POST,
                    upImageUrl, params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String string) {
                            Log.e("上传图片失败", string);
                            ToastStyle.showToastError(ModifyGoodsActivity.this, "上传图片失败");
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> result) {
                            Log.d("上传图片", result.result);
                            dialog.dismissDialog();
                            // The reply is parsed as an UploadBean whose result is the server
                            // path. The grid adapter is rebuilt over the grown picList.
                            fromJson = new Gson().fromJson(result.result, UploadBean.class);
                            picList.add(fromJson);
                            uploadAdapter = new UploadAdapter(ModifyGoodsActivity.this, picList);
                            gridview.setAdapter(uploadAdapter);

                            int count = uploadAdapter.getCount();
                            // The buffer is rebuilt from the whole list and the final comma is
                            // dropped, so server paths "/a.jpg" and "/b.jpg" give "/a.jpg,/b.jpg".
                            stringBuffer = new StringBuffer(); //用来保存多散餐图片，传入接口，往后台提交时用
                            if (picList != null && picList.size() > 0) {
                                for (UploadBean items : picList) {
                                    stringBuffer.append(items.result + ",");
                                }
                                int len = stringBuffer.length();
                                if (len > 0) {
                                    stringBuffer.deleteCharAt(len - 1);
                                }
                                Log.d("网络图片返回的数组", stringBuffer.toString());
                                Log.d("数量的多少", count + "");
                                // Reloads the main preview from uploadedPicturePath; this does not
                                // touch the grid.
                                Picasso.with(ModifyGoodsActivity.this.getApplicationContext())
                                        .load("http://www.shop.example" + uploadedPicturePath)
                                        .into(iv_iamge);
                                Toast.makeText(ModifyGoodsActivity.this, "上传图片成功", Toast.LENGTH_SHORT).show();
                                ToastStyle.showToastCorrect(ModifyGoodsActivity.this, "上传图片成功");

                            }
                        }
                    });

        }
    }

    /**
     * 修改数据上传接口
     */
    private void uploadDatas() {

        // Without a network, only the platform dialog is shown and nothing is sent.
        if (NetWorkUtils.isNetworkAvailable(this)) {

            dialog.showDialog(this);
            String url = "http://www.shop.example/api/packages/package/insertOrUpdatePackageList";
            // The request fields are first collected in a map and then handed to MD5Utils.encrypt
            // together with params.
            params = new RequestParams("UTF-8");
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
            map.put("packageId", result.packageId);
            // Unchanged fields fall back to the original package: the main picture when no new
            // path exists, and the extra pictures when the buffer is empty.
            if (uploadedPicturePath.equals("")) {
                uploadedPicturePath = result.packageFirstMap;
                map.put("packageFirstMap", uploadedPicturePath);  //主图
            } else {
                map.put("packageFirstMap", uploadedPicturePath);  //主图
            }
            if (stringBuffer.length() == 0) {

                String img = stringBuffer.toString();
                String packageImage = result.packageImage;
                map.put("packageImage", packageImage); //多散餐图片
            } else {
                map.put("packageImage", stringBuffer.toString()); //多散餐图片
            }
            map.put("packageName", et_taocangname.getText().toString().trim());//套餐名
            // Sends the chooser's string list when one came back, otherwise the original dish
            // objects from result.
            map.put("packageToSingleProducts", selectSingleGoods != null ? selectSingleGoods : result.packageToSingleProducts);
            MD5Utils.encrypt(map, params);

            httpUtils.send(HttpRequest.HttpMethod.POST,
                    url, params, new RequestCallBack<String>() {
                        JSONObject jsonObject;

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("发送验shibai", msg);
                            ToastStyle.showToastError(ModifyGoodsActivity.this, "修改失败");
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> result) {
                            Log.i("发送验证码", result.result);
                            dialog.dismissDialog();
                            try {
                                jsonObject = new JSONObject(result.result);
                                String success = jsonObject.optString("success");
                                String info = jsonObject.optString("message");
                                // The server's "success" value is compared as the string "true".
                                // Only then is the screen closed; otherwise the server message is
                                // shown and the user stays to retry.
                                if (success.equals("true")) {
                                    ToastStyle.showToastCorrect(ModifyGoodsActivity.this, info);
                                    finish();
                                } else {
                                    ToastStyle.showToastError(ModifyGoodsActivity.this, info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

        } else {
            NetWorkUtils.showDialognetDialog(ModifyGoodsActivity.this);
        }

    }


    /**
     * 裁剪输出用的临时文件
     *
     * @return
     */
    private File getTempFile() {
        // Fixed path at the external storage root, so each gallery crop overwrites the previous
        // one.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_crop_image.png");
        return file;
    }

    /**
     * Crops a gallery picture into the shared temp file. If the device has no crop activity, it
     * uploads the uncropped image instead.
     */
    private void cutImage(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            tempFile = getTempFile();
            // outPutUri is repointed at the temp file so setImageToViewfan reads this crop and not
            // the camera file.
            outPutUri = Uri.fromFile(tempFile);
            Log.d("图片的路径", tempFile.getAbsolutePath());
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            double screenWidth = dm.widthPixels;
            double ratio = 1.8;
            Log.d("Aaaa的值", "cutImage: " + ratio + "faskjfh" + screenWidth);
            // Output height is width divided by 1.8. For example, a 1080-pixel-wide screen gives
            // 1080 / 1.8 = 600, so the request asks for 1080×600.
            double cropHeight = (screenWidth / ratio);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", (int) screenWidth);
            intent.putExtra("outputY", (int) cropHeight);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);

            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);
        } catch (ActivityNotFoundException e) {
            // Without a crop app the partial temp file is removed and flag stops the CUT_IMAGE
            // branch from reopening the picker. The original image is then decoded at full size
            // and uploaded.
            flag = true;
            //有些手机没有图片裁剪的功能，则将裁剪文件删除了
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            uploadPicfan(getBitmapFromBigImagByUri(uri));
        }
    }

    private Bitmap getBitmapFromBigImagByUri(Uri uri) {

        Bitmap result = null;

        InputStream is1 = null;
        InputStream is2 = null;
        try {
            // The URI is opened twice because a decoded stream cannot be rewound. The first stream
            // reads only the size, the second the pixels.
            is1 = getContentResolver().openInputStream(uri);

            is2 = getContentResolver().openInputStream(uri);

            BitmapFactory.Options opts1 = new BitmapFactory.Options();
            //只读出Bitmap的长和宽，不为像素分配内存
            opts1.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is1, null, opts1);

            BitmapFactory.Options opts2 = new BitmapFactory.Options();

            // A sample size of 1 keeps full resolution, so large images are decoded without
            // downscaling.
            opts2.inSampleSize = 1;

            opts2.inPurgeable = true;

            opts2.inJustDecodeBounds = false;
            result = BitmapFactory.decodeStream(is2, null, opts2);


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException ioEx) {
                }
            }
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException ioEx) {
                }
            }
        }
        return result;
    }

}
