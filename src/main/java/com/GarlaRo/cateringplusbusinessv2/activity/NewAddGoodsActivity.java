/*
 * Collects a new single product's name, unit, price and an optional photo, then posts them with
 * the stored user id to the insert-single endpoint. The photo path arrives through the inherited
 * popup, setImageToView and uploadPic flow, and the submit handler reads it from
 * uploadedPicturePath. On a successful response the screen closes; on failure it stays open.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddGoodsActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_commit;
    private EditText tv_sort,  et_taocangname, tv_single_price;

    private LinearLayout content;
    private ImageView iv_iamge;
    private ImageView iv_delete;
    private LinearLayout ll_take_photos;
    private RelativeLayout rl_photos;
    private TextView tv_back, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_new_goods);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        mInflater= LayoutInflater.from(this);
        initPopupWindow();
        tv_back = (TextView) findViewById(R.id.tv_back);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        tv_sort = (EditText) findViewById(R.id.tv_sort);
        et_taocangname = (EditText) findViewById(R.id.et_taocangname);
        tv_single_price = (EditText) findViewById(R.id.tv_single_price);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
        iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);
        // Sets the header title for this screen.
        tv_content.setText("新增单品");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_take_photos.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                updateData();
                break;
            case R.id.iv_delete:
                uploadedPicturePath = "";
                rl_photos.setVisibility(View.GONE);
                ll_take_photos.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_take_photos:
                hideKeyboard();
                showPopupWindow();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No sub-activities are started with their own request codes here, so replies only go to
        // the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传商品数据
     */

    private void updateData() {
        // The checks run in order, and the first empty field stops the submit. Because of trim(),
        // a field holding only spaces counts as empty.
        if (tv_sort.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(NewAddGoodsActivity.this, "套餐名称不能为空");
        } else if (et_taocangname.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(NewAddGoodsActivity.this, "单位不能为空");
        } else if (tv_single_price.getText().toString().trim().equals("")) {
            ToastStyle.showToastCaution(NewAddGoodsActivity.this, "价格不能为空哦");
        }else if (!NetWorkUtils.isNetworkAvailable(this)){
            NetWorkUtils.showDialognetDialog(this);
        }else {
            dialog.showDialog(this);
            String url = "http://www.server.example/api/v3/packages/singleProduct/insertSingle";
            params = new RequestParams("UTF-8");
            Map<Object,Object> map=new HashMap<Object,Object>();
            map.put("busUserId",SPUtils.getSaveSP(this,"UserId"));
            // No photo check is made, so an empty path is sent if no picture was chosen or it was
            // deleted.
            map.put("singleFirstMap",uploadedPicturePath);
            map.put("unit",et_taocangname.getText().toString().trim());
            // tv_sort supplies singleName and et_taocangname supplies unit, so the view names do
            // not match the keys they fill.
            map.put("singleName",tv_sort.getText().toString().trim());
            map.put("singlePrice",tv_single_price.getText().toString().trim());
            MD5Utils.encrypt(map,params);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                JSONObject jsonObject;
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastStyle.showToastError(NewAddGoodsActivity.this, "添加失败");
                    dialog.dismissDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    Log.d("返回信息",result.result);
                    // The dialog is dismissed before parsing, so a malformed response cannot leave
                    // it showing.
                    dialog.dismissDialog();
                    try {
                        jsonObject= new JSONObject(result.result);
                        String success=jsonObject.optString("success");
                        String info=jsonObject.optString("message");
                        // Only the literal string "true" counts as success; the server message is
                        // shown in both branches.
                        if(success.equals("true")){
                            ToastStyle.showToastCaution(NewAddGoodsActivity.this, info);
                            finish();
                        }else{
                            ToastStyle.showToastError(NewAddGoodsActivity.this, info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void setImageToView(Intent data) {
        super.setImageToView(data);
        uploadPic(photo, iv_iamge, rl_photos, ll_take_photos);
    }
}
