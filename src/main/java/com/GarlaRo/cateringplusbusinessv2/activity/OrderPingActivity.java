/*
 * Lists the merchant's group-buy (拼团) entries in a pull-to-refresh list, fetched by one POST keyed
 * on the saved UserId. initData is the single loader: onCreate, onResume, a pull gesture and the
 * retry button all call it. Its callbacks switch between the list, an empty-state panel and a
 * network-error panel. The header's extra button opens AddOrderIngActivity, and because onResume
 * reloads, the list is fetched again on return from it.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.OrderPingAdapter;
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
 * 商家都拼界面
 */
public class OrderPingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_other;
    /**
     * Both request callbacks call onRefreshComplete on this view, or a pull's refreshing spinner
     * would keep showing.
     */
    PullToRefreshListView lv_ordering_all;
    OrderPingAdapter adapter;

    /**
     * Replaced wholesale by each successful response, never appended to.
     */
    private List<CouponBean.Result> list;
    private TextView tv_content;

    private LinearLayout no_data;
    /**
     * Made visible by onFailure while ll_list is hidden; onSuccess hides it again.
     */
    View net_error;
    private LinearLayout ll_list;
    private Button bt_net_again;
    private Button bt_check_net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs the layout in place, and addListeners needs the views initViews found,
        // so this call order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_ping);
        setBasicUI();
        initViews();
        addListeners();
        initData();
    }

    @Override
    public void initViews() {
        no_data = (LinearLayout) findViewById(R.id.no_data);

        //        网络判断
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        net_error = findViewById(R.id.net_error);
        lv_ordering_all = ((PullToRefreshListView) findViewById(R.id.lv_ordering_all));
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setText("新增");
        tv_other.setVisibility(View.VISIBLE);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("拼团");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        //        网络判断--再次刷新
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        //下拉刷新的监听
        lv_ordering_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reruns the full request; the spinner it starts is stopped in whichever
                // initData callback arrives.
                initData();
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
                startActivity(new Intent(this, AddOrderIngActivity.class));
                break;
            // The request only starts here, and the panels are switched back at once. If it fails
            // again, onFailure brings the error panel back when its callback arrives.
            case R.id.bt_net_again:
                initData();
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net:
                NetWorkUtils.showNoNetWorkDlg(OrderPingActivity.this);
                break;
        }
    }

    /**
     * Uses the inherited dialog, params and httpUtils fields, rebuilding params on every call.
     * Start 0 and Limit 100 ask for the first 100 entries only, with no paging beyond that.
     */
    private void initData() {
        dialog.showDialog(this);
        String url = "http://www.merchant-api.example/api/activities/fightAlone/getFightAloneList";
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        map.put("Start", "0");
        map.put("Limit", "100");
        // The map reaches the request only through this call, which fills params from it.
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("发送验shibai", msg);
                // The spinner and dialog are closed before the error panel replaces the list.
                lv_ordering_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {//                网络判断
                Log.i("发送验证码", responseInfo.result);
                lv_ordering_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.GONE);
                CouponBean bean = new Gson().fromJson(responseInfo.result, CouponBean.class);
                list = bean.result;
                // The empty panel is chosen by the response's total, not by the size of result.
                // With total 3, the list panel is shown and filled through a fresh adapter.
                if (bean.total == 0) {
                    no_data.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                } else {
                    no_data.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    // A new adapter per response replaces the old one, so the rows always match
                    // the latest list.
                    adapter = new OrderPingAdapter(OrderPingActivity.this, list);
                    lv_ordering_all.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
