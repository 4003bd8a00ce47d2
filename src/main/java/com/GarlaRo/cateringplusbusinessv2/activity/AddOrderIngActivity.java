/*
 * Collects the details of a new group-buy offer on one screen and posts them to the server as one
 * signed request. The activity-time, content, usage-limit and package screens return their values
 * through onActivityResult, which stores them in fields and shows them in matching text views. The
 * usage time comes from a picker, and the store and picture come from helpers this class inherits.
 * upLoadDatas reads the stored strings and the displayed text back, so both must be filled
 * together. The screen closes only when the server reports success.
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

/**
 * 新增拼团
 */
public class AddOrderIngActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 显示内容的listView
     */
    MyListView lv_store;
    /**
     * 退出按钮
     */
    private TextView tv_back;

    /**
     * 设置活动时间
     */
    private RelativeLayout actime;
    /**
     * Shows the chosen range as begin date and time, then "---", then finish date and time.
     * upLoadDatas only checks that this text is not blank; the actual time comparison uses
     * starTime and overTime.
     */
    private TextView tv_actime;

    /**
     * 设置活动使用时间
     */
    private LinearLayout use_time;
    private TextView tv_use_time;

    /**
     * 使用限制内容
     */
    private LinearLayout choise;
    private TextView tv_choise;

    /**
     * 创建内容请求码
     */
    public static final int CONTENT = 2;
    /**
     * 创建活动时间请求码
     */
    public static final int REQUEST = 3;
    /**
     * 选择套餐请求码
     */
    private static final int CONTENTS = 5;


    /**
     * 创建时间的字符串
     */
    private String starTime = "";
    /**
     * Holds the finish date followed directly by the finish time, with no separator, and is set
     * only by the activity-time result. It is compared with starTime, and also with the usage
     * time, before submitting. It stays empty until that result arrives, but the blank check on
     * tv_actime blocks submission first.
     */
    private String overTime = "";

    /**
     * 创建限制字符串
     */
    private String write_limit = "";
    /**
     * Holds the raw HTML returned by the content screen and is sent unchanged as "content", while
     * tv_content_write shows it rendered. write_limit above does the same for the usage-limit
     * screen and is sent as "limitations".
     */
    private String write = "";


    /**
     * 提交按钮
     */
    private Button bt_commit;
    /**
     * 选择门店
     */
    private LinearLayout store;
    private TextView tv_store;

    //门店列表数据获取
    List<DoorsManagerBean.Result> list;

    /**
     * 上传的图片
     */
    private LinearLayout ll_take_photos;
    private RelativeLayout rl_photos;
    private ImageView iv_iamge;
    private ImageView iv_delete;


    /**
     * 人数、价格
     */
    private EditText tv_people, tv_price;

    /**
     * 标题内容
     */
    private TextView tv_content;
    private static final int CONTENT_LIMIT = 6;

    private LinearLayout taocang;
    private TextView tv_taocang;
    /**
     * Group size; it is the field that is validated and sent as peoNumber.
     */
    private EditText et_people_number;
    /**
     * Id of the chosen package, set only when the package screen returns OK. upLoadDatas does not
     * check it, so the empty string is sent if no package was picked.
     */
    private String packageId = "";
    /**
     * 主题
     */
    private TextView tv_theme;

    /**
     * 内容
     */
    private LinearLayout content;
    /**
     * Display-only copy of the content HTML. Its non-blank text is what lets submission pass the
     * content check.
     */
    private TextView tv_content_write;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_order);
        setBasicUI();
        initViews();
        // Runs after initViews because it dereferences the view fields found there; a null field
        // here would crash. The store list is loaded last.
        addListeners();

        //门店获取
        doorManagerBase(this);

    }

    @Override
    public void initViews() {
        /**监听返回键*/
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_content_write = (TextView) findViewById(R.id.tv_content_write);
        tv_taocang = (TextView) findViewById(R.id.tv_taocang);
        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_actime = (TextView) findViewById(R.id.tv_actime);
        tv_choise = (TextView) findViewById(R.id.tv_choise);

        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);

        /**选择门店按钮*/
        store = (LinearLayout) findViewById(R.id.store);
        taocang = (LinearLayout) findViewById(R.id.taocang);
        use_time = (LinearLayout) findViewById(R.id.use_time);
        content = (LinearLayout) findViewById(R.id.content);
        actime = (RelativeLayout) findViewById(R.id.actime);
        choise = (LinearLayout) findViewById(R.id.choise);
        // 人数


        tv_people = (EditText) findViewById(R.id.tv_people);
        et_people_number = (EditText) findViewById(R.id.et_people_number);
        //拼团价格
        tv_price = (EditText) findViewById(R.id.tv_price);

        /**提交按钮*/
        bt_commit = (Button) findViewById(R.id.bt_commit);

        //抬头
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("新增拼团");


        mInflater = LayoutInflater.from(this);
        /**上传的图片*/
        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        /**弹出方法设置*/
        initPopupWindow();
    }

    @Override
    public void addListeners() {
        /**监听返回键*/
        tv_back.setOnClickListener(this);
        /**提交按钮*/
        bt_commit.setOnClickListener(this);
        /**选择使用限制*/
        choise.setOnClickListener(this);
        /**设置时间*/
        actime.setOnClickListener(this);
        /**使用时间*/
        use_time.setOnClickListener(this);
        /**图片放大*/
        iv_iamge.setOnClickListener(this);

        content.setOnClickListener(this);
        taocang.setOnClickListener(this);
        store.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each clickable view is dispatched by its id. The three screens started with
        // startActivityForResult report back through onActivityResult under the request code
        // passed here.
        switch (view.getId()) {
            /**选择门店*/
            case R.id.store:
                chooseStoreDialogBase(this, tv_store);
                break;
            /**提交*/
            case R.id.bt_commit:
                upLoadDatas();
                break;
            /**上传的图片放大*/
            case R.id.iv_iamge:
                Intent intent = new Intent(this, ImageBigActivity.class);
                // uploadedPicturePath is used as a path after the fixed host prefix.
                intent.putExtra("pictureMax", "https://www.api-host.example" + uploadedPicturePath);
                startActivity(intent);
                break;
            // Clearing the path swaps the preview back to the upload button. It also makes
            // upLoadDatas refuse to submit until a new picture is uploaded.
            case R.id.iv_delete:
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            /**上传图片*/
            case R.id.ll_take_photos:
                showPopupWindow();
                hideKeyboard();
                break;
            /**拼团信息内容*/
            case R.id.content:
                Intent content_intent = new Intent(this, ContentWriteActivity.class);
                startActivityForResult(content_intent, CONTENT);
                break;
            /**拼团的使用限制**/
            case R.id.choise:
                Intent choise_intent = new Intent(this, ContentLimitActivity.class);
                startActivityForResult(choise_intent, CONTENT_LIMIT);
                break;
            /**拼团套餐**/
            case R.id.taocang:
                Intent taocang = new Intent(this, ChooseOrderComboActivity.class);
                startActivityForResult(taocang, CONTENTS);
                break;
            /**拼团的活动时间*/
            case R.id.actime:
                Intent timeIntent = new Intent(this, ActivityTimeActivity.class);
                startActivityForResult(timeIntent, REQUEST);
                break;
            /**使用时间*/
            case R.id.use_time:
                // The picker writes straight into tv_use_time. There is no separate field, so
                // upLoadDatas reads the usage time back from this view.
                ChooseTimeUtils.chooseTime(this, tv_use_time);
                break;
            /**返回键*/
            case R.id.tv_back:
                finish();
                break;
        }

    }

    /**
     * 通过回掉函数获取到从另外一个界面返回的界面数据
     * requestCode 发送请求的码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**创建sharedPreferences对象*/
        SharedPreferences sp = getSharedPreferences("staues", MODE_PRIVATE);

        // Every branch also requires RESULT_OK, so a cancelled child screen leaves the earlier
        // values and text untouched, and data is only read when the result is OK.
        if (requestCode == REQUEST && resultCode == RESULT_OK) { //活动时间
            String beginDate = data.getStringExtra("BEGIN_DATE");
            String beginTime = data.getStringExtra("BEGIN_TIME");
            String finishDate = data.getStringExtra("FINISH_DATE");
            String finishTime = data.getStringExtra("FINISH_TIME");

            // The display inserts "---" between the two halves, while starTime and overTime store
            // each half without it.
            tv_actime.setText(beginDate + beginTime + "---" + finishDate + finishTime);
            starTime = beginDate + beginTime;
            overTime = finishDate + finishTime;

        } else if (requestCode == CONTENT && resultCode == RESULT_OK) {//内容

            write = data.getStringExtra("WRITE_CONTENT");
            sp.edit().putString("write_content_orderping", write).commit();

            Log.d("返回的 html", write);
            // Html.fromHtml renders the tags only for display; the unrendered HTML stays in write
            // for the request.
            tv_content_write.setText(Html.fromHtml(write));

        } else if (requestCode == CONTENTS && resultCode == RESULT_OK) {//选择套餐

            String name = data.getStringExtra("PACKAGE_NAME");
            packageId = data.getStringExtra("PACKAGE_ID");

            // Only the name is shown; the id is kept in packageId for the request.
            tv_taocang.setText(name);
        }

        // This request code must differ from CONTENT, REQUEST and CONTENTS (2, 3 and 5). With
        // distinct codes, only one branch can match, even though this check sits outside the
        // else-if chain.
        if (requestCode == CONTENT_LIMIT && resultCode == RESULT_OK) {//选择限制
            write_limit = data.getStringExtra("WRITE_CONTENT_LIMIT");
            sp.edit().putString("write_limit", write_limit).commit();
            tv_choise.setText(Html.fromHtml(write_limit));
        }
    }

    /**
     * 设置图片到界面
     */
    @Override
    public void setImageToView(Intent data) {
        super.setImageToView(data);
        // upLoadDatas requires uploadedPicturePath to be non-empty, so submission cannot pass until
        // that path is set.
        uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
    }


    /**
     * 请求数据，上传数据
     */
    private void upLoadDatas() {
        //判断是否存在所需要的数据
        //判断是否选择的有图片，上传成功获取到网络路径
        if (uploadedPicturePath.equals("")) {
            // The checks run in a fixed order, and each failure shows one toast and returns. The
            // user therefore sees only the first problem, starting with a missing picture.
            ToastStyle.showToastCaution(this, "图片没有上传哦");
            return;
        }
        //判断是否选择的有门店
        if (tv_store.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有选择门店");
            return;
        }
        //判断是否填写有主题, 主题是否超过20个字
        if (tv_theme.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有填写活动主题");
            return;

        } else if (tv_theme.getText().toString().trim().length() > 20) {
            // The length is counted in UTF-16 chars after trimming, so 20 Chinese characters pass
            // and 21 are rejected.
            ToastStyle.showToastCaution(this, "活动主题最多只能20个字符哦");
            return;
        }
        //判断是否选择的有内容
        if (tv_content_write.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有选择活动内容");
            return;
        }
        //判断是否选择有时间
        if (tv_actime.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有选择活动的时间");
            return;
        }


        //判断是否设置有价格
        if (tv_price.getText().toString().trim().equals("")) {
            // Price and group size are only checked for being non-empty; they are sent as trimmed
            // text and never parsed as numbers here.
            ToastStyle.showToastCaution(this, "你还没有设置拼团价格");
            return;
        }

        //判断是否设置有人数
        if (et_people_number.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有设置人数");
            return;
        }

        //判断是否选择有限制时间
        if (tv_use_time.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没有选择限制时间");
            return;
        }
        //判断是否选择有限制数据
        if (tv_choise.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(this, "你还没选择使用限制");
            return;
        }

        //判断活动时间是否小于结束时间
        int compareDate = TimeUtils.compareDate(starTime, overTime);
        // Only a result of exactly 1 rejects the time range; any other return value lets
        // validation continue.
        if (compareDate == 1) {
            ToastStyle.showToastCaution(this, "你选择的时间有误，请重新选择");
            return;
        }
        //判断使用时间是否大于活动结束时间
        int date = TimeUtils.compareDate(overTime, tv_use_time.getText().toString().trim());
        // The arguments are swapped relative to the check above: the activity end comes first and
        // the usage time second. Again, a result of 1 blocks submission.
        if (date == 1) {
            ToastStyle.showToastCaution(this, "使用时间要大于活动时间哦！");
            return;
        }



        //判断网络
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            // The network check runs after all field checks, so the form is validated even when
            // offline. The progress dialog is shown only after this return, so the offline path
            // never leaves a dialog open.
            NetWorkUtils.showDialognetDialog(this);
            return;
        }
        // Every callback path below dismisses this dialog: failure, success, rejection and JSON
        // error.
        dialog.showDialog(this);
        String url = "https://www.api-host.example/api/activities/fightAlone/insertOrUpdateFightAlone";

        //实例化 RequestParams 对象
        params = new RequestParams("UTF-8");

        //创建map集合
        Map<Object, Object> map = new HashMap<>();
        // Sent empty on this add screen.
        map.put("fightAloneId", "");//id
        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        map.put("storeIds", chosenStoreIds); //门店
        map.put("packageId", packageId); //套餐
        map.put("image", uploadedPicturePath);//添加的图片
        map.put("title", tv_theme.getText().toString().trim());//主题
        map.put("content", write);//内容
        map.put("price", tv_price.getText().toString().trim()); //拼团价格
        map.put("starTime", starTime);//开始时间
        map.put("overTime", overTime);//结束时间
        map.put("peoNumber", et_people_number.getText().toString().trim());
        map.put("limitTime", tv_use_time.getText().toString().trim());//限制时间
        map.put("limitations", write_limit);

        MD5Utils.encrypt(map, params);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("发送验shibai", msg);
                ToastStyle.showToastError(AddOrderIngActivity.this, "添加失败");
                dialog.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tianjiazhuangtai", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // optString returns "" for a missing key, so a response without "success" goes
                    // to the error branch, whose message may then be empty.
                    String status = jsonObject.optString("success");
                    String results = jsonObject.optString("result");
                    String message = jsonObject.optString("message");

                    //获取sharePreference对象
                    SharedPreferences sp = getSharedPreferences("UserMess", MODE_PRIVATE);
                    // The result value is stored under couponsId before the status is checked, so
                    // it is written on both success and rejection.
                    sp.edit().putString("couponsId", results).commit();
                    if (status.equals("true")) {
                        ToastStyle.showToastCorrect(AddOrderIngActivity.this, message);
                        dialog.dismissDialog();
                        // Closing happens only on success; on rejection the form stays filled so
                        // the user can correct it and resubmit.
                        finish();
                    } else {
                        ToastStyle.showToastError(AddOrderIngActivity.this, message);
                        dialog.dismissDialog();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON gets the generic failure toast, and the dialog
                    // is still closed.
                    e.printStackTrace();
                    ToastStyle.showToastError(AddOrderIngActivity.this, "添加失败");
                    dialog.dismissDialog();
                }
            }
        });
    }


}
