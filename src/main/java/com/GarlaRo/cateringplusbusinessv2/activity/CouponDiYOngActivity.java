/*
 * Shows the merchant's deduction coupons in a pull-to-refresh list, against the arrived-coupons
 * endpoint and with its own adapter. It follows the same load-and-display cycle as the discount
 * coupon screen. onCreate, pull-to-refresh, the retry button and each onResume call initData.
 * Building the request from the parameter map is handed to MD5Utils.encrypt, which receives the
 * map and the inherited params object. The callbacks choose between the list, the no-data pane and
 * the network-error pane, and the add action opens AddCouponDiyongActivity.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.CouponDiYOngAdapter;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDiYOngActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;

    private TextView tv_other;

    private TextView tv_content;
    private LinearLayout no_data;
    private LinearLayout ll_list;
    CouponDiYOngAdapter adapter;
    /**
     * Replaced by each successful response; it reuses CouponBean, so both coupon screens parse the
     * same response shape.
     */
    List<CouponBean.Result> list;
    private Button bt_net_again;
    private Button bt_check_net;
    View net_error;
    PullToRefreshListView lv_diyong_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon_diyong);
        setBasicUI();
        // initViews has to run before addListeners, since the listeners are attached to the views
        // it looks up.
        initViews();
        addListeners();
        initData();
    }


    @Override
    public void initViews() {
        net_error = findViewById(R.id.net_error);
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setText("新增");
        tv_other.setVisibility(View.VISIBLE);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("抵扣券");
        lv_diyong_all = (PullToRefreshListView) findViewById(R.id.lv_diyong_all);
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        lv_diyong_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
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
                startActivity(new Intent(this, AddCouponDiyongActivity.class));
                break;
            // The list pane is shown straight away while the retry is in flight; onFailure hides
            // it again if the retry fails too.
            case R.id.bt_net_again:
                initData();
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net:
                NetWorkUtils.showNoNetWorkDlg(this);
                break;
        }
    }

    private void initData() {
        dialog.showDialog(this);
        // Unlike the discount coupon screen, no Content-Type header is set in this method.
        String url = "http://www.shop-backend.example/api/activities/arrivedCoupons/getArrivedCouponsList";
        params = new RequestParams("UTF-8");
        // The map is typed Map<Object, Object>, the type handed to MD5Utils.encrypt; like the
        // discount screen it asks for offset 0 with a limit of 100.
        Map<Object, Object> parame = new HashMap<>();
        parame.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        parame.put("Start", "0");
        parame.put("Limit", "100");
        // params is passed in here, so anything encrypt adds to it is in place before send uses
        // it.
        MD5Utils.encrypt(parame, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("发送验shibai",msg);
                        lv_diyong_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("发送验证码", responseInfo.result);
                        lv_diyong_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        CouponBean couponBean = gson.fromJson(responseInfo.result, CouponBean.class);
                        list = couponBean.result;
                        // total decides between the empty pane and the list. With a nonzero total
                        // a new adapter is built, and setAdapter is what makes the ListView read
                        // the new rows.
                        if(couponBean.total==0){
                            no_data.setVisibility(View.VISIBLE);
                            ll_list.setVisibility(View.GONE);
                        }else{
                            no_data.setVisibility(View.GONE);
                            ll_list.setVisibility(View.VISIBLE);
                        adapter = new CouponDiYOngAdapter(CouponDiYOngActivity.this, list);
                        adapter.notifyDataSetChanged();
                        lv_diyong_all.setAdapter(adapter);
                        }


                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so opening the screen sends two requests; returning
        // from AddCouponDiyongActivity reloads the list.
        initData();
    }
}
