/*
 * Shows the merchant's discount coupons in a pull-to-refresh list, loaded by a signed JSON POST.
 * onCreate sets up the views and listeners and then calls initData. Pull-to-refresh, the retry
 * button and every onResume call initData again. initData overwrites the inherited params field
 * and uses the inherited dialog and httpUtils. Its callbacks switch between three panes: the list,
 * the no-data pane and the network-error pane.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.CouponAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;

    private TextView tv_other;

    private TextView tv_content;
    private LinearLayout no_data;
    private LinearLayout ll_list;
    /**
     * Holds the coupons from the latest successful response; each load replaces it rather than
     * appending to it.
     */
    private List<CouponBean.Result> list;
    CouponAdapter adapter;
    private Button bt_net_again;
    private Button bt_check_net;
    View net_error;
    PullToRefreshListView lv_coupon_all;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon);
        // initViews must run before addListeners, because the listeners are attached to the views
        // it looks up.
        setBasicUI();
        initViews();
        addListeners();
        initData();
    }

    @Override
    public void initViews() {
        net_error = findViewById(R.id.net_error);
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setText("新增");
        tv_other.setVisibility(View.VISIBLE);
        tv_back = (TextView) findViewById(R.id.tv_back);
        lv_coupon_all = (PullToRefreshListView) findViewById(R.id.lv_coupon_all);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("折扣券");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        // Pulling down repeats the whole request; both callbacks stop the refresh spinner with
        // onRefreshComplete.
        lv_coupon_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                startActivity(new Intent(this, AddCouponActivity.class));
                break;
            case R.id.bt_net_again:
                initData();
                // The error pane is hidden and the list shown before the reply arrives; onFailure
                // reverses this if the retry also fails.
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net:
                NetWorkUtils.showNoNetWorkDlg(this);
                break;
        }
    }
    private void initData() {
        // The progress dialog shown here is dismissed in both onFailure and onSuccess.
        dialog.showDialog(this);
        String sign = "";
        String signKey = "SIGN_SECRET_PLACEHOLDER";
        String url = "http://www.shop-backend.example/api/activities/coupons/getCouponsList";
        // params is an inherited field replaced on every call, so each request starts from a fresh
        // UTF-8 object.
        params = new RequestParams("UTF-8");
        params.addHeader("Content-Type", "application/json");
        Map<String, String> parame = new HashMap<>();
        parame.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        // Asks for records from offset 0 with a limit of 100; no other offset is ever requested.
        parame.put("Start", "0");
        parame.put("Limit", "100");
        // Pairs are joined as '&key=value' in HashMap iteration order, e.g. busUserId=42, Start=0,
        // Limit=100 in that order gives '&busUserId=42&Start=0&Limit=100'; the MD5 of that string
        // with signKey appended becomes the sign value.
        Set<Map.Entry<String, String>> entries = parame.entrySet();
        for (Map.Entry<String, String> param : entries) {
            String key = param.getKey();
            String value = param.getValue();
            sign = sign + "&" + key + "=" + value;
        }
        Log.e("sign", sign);
        String code = MD5Utils.md5(sign + signKey);
        // sign is added after the loop, so it is sent in the body but is not part of the signed
        // string.
        parame.put("sign", code);
        StringEntity entity = null;
        try {
            // The body is the JSON form of the whole map, sign included; if encoding throws, no
            // body is set and the request is still sent.
            entity = new StringEntity(new Gson().toJson(parame), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("发送验shibai",msg);
                        lv_coupon_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);

                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("发送验证码", responseInfo.result);
                        lv_coupon_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        CouponBean couponBean = gson.fromJson(responseInfo.result, CouponBean.class);
                        list = couponBean.result;
                        // The empty state is chosen by the response's total, not by the size of
                        // the list; a nonzero total builds a new adapter over the new list each
                        // time.
                        if(couponBean.total==0){
                            no_data.setVisibility(View.VISIBLE);
                            ll_list.setVisibility(View.GONE);

                        }else{
                            no_data.setVisibility(View.GONE);
                            ll_list.setVisibility(View.VISIBLE);
                            adapter = new CouponAdapter(CouponActivity.this, list);
                            lv_coupon_all.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }


                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so opening the screen requests the list twice, and
        // returning from AddCouponActivity reloads it.
        initData();
    }

}
