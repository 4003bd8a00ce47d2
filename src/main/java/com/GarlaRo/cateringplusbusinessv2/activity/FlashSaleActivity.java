/*
 * Shows the merchant's limited-time offers fetched from the server, with separate views for an
 * empty result and a failed request. initData posts the signed user id with a fixed Start and
 * Limit, parses the reply with Gson into CouponBean, and then either shows no_data or builds a
 * FlashSaleAdapter. initData runs from onCreate, onResume, pull-to-refresh and the retry button,
 * and each successful call rebuilds the adapter from the latest reply. The title bar's extra
 * button opens AddFlashSaleActivity.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.FlashSaleAdapter;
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

public class FlashSaleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each refresh has to end with onRefreshComplete, which both callbacks call; otherwise the
     * pull-to-refresh spinner keeps showing.
     */
    PullToRefreshListView lv_flash_sale_all;
    FlashSaleAdapter adapter;
    /**
     * Holds the most recent result list; it is replaced on every successful load.
     */
    List<CouponBean.Result> list;
    private TextView tv_back, tv_other, tv_content;
    /**
     * net_error and ll_list are shown one at a time: a failure shows the error view and hides the
     * list.
     */
    View net_error;
    private LinearLayout no_data, ll_list;
    private Button bt_net_again, bt_check_net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_flash_seal);
        setBasicUI();
        initViews();
        addListeners();
        initData();
    }

    @Override
    public void initViews() {

        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        net_error = findViewById(R.id.net_error);


        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setText("新增");
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_other.setVisibility(View.VISIBLE);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("限时优惠");
        lv_flash_sale_all = (PullToRefreshListView) findViewById(R.id.lv_flash_sale_all);
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        lv_flash_sale_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reuses the full load, so the loading dialog appears as well.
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
                Intent intent = new Intent(FlashSaleActivity.this, AddFlashSaleActivity.class);
                startActivity(intent);
                break;
            // The error view is hidden and the list shown right away, before any reply; if the
            // retry fails, onFailure switches them back.
            case R.id.bt_net_again://重新加载
                initData();
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net://查看网络

                // This opens the no-network dialog from NetWorkUtils and does not reload.
                NetWorkUtils.showNoNetWorkDlg(this);
                break;
        }
    }

    /**
     * 请求网络获取信息
     */
    private void initData() {

        // Offline requests are reported through onFailure, which shows the error view.
        dialog.showDialog(this);
        String path = "http://www.shop-service.example/api/activities/limitedPreferential/getLimitedPreferentialList";
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<>();
        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        // Start and Limit are sent as the fixed strings "0" and "100", so every load asks for the
        // same window and does not page as the list scrolls.
        map.put("Start", "0");
        map.put("Limit", "100");

        MD5Utils.encrypt(map, params);

        // httpUtils is the inherited client; this method does not create it.
        httpUtils.send(HttpRequest.HttpMethod.POST, path,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("发送验shibai", msg);
                        lv_flash_sale_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("发送验证码", responseInfo.result);
                        lv_flash_sale_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // Gson maps the body onto CouponBean: total decides the empty state, and
                        // result feeds the adapter.
                        CouponBean couponBean = gson.fromJson(responseInfo.result, CouponBean.class);
                        list = couponBean.result;
                        //先获取所有的数据，再判断是否有数据。
                        if (couponBean.total == 0) {
                            no_data.setVisibility(View.VISIBLE);
                            ll_list.setVisibility(View.GONE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            ll_list.setVisibility(View.VISIBLE);
                            // Each load builds a new adapter and sets it, instead of updating the
                            // existing one.
                            adapter = new FlashSaleAdapter(FlashSaleActivity.this, list);
                            lv_flash_sale_all.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and each time the activity comes back to the front, such as
        // when AddFlashSaleActivity closes, so new offers show up; on first start it follows the
        // request already made in onCreate.
        initData();
    }
}
