/*
 * Screen for creating a voucher-style coupon activity: the user supplies a picture, stores, a
 * theme, content text, usage limits, a price and an expiry time, then submits them in one POST.
 * Content and limit text come back from two child screens through startActivityForResult. They are
 * kept both in fields and in the "staues" preferences. The uploaded picture path and chosen store
 * ids live in inherited fields that this class reads and clears. commitUpdateData checks the
 * visible fields in a fixed order, then the expiry and the network, and closes the screen only
 * when the server reports success.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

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
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ChooseTimeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.TimeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCouponDiyongActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_delete;
    private TextView tv_store, tv_content, tv_time, tv_back, tv_choise, tv_activity_example, tv_content_write;
    private LinearLayout time, store, content, choise, price, ll_take_photos;
    private Button bt_commit;
    private EditText tv_price, tv_theme;
    private RelativeLayout rl_photos;
    private ImageView iv_iamge;

    // 商家类bean
    List<DoorsManagerBean.Result> list;
    MyListView lv_store;

    /**
     * Raw HTML returned by the limit screen. It is sent as "limitations" while tv_choise shows its
     * rendered form.
     */
    private String write_limit = "";
    /**
     * Raw HTML returned by the content screen. It is sent as "content" while tv_content_write
     * shows its rendered form.
     */
    private String write = "";
    /**
     * The request codes must differ from each other so onActivityResult can tell which child
     * screen answered.
     */
    private final static int CONTENT = 10;
    private final static int CONTENT_LIMIT = 12;
    private final static int REQUEST = 0;
    /**
     * Passed to controlKeyboardLayout when the price field is tapped, so the keyboard does not
     * cover the lowest options.
     */
    private RelativeLayout ll_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_coupon_diyong);
        setBasicUI();
        initViews();
        addListeners();
        doorManagerBase(AddCouponDiyongActivity.this);
    }

    @Override
    public void initViews() {
        time = (LinearLayout) findViewById(R.id.time);
        store = (LinearLayout) findViewById(R.id.store);
        content = (LinearLayout) findViewById(R.id.content);
        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
        choise = (LinearLayout) findViewById(R.id.choise);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        price = (LinearLayout) findViewById(R.id.price);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_theme = (EditText) findViewById(R.id.tv_theme);
        tv_choise = (TextView) findViewById(R.id.tv_choise);
        tv_activity_example = (TextView) findViewById(R.id.tv_activity_example);
        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("新增活动");
        // The inflater and every view are assigned before initPopupWindow, which runs last here.
        mInflater = LayoutInflater.from(AddCouponDiyongActivity.this);

        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        initPopupWindow();
    }


    @Override
    public void addListeners() {
        // Every listener is this activity, so all taps go through the single switch in onClick.
        tv_back.setOnClickListener(this);
        tv_activity_example.setOnClickListener(this);
        time.setOnClickListener(this);
        store.setOnClickListener(this);
        content.setOnClickListener(this);
        choise.setOnClickListener(this);
        iv_iamge.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        price.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //门店选择
            case R.id.store:
                chooseStoreDialogBase(AddCouponDiyongActivity.this, tv_store);
                break;
            // 提交数据
            case R.id.bt_commit:
                commitUpdateData();
                break;
            // 跳转到图片详情
            case R.id.iv_iamge:
                Intent intent = new Intent(AddCouponDiyongActivity.this, ImageBigActivity.class);
                // uploadedPicturePath holds a path relative to the host, so the full image URL is
                // built by prefixing it.
                intent.putExtra("pictureMax", "http://www.catering-host.example" + uploadedPicturePath);
                startActivity(intent);
                break;
            // 删除照片
            case R.id.iv_delete:
                // Resetting the path to empty makes the first check in commitUpdateData fail again
                // until a new picture is uploaded. It also swaps the preview back to the
                // take-photo row.
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            // 拍照
            case R.id.ll_take_photos:
                showPopupWindow();
                // The keyboard is hidden after the picture popup opens, so it does not cover the
                // popup.
                hideKeyboard();
                break;
            // 写活动内容
            case R.id.content:
                Intent contentIntent = new Intent(AddCouponDiyongActivity.this, ContentWriteCouponDiyongActivity.class);
                // The reply arrives in onActivityResult under CONTENT (10), where the text is
                // stored and rendered.
                startActivityForResult(contentIntent, CONTENT);
                break;
            case R.id.tv_price:
                controlKeyboardLayout(ll_layout, tv_price);//控制键盘盖住最底下选项事件
                break;
            //时间选择
            case R.id.time:
                ChooseTimeUtils.chooseTime(AddCouponDiyongActivity.this,tv_time);
                break;
            // 内容使用限制
            case R.id.choise:
                Intent limitIntent = new Intent(AddCouponDiyongActivity.this, ContentCouponDIYongLimitActivity.class);
                // The reply arrives under CONTENT_LIMIT (12) and fills tv_choise and write_limit.
                startActivityForResult(limitIntent, CONTENT_LIMIT);
                break;
            // 活动示例说明
            case R.id.tv_activity_example:
                if (!NetWorkUtils.isNetworkAvailable(AddCouponDiyongActivity.this)) {// 先判断网络情况
                    NetWorkUtils.showDialognetDialog(AddCouponDiyongActivity.this);
                } else {
                    Intent handbookIntent = new Intent(AddCouponDiyongActivity.this, OpenStoreHandbookActivity.class);
                    // The value 9 tells the handbook screen which instruction page to show.
                    handbookIntent.putExtra("Website", 9);  //来显示不同说明书页面
                    startActivity(handbookIntent);
                }
                break;
            case R.id.tv_back:
                finish();//关闭页面
                break;
            default:
                break;
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child-screen results are also written to this "staues" preferences file, under
        // separate keys.
        SharedPreferences preferences = getSharedPreferences("staues", MODE_PRIVATE);
        if (requestCode == REQUEST && resultCode == RESULT_OK) {

            String beginDate = data.getStringExtra("BEGIN_DATE");
            String beginTime = data.getStringExtra("BEGIN_TIME");
            String finishDate = data.getStringExtra("FINISH_DATE");
            String finishTime = data.getStringExtra("FINISH_TIME");
        } else if (requestCode == CONTENT && resultCode == RESULT_OK) {
            // The raw HTML is kept in write for the POST body. Only the rendered text goes to the
            // view, and submit validation checks that rendered text.
            write = data.getStringExtra("WRITE_CONTENT");
            // 存储
            preferences.edit().putString("write_content_diyong", write).commit();
            tv_content_write.setText(Html.fromHtml(write));
        }
        // 获取使用限制的内容
        if (requestCode == CONTENT_LIMIT && resultCode == RESULT_OK) {
            write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
            preferences.edit().putString("write_limit", write_limit).commit();
            tv_choise.setText(Html.fromHtml(write_limit));
        }
    }


    /**
     * 将进行剪裁后的图片显示到UI界面上
     */
    @Override
    public void setImageToView(Intent data) {
        super.setImageToView(data);
        // The new photo is handed over together with the preview image, its container and the
        // take-photo row. These are the same views the delete case in onClick toggles back.
        uploadPic(photo,iv_iamge,rl_photos,ll_take_photos);
    }


    private void commitUpdateData() {
        // Checks run in this order and stop at the first failure, so one tap shows at most one
        // toast. An empty uploadedPicturePath means no picture has been uploaded yet.
        if (uploadedPicturePath.equals("")) {
            ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "图片没有上传哦");
        } else if (tv_store.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "你还没有选择门店");
        }else if (tv_theme.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "你还没有填写活动主题");
        }else if (tv_theme.getText().toString().trim().length()  > 20) {
            ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "活动主题最多只能20个字符哦");
        } else if (tv_content_write.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "你还没有选择活动内容");
        }else if (tv_choise.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "你还没选择使用限制");
        }
        else if (tv_time.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "你还没选择时间");
        }
        else {

                String currentTime = TimeUtils.currentDatetime();
                // A result of 1 from compareDate(now, chosen) stops submission with the expiry
                // warning. Any other result goes on to the network check.
                if (TimeUtils.compareDate(currentTime, tv_time.getText().toString().trim()) == 1) {
                    ToastStyle.showToastCaution(AddCouponDiyongActivity.this, "选择有效期必须在当前时间之后哦！");
                }else {
                    if (!NetWorkUtils.isNetworkAvailable(AddCouponDiyongActivity.this)) {
                        NetWorkUtils.showDialognetDialog(AddCouponDiyongActivity.this);
                    } else {
                        // Every callback path below dismisses this dialog, whether it succeeds,
                        // fails or gets an unparseable reply.
                        dialog.showDialog(AddCouponDiyongActivity.this);
                        // 创建请求
                        String url = "http://www.catering-host.example/api/activities/arrivedCoupons/insertOrUpdateArrivedCouponsAsync";
                        // A fresh RequestParams on each submit means no parameters from an earlier
                        // attempt are carried into this one.
                        params = new RequestParams("UTF-8");
                        // 传递参数
                        Map<Object, Object> map = new HashMap<Object, Object>();
                        map.put("arrivedCouponsId", "");
                        // The business user id is read from saved preferences under "UserId".
                        map.put("busUserId", SPUtils.getSaveSP(AddCouponDiyongActivity.this, "UserId"));
                        map.put("image", uploadedPicturePath);
                        // Validation checks only the text of tv_store, not chosenStoreIds itself.
                        map.put("storeIds", chosenStoreIds);
                        map.put("title", tv_theme.getText().toString().trim());
                        // These values come from the child-screen replies, not from the views. If
                        // the screen was recreated, they start as empty strings again.
                        map.put("content", write);
                        map.put("price", tv_price.getText().toString().trim());
                        map.put("limitTime", tv_time.getText().toString().trim());
                        map.put("limitations", write_limit);
                        // The map is passed with params to MD5Utils.encrypt before sending. Only
                        // params goes to the POST.
                        MD5Utils.encrypt(map, params);
                        // 开始请求
                        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e("发送验shibai", msg);   // 获取失败的错误信息
                                // Transport failures leave the screen open with all inputs intact,
                                // so the user can tap submit again.
                                ToastStyle.showToastError(AddCouponDiyongActivity.this, "添加失败");
                                dialog.dismissDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.i("tianjiazhuangtai", responseInfo.result);  //获取的数据
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    // optString returns an empty string when a key is absent. A
                                    // reply with no "success" key therefore takes the failure
                                    // branch.
                                    String status = jsonObject.optString("success");
                                    String results = jsonObject.optString("result");
                                    String message = jsonObject.optString("message");
                                    SharedPreferences sp = getSharedPreferences("UserMess", MODE_PRIVATE);
                                    // The result is stored before the status is checked, so
                                    // "couponsId" is overwritten even when the server reports
                                    // failure.
                                    sp.edit().putString("couponsId", results).commit();// 存储代金券id号
                                    // true代表添加成功，false代表添加失败
                                    if (status.equals("true")) {
                                        ToastStyle.showToastCorrect(AddCouponDiyongActivity.this, message);
                                        dialog.dismissDialog();
                                        // The screen closes only when success is exactly the
                                        // string "true". Any other value keeps the form open and
                                        // shows the server's message.
                                        finish();//关闭页面
                                    } else {
                                        ToastStyle.showToastError(AddCouponDiyongActivity.this, message);
                                        dialog.dismissDialog();
                                    }
                                } catch (JSONException e) {
                                    // A reply body that is not valid JSON is reported as a failed
                                    // add, and the dialog is still dismissed.
                                    e.printStackTrace();  //json异常
                                    ToastStyle.showToastError(AddCouponDiyongActivity.this, "添加失败");
                                    dialog.dismissDialog();
                                }
                            }
                        });
                    }
                }

        }
    }
}
