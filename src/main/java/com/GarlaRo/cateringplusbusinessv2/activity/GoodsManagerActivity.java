/*
 * Shows a pull-to-refresh list of packages for the current user, loaded from the package-list
 * endpoint, under a header with back and add actions. Unlike FreePrefectureActivity, it finds
 * every view with findViewById and handles clicks itself as a View.OnClickListener. getDataList
 * sends the request, and its callback switches among the list, an empty panel and a network-error
 * panel. onResume runs it each time the screen comes to the front, and a pull-down or the retry
 * button runs it again.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.GoodsManagerAdapter;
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

/**
 * 套餐管理
 */
public class GoodsManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_other;
    private TextView tv_content;
    private PullToRefreshListView lv_goods_all;
    View net_error;
    private LinearLayout no_data;
    private LinearLayout ll_list;
    private Button bt_net_again;
    private Button bt_check_net;
    /**
     * list and adapter are replaced by each successful load.
     */
    List<CouponBean.Result> list;
    GoodsManagerAdapter adapter;
    private int page;
    private int count;
    private int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goods_manager);
        setBasicUI();
        //初始化控件
        initViews();
        //添加监听事件
        addListeners();
    }

    @Override
    public void initViews() {
        net_error = findViewById(R.id.net_error);
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_back = (TextView) findViewById(R.id.tv_back);
        lv_goods_all = (PullToRefreshListView) findViewById(R.id.lv_goods_all);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("新增");
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("套餐管理");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);//返回键
        tv_other.setOnClickListener(this);//新增
        bt_check_net.setOnClickListener(this);//点击查看网络
        bt_net_again.setOnClickListener(this);//重新获取数据
        refreshListener();//下拉刷新
    }

    //刷新
    public void refreshListener() {
        // Each pull-down calls getDataList, whose two callbacks both call onRefreshComplete to
        // stop the pull animation.
        lv_goods_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                startActivity(new Intent(GoodsManagerActivity.this, AddGoodsActivity.class));
                break;
            case R.id.bt_net_again:
                // The error panel is hidden before the request so the list area shows during
                // loading; a failure shows the error panel again.
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                getDataList();
                break;
            case R.id.bt_check_net:
                NetWorkUtils.showNoNetWorkDlg(GoodsManagerActivity.this);
                break;
        }
    }

    //获取套餐管理的数据
    private void getDataList() {
        dialog.showDialog(this);
        String uri = "http://www.shop.example/api/packages/package/getPackageList";
        params = new RequestParams("UTF-8");
        // The values go in as strings. Only the MD5Utils.encrypt call below receives both the map
        // and params; nothing else in this method moves the map into params.
        Map<Object, Object> map = new HashMap<>();
        map.put("busUserId", SPUtils.getSaveSP(GoodsManagerActivity.this, "UserId"));
        // Start 0 and Limit 100 are fixed, so every load asks for the same window and there is no
        // paging.
        map.put("Start", "0");
        map.put("Limit", "100");
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("获取失败", msg);
                lv_goods_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("huoqu数据\t", responseInfo.result);
                lv_goods_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.GONE);
                CouponBean couponBean = new Gson().fromJson(responseInfo.result, CouponBean.class);
                // list is taken before the total check, so it is set even when total is 0.
                list = couponBean.result;
                //对于获取的内容多少进行判断
                if (couponBean.total == 0) {//没有内容
                    no_data.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                } else {//有内容
                    no_data.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    // Each load sets a new adapter rather than updating the old one.
                    adapter = new GoodsManagerAdapter(GoodsManagerActivity.this, list);
                    lv_goods_all.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * onResume fires after onCreate too, so it performs the first load. It also calls
     * refreshListener again, which sets a new pull listener on each resume.
     */
    protected void onResume() {
        super.onResume();
        getDataList();
        refreshListener();
    }
}
