/*
 * Lists friend-help entries for the current user in a pull-to-refresh list, loaded from the
 * friendsHelp list endpoint, under a header with back and add actions. initViews finds the views,
 * and addListeners sets the activity as the click listener and installs the pull-down handler.
 * initData sends the request, and its callback shows the list, an empty panel or a network-error
 * panel. A request is sent from onCreate, from onResume, on each pull-down and on retry.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.FriendsKillAdapter;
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
 * 好友帮帮砍
 */
public class HelpKillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * fromJson keeps the last decoded response; only its total and result are read.
     */
    private CouponBean fromJson;
    List<CouponBean.Result> list;
    private TextView tv_back;
    private TextView tv_other;
    private TextView tv_content;
    private Button bt_net_again;
    PullToRefreshListView lv_killer;
    View net_error;
    private LinearLayout no_data;
    private LinearLayout ll_list;
    private Button bt_check_net;
    FriendsKillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help_kill);
        setBasicUI();
        initViews();
        addListeners();
        // onResume also runs right after onCreate, so the first display sends this request and
        // then a second one from onResume.
        initData();
    }

    @Override
    public void initViews() {
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        net_error = findViewById(R.id.net_error);
        tv_back = (TextView) findViewById(R.id.tv_back);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("新增");
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("好友帮帮砍");
        lv_killer = (PullToRefreshListView) findViewById(R.id.lv_killer);
    }

    @Override
    public void addListeners() {
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        //刷新数据
        lv_killer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull handler shares initData with the retry button and onResume.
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
                startActivity(new Intent(HelpKillActivity.this, AddHelpKillActivity.class));
                break;
            case R.id.bt_net_again://重新获取数据
                // initData only starts the request, so the error panel is hidden before any
                // callback runs; a failure shows it again.
                initData();
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net://检查网络
                NetWorkUtils.showNoNetWorkDlg(HelpKillActivity.this);
                break;
        }
    }

    //获取网络数据
    private void initData() {
        dialog.showDialog(this);
        String uri = "http://www.shop.example/api/activities/friendsHelp/getFriendsHelpList";
        params = new RequestParams("UTF-8");
        // The map and params are handed to MD5Utils.encrypt; nothing else in this method puts the
        // map into params.
        Map<Object, Object> map = new HashMap<>();
        map.put("busUserId", SPUtils.getSaveSP(HelpKillActivity.this, "UserId"));
        // Start 0 and Limit 100 are fixed, so every load asks for the same window.
        map.put("Start", "0");
        map.put("Limit", "100");
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("发送验shibai", s);
                // onRefreshComplete runs on failure too; otherwise the pull header would stay in
                // its loading state.
                lv_killer.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Log.i("shuju", stringResponseInfo.result);
                dialog.dismissDialog();
                net_error.setVisibility(View.GONE);
                lv_killer.onRefreshComplete();
                fromJson = new Gson().fromJson(stringResponseInfo.result, CouponBean.class);
                // Unlike the other two list screens, this one updates list only when total is
                // non-zero, so after an empty response list still holds the previous entries.
                if (fromJson.total != 0) {
                    no_data.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    list = fromJson.result;
                    // Each non-empty load puts a new FriendsKillAdapter in place of the old one.
                    adapter = new FriendsKillAdapter(HelpKillActivity.this, list);
                    lv_killer.setAdapter(adapter);
                } else {
                    no_data.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reloads each time the screen returns to the front, for example after AddHelpKillActivity
     * closes.
     */
    protected void onResume() {
        super.onResume();
        initData();
    }
}
