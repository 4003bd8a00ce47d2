/*
 * Shared base for the app's screens: subclasses supply initViews and addListeners, and inherit
 * helpers for the status bar, the soft keyboard, a progress dialog, xUtils network calls, picture
 * picking and upload, and store selection. The picture flow is a chain: showPopupWindow opens the
 * sheet, the album or camera choice starts an activity, onActivityResult routes its result to
 * startPhotoZoom, and the crop result reaches setImageToView, which fills photo. A subclass then
 * passes photo to uploadPic, which sets uploadedPicturePath. Store selection needs doorManagerBase
 * to have filled storeList first; chooseStoreDialogBase reads that list and writes chosenStoreIds,
 * which also pre-checks rows the next time the dialog opens.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.ChooseStoreAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
import com.GarlaRo.cateringplusbusinessv2.dialog.ProgressDialogs;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有页面的基类：标题栏、加载框、网络请求、选择照片上传、选择门店
 */
public abstract class BaseActivity extends FragmentActivity {
    /** 相册、拍照、裁剪的请求码 */
    private static final int BASE_CHOOSE_PICTURE = 0x5001;
    /**
     * These request codes decide which branch of onActivityResult runs, so a subclass that reuses
     * one of these values for its own request and calls super would have that result fed into the
     * picture flow.
     */
    private static final int BASE_TAKE_PICTURE = 0x5002;
    private static final int BASE_CROP_PICTURE = 0x5003;

    /**
     * Shared by subclasses: the same dialog is shown before each request and dismissed in both
     * callbacks, and the same HttpUtils sends every request.
     */
    protected ProgressDialogs dialog = new ProgressDialogs();
    /**
     * Subclasses may replace params with a fresh instance per request, as ChooseGoodsActivity
     * does, so that earlier parameters are not sent again.
     */
    protected RequestParams params = new RequestParams("UTF-8");
    protected HttpUtils httpUtils = new HttpUtils();
    protected LayoutInflater mInflater;
    protected Bitmap photo;
    /**
     * Stays empty until an upload succeeds; then it holds the "result" string from the server's
     * reply.
     */
    protected String uploadedPicturePath = "";
    /**
     * Comma-separated store ids, for example "7,9", written by the store dialog's confirm button
     * and read back to pre-check rows.
     */
    protected String chosenStoreIds = "";
    protected String imagePath;
    /**
     * Holds the camera's output target between the camera launch and its result; startPhotoZoom
     * then overwrites it with the source image uri.
     */
    protected Uri tempUri;

    /**
     * Created lazily by showPopupWindow on first use and reused afterwards.
     */
    private PopupWindow mWindow;
    /**
     * Target file of the current crop; null when no crop activity exists, so setImageToView falls
     * back to the intent's uri.
     */
    private File cropFile;
    /**
     * Filled asynchronously by doorManagerBase; it is empty until that response arrives.
     */
    private List<DoorsManagerBean.Result> storeList = new ArrayList<DoorsManagerBean.Result>();

    public abstract void initViews();

    public abstract void addListeners();

    /** 沉浸式状态栏，深色状态栏文字 */
    public void setBasicUI() {
        // The translucent status flag exists only from KitKat on; older versions keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Both helpers are called with true to ask for dark status-bar icons over the translucent
        // bar.
        StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(this, true);
        StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(this, true);
    }

    /** 隐藏软键盘 */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus() can be null when no view has focus, so it is checked before asking for
        // its window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 软键盘弹出时把 scrollToView 滚到键盘之上 */
    public void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // Height hidden below the visible frame; more than 100 px is treated as the
                // keyboard being open. Example: root view 1920 high, rect.bottom 1100, so 820 are
                // hidden.
                int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (invisibleHeight > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // How far scrollToView's bottom reaches below the visible frame. Example: top
                    // at 1000, height 150, visible bottom 1100 gives 50, so root scrolls up by 50
                    // px.
                    int scrollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
                    if (scrollHeight > 0) {
                        root.scrollTo(0, scrollHeight);
                    }
                } else {
                    // When the keyboard closes the scroll is reset so the layout returns to its
                    // normal position.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /** 选择照片的弹出框：相册、拍照、取消 */
    public void initPopupWindow() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(this);
        }
        // A new view and window are built on every call; showPopupWindow only calls this when no
        // window exists yet.
        final View mview = mInflater.inflate(R.layout.upload_picture, null, false);
        mWindow = new PopupWindow(mview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Semi-transparent dark background; focusable lets the window receive touches and key
        // events.
        mWindow.setBackgroundDrawable(new ColorDrawable(0xa0000000));
        mWindow.setFocusable(true);
        mview.findViewById(R.id.tv_pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
                selectImage();
            }
        });
        mview.findViewById(R.id.take_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
                // The camera writes to a fixed image.jpg in the app's external files directory, so
                // each new shot replaces the previous one.
                tempUri = Uri.fromFile(new File(getExternalFilesDir(null), "image.jpg"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(intent, BASE_TAKE_PICTURE);
            }
        });
        mview.findViewById(R.id.take_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        mview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the ll_popup panel, on the dimmed area, closes the sheet;
                // returning true consumes every touch on the root view.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getY() < mview.findViewById(R.id.ll_popup).getTop()) {
                    mWindow.dismiss();
                }
                return true;
            }
        });
    }

    public void showPopupWindow() {
        if (mWindow == null) {
            initPopupWindow();
        }
        // Shown anchored to the bottom of the whole window.
        mWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** 从相册选择 */
    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, BASE_CHOOSE_PICTURE);
    }

    /** 裁剪图片，裁剪结果写入临时文件 */
    public void startPhotoZoom(Uri uri) {
        tempUri = uri;
        // A timestamped file name keeps each crop result in its own file.
        cropFile = new File(getExternalFilesDir(null), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks the crop activity for a 4:3 frame.
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // With return-data false the crop writes its result to EXTRA_OUTPUT instead of putting a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        // When nothing handles the crop action, cropFile is cleared and the source uri is decoded
        // at once, so photo is set without a crop step.
        if (intent.resolveActivity(getPackageManager()) == null) {
            // 没有裁剪程序时直接使用原图
            cropFile = null;
            setImageToView(new Intent().setData(uri));
            return;
        }
        startActivityForResult(intent, BASE_CROP_PICTURE);
    }

    /** 读出裁剪后的图片，放入 photo */
    public void setImageToView(Intent data) {
        // Sources in order: the crop file, then the intent's uri, then a "data" bitmap extra. If
        // none applies, photo keeps its previous value.
        if (cropFile != null && cropFile.exists()) {
            photo = decodeUriAsBitmap(Uri.fromFile(cropFile));
        } else if (data != null && data.getData() != null) {
            photo = decodeUriAsBitmap(data.getData());
        } else if (data != null && data.getExtras() != null) {
            photo = data.getExtras().getParcelable("data");
        }
    }

    public Bitmap decodeUriAsBitmap(Uri uri) {
        // Returns null when the stream cannot be opened; BitmapFactory also returns null for data
        // it cannot decode.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here, leaving photo unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The album result carries the picked uri in data; the camera result relies on tempUri,
        // because its output was set through EXTRA_OUTPUT.
        if (requestCode == BASE_CHOOSE_PICTURE && data != null) {
            startPhotoZoom(data.getData());
        } else if (requestCode == BASE_TAKE_PICTURE) {
            startPhotoZoom(tempUri);
        } else if (requestCode == BASE_CROP_PICTURE) {
            // data may be null here; setImageToView checks the crop file first and checks data
            // before using it.
            setImageToView(data);
        }
    }

    /** 上传图片，成功后显示图片并记下服务器上的路径 uploadedPicturePath */
    public void uploadPic(Bitmap bitmap, final ImageView iv, final RelativeLayout rl, final LinearLayout ll) {
        if (bitmap == null) {
            ToastStyle.showToastError(this, "图片读取失败");
            return;
        }
        // Kept in a final local so the callback can show the same bitmap after the upload
        // succeeds.
        final Bitmap shown = bitmap;
        // The bitmap is first saved under the external storage root with a timestamp name, and
        // that file is what gets uploaded.
        imagePath = StringUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        if (imagePath == null) {
            ToastStyle.showToastError(this, "图片保存失败");
            return;
        }
        RequestParams upload = new RequestParams();
        // The file part is named by its own local path.
        upload.addBodyParameter(imagePath, new File(imagePath));
        // sign is the MD5 of a fixed string, sent with the file.
        upload.addBodyParameter("sign", MD5Utils.md5("YOUR_UPLOAD_SIGN_KEY"));
        dialog.showDialog(this);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://www.shop-service.example/api/businesses/business/uplodStoreImage", upload,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The reply's success field is compared as the string "true"; on
                            // anything else the server message is shown and the views stay
                            // unchanged.
                            if (!jsonObject.optString("success").equals("true")) {
                                ToastStyle.showToastError(BaseActivity.this, jsonObject.optString("message"));
                                return;
                            }
                            uploadedPicturePath = jsonObject.optString("result");
                            // The views change only after the path is stored: the local bitmap is
                            // shown, rl is revealed and ll is hidden.
                            iv.setImageBitmap(shown);
                            rl.setVisibility(View.VISIBLE);
                            ll.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            // A reply that is not JSON is only printed; the dialog is already gone
                            // and the user gets no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismissDialog();
                        ToastStyle.showToastError(BaseActivity.this, "图片上传失败");
                    }
                });
    }

    /** 取得商家的门店列表，供选择门店使用 */
    public void doorManagerBase(Activity activity) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("BusUserId", SPUtils.getSaveSP(activity, "UserId"));
        map.put("busState", "");
        String sign = "";
        // The sign input joins "&key=value" pairs in the HashMap's iteration order, for example
        // "&BusUserId=42&busState=", then a fixed suffix is appended before hashing.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sign += "&" + entry.getKey() + "=" + entry.getValue();
        }
        map.put("sign", MD5Utils.md5(sign + "SIGN_SECRET_PLACEHOLDER"));
        RequestParams storeParams = new RequestParams("UTF-8");
        storeParams.addHeader("Content-Type", "application/json");
        try {
            // If the encoding fails the exception is only printed and the request is sent without
            // this body.
            storeParams.setBodyEntity(new StringEntity(new Gson().toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/api/stores/store/getAllStoreList",
                storeParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        DoorsManagerBean bean = new Gson().fromJson(responseInfo.result, DoorsManagerBean.class);
                        // Clearing before adding makes each response replace the list; a null
                        // result leaves it empty.
                        storeList.clear();
                        if (bean.result != null) {
                            storeList.addAll(bean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure storeList keeps its previous contents.
                        Log.e("门店列表", msg);
                    }
                });
    }

    /** 多选门店：名称写入 textView，编号写入 chosenStoreIds */
    public void chooseStoreDialogBase(Activity activity, final TextView textView) {
        // Because doorManagerBase is asynchronous, opening the dialog before its reply arrives
        // also ends here.
        if (storeList.isEmpty()) {
            ToastStyle.showToastCaution(activity, "你还没有门店，请先添加门店");
            return;
        }
        final ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ChooseStoreAdapter(activity, storeList));
        // Rows whose storeId appears in the current chosenStoreIds start checked.
        List<String> chosen = Arrays.asList(chosenStoreIds.split(","));
        for (int i = 0; i < storeList.size(); i++) {
            listView.setItemChecked(i, chosen.contains(storeList.get(i).storeId));
        }
        new AlertDialog.Builder(activity).setTitle("选择门店").setView(listView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Checked rows are joined in list order. Example: stores A (id 7) and C
                        // (id 9) checked gives text "A,C" and ids "7,9"; with nothing checked both
                        // become empty.
                        StringBuilder names = new StringBuilder();
                        StringBuilder ids = new StringBuilder();
                        for (int i = 0; i < storeList.size(); i++) {
                            if (listView.isItemChecked(i)) {
                                names.append(names.length() == 0 ? "" : ",").append(storeList.get(i).busName);
                                ids.append(ids.length() == 0 ? "" : ",").append(storeList.get(i).storeId);
                            }
                        }
                        textView.setText(names);
                        chosenStoreIds = ids.toString();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
