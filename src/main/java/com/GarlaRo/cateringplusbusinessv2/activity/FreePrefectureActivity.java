/*
 * Shows a pull-to-refresh list of entries fetched from a remote list endpoint, under a header with
 * back and add actions. Views come partly from ButterKnife (the @Bind fields and the @OnClick
 * handler) and partly from findViewById in initViews. initData builds a signed JSON request, and
 * its callback switches between three panels: the list, an empty-state panel and a network-error
 * panel. Data loads from onResume, from a pull-down and from the retry button, and each successful
 * non-empty load puts a new adapter over the returned list.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.FreePrefectureAdapter;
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

/**
 * 免费专区的类
 */
public class FreePrefectureActivity extends BaseActivity {

    /**
     * Fields bound by ButterKnife must not be private, because the generated binder in this
     * package assigns them directly.
     */
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_other)
    TextView tvOther;

    /**
     * The request callbacks switch net_error, no_data and ll_list on and off to show the outcome
     * of the last request.
     */
    View net_error;
    private LinearLayout no_data;
    private LinearLayout ll_list;
    PullToRefreshListView lv_free_all;//最大的listView
    @Bind(R.id.bt_net_again)
    Button btNetAgain;
    @Bind(R.id.bt_check_net)
    Button btCheckNet;
    private List<CouponBean.Result> list;//展示列表的集合
    FreePrefectureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_free_pre);
        // bind must follow setContentView, since it searches the inflated layout. It must also
        // precede initViews, which writes to tvContent and tvOther.
        ButterKnife.bind(this);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        tvContent.setText("免费专区");
        tvOther.setVisibility(View.VISIBLE);
        tvOther.setText("新增");
        net_error = findViewById(R.id.net_error);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        lv_free_all = (PullToRefreshListView) findViewById(R.id.lv_free_all);
    }

    //刷新数据
    @Override
    public void addListeners() {
        // A pull-down reuses initData. Both request callbacks call onRefreshComplete, which ends
        // the pull animation whether the request succeeds or fails.
        lv_free_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_other, R.id.bt_net_again, R.id.bt_check_net})
    public void onClick(View view) {
        switch (view.getId()) {
            //关闭当前界面
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_other:
                startActivity(new Intent(FreePrefectureActivity.this, AddFreeActivity.class));
                break;
            // Retry only resends the request; the error panel stays visible until a successful
            // response hides it.
            case R.id.bt_net_again:
                initData();
                break;
            case R.id.bt_check_net:
                NetWorkUtils.showNoNetWorkDlg(FreePrefectureActivity.this);
                break;
        }
    }

    //获取网络数据
    private void initData() {
        dialog.showDialog(FreePrefectureActivity.this);
        // sign starts empty, and each entry is appended as &key=value in the HashMap's iteration
        // order. With only Start=0 in the map it would read &Start=0. The whole string, with key
        // appended, is then passed to MD5Utils.md5.
        String sign = "";
        String key = "YOUR_SIGN_KEY";
        String uri = "http://www.shop.example/api/v3/activities/customize/GetCustomizeList";
        params = new RequestParams("UTF-8");
        params.addHeader("Content-Type", "application/json");
        Map<String, String> map = new HashMap<>();
        map.put("busUserId", SPUtils.getSaveSP(FreePrefectureActivity.this, "UserId"));
        // Start and Limit are fixed at 0 and 100, so every load requests the same window and no
        // paging is done.
        map.put("Start", "0");
        map.put("Limit", "100");
        map.put("customeizeType", "10311002");
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            sign = sign + "&" + entry.getKey() + "=" + entry.getValue();
        }
        Log.e("sign", sign);
        String mySign = MD5Utils.md5(sign + key);
        // sign is added after the loop, so it is not part of the string it signs; the body is the
        // JSON of all five entries.
        map.put("sign", mySign);
        try {
            // The checked exception must be caught here, although UTF-8 is a charset every Java
            // platform supports.
            params.setBodyEntity(new StringEntity(new Gson().toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // httpUtils, params and dialog are not declared in this class and come from BaseActivity.
        // send returns at once, and one of the two callbacks runs later.
        httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("发送验shibai", s);
                lv_free_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Log.i("发送验证码", stringResponseInfo.result);
                lv_free_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.GONE);
                CouponBean couponBean = new Gson().fromJson(stringResponseInfo.result, CouponBean.class);
                // list is replaced before total is checked, so on an empty result it still takes
                // whatever result the response carried.
                list = couponBean.result;
                // The choice uses the total count, not the list size. A total of 0 shows the empty
                // panel; any other value builds a new FreePrefectureAdapter over list.
                if (couponBean.total != 0) {
                    no_data.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    adapter = new FreePrefectureAdapter(FreePrefectureActivity.this, list);
                    lv_free_all.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    no_data.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * onResume also runs right after onCreate, so this is both the first load and the reload when
     * the user comes back from AddFreeActivity.
     */
    protected void onResume() {
        super.onResume();
        initData();
    }
}
