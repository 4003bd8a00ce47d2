/*
 * Lists the current business user's custom activities in a pull-to-refresh list, with a header
 * button that opens the add screen. All loading goes through initData, which is called from
 * onResume, pull-to-refresh and the retry button. Because of the onResume call, the list reloads
 * on first display and again after returning from the add screen. Each response shows one of three
 * panels: the network-error view on failure, the no-data view when the total is 0, or the list
 * otherwise.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.AutoActivtyAdapter;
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

public class AutoActivityActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_other;
    private TextView tv_content;
    private Button bt_net_again;
    private Button bt_check_net;
    View net_error;
    AutoActivtyAdapter adapter;
    /**
     * Replaced wholesale by each response's result, and a new adapter is built around it on every
     * load.
     */
    List<CouponBean.Result> list;
    PullToRefreshListView lv_auto_all;
    private LinearLayout no_data;
    private LinearLayout ll_list;
    private CouponBean fromJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_auto_activity);
        setBasicUI();
        initViews();
        addListeners();

    }

    @Override
    public void initViews() {
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        net_error = findViewById(R.id.net_error);
        tv_back = (TextView) findViewById(R.id.tv_back);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("自定义活动");
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setText("新增");
        tv_other.setVisibility(View.VISIBLE);
        lv_auto_all = (PullToRefreshListView) findViewById(R.id.lv_auto_all);
    }

    @Override
    public void addListeners() {
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        lv_auto_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads the whole first page rather than appending more rows.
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
            case R.id.tv_other://新增自定义活动
                startActivity(new Intent(this, AddAutoActActivity.class));
                break;
            case R.id.bt_net_again:
                initData();
                // The error panel is hidden at once; if the retry fails too, onFailure makes it
                // visible again.
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net:
                NetWorkUtils.showNoNetWorkDlg(this);
                break;
        }

    }

    private void initData() {
        // The progress dialog appears on every load, including pull-to-refresh and each onResume.
        dialog.showDialog(this);
        String url = "https://www.api-host.example/api/v3/activities/customize/GetCustomizeList";
        //实例化 RequestParams 对象
        params = new RequestParams("UTF-8");
        //创建map集合
        Map<Object, Object> map = new HashMap<>();
        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        // Start 0 with Limit 100 fetches only the first 100 entries. No later page is ever
        // requested.
        map.put("Start", "0");
        map.put("Limit", "100");
        map.put("customeizeType", "10311001");
        MD5Utils.encrypt(map, params);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("发送验shibai", msg);
                // onRefreshComplete is called in both callbacks; without it the pull-to-refresh
                // header would keep spinning after a failure.
                lv_auto_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("发送验证码", responseInfo.result);
                dialog.dismissDialog();
                lv_auto_all.onRefreshComplete();
                net_error.setVisibility(View.GONE);
                fromJson = new Gson().fromJson(responseInfo.result, CouponBean.class);
                // The choice between the empty view and the list uses the response's total field,
                // not the size of the result list.
                if (fromJson.total != 0) {
                    no_data.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    list = fromJson.result;
                    //绑定适配器
                    adapter = new AutoActivtyAdapter(AutoActivityActivity.this, list);
                    //绑定到listview当中
                    lv_auto_all.setAdapter(adapter);
                } else {
                    no_data.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the only initial load and onCreate
        // makes no request of its own.
        initData();
    }
}
