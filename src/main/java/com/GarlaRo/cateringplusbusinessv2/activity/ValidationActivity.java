/*
 * Loads the user's validation records and shows them, switching among three views: the list, a
 * no-data panel and a network-error panel. getValidation runs in onCreate and again from the retry
 * button. It signs busUserId, Start and Limit into a JSON body, posts it and parses the reply as a
 * BusinessBean. A total of zero shows the no-data panel, any other total sets a new adapter over
 * the records, and a failed request shows the error panel.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.ValltedJiluAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.BusinessBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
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

//验证记录
public class ValidationActivity extends BaseActivity implements View.OnClickListener {
    View net_error;
    private TextView tv_back, tv_content;
    private Button bt_net_again, bt_check_net;
    private LinearLayout no_data, ll_list;
    PullToRefreshListView lv_vallted_all;
    /**
     * Replaced on each successful load by the parsed result list; null until the first one
     * arrives.
     */
    List<BusinessBean.BusinessResult> list;
    ValltedJiluAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_validation);
        setBasicUI();
        initViews();
        addListeners();
        // The first load starts as soon as listeners are set, under the progress dialog.
        getValidation();
    }

    @Override
    public void initViews() {
        net_error = findViewById(R.id.net_error);
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("验证记录");
        lv_vallted_all = (PullToRefreshListView) findViewById(R.id.lv_vallted_all);
    }


    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_net_again:
                // The error panel is hidden and the list shown at once, before any reply; if the
                // retry fails, onFailure shows the error panel again.
                getValidation();
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net:
                // Only opens the no-network dialog; it does not reload.
                NetWorkUtils.showNoNetWorkDlg(this);
                break;
            default:
                break;

        }
    }

    private void getValidation() {
        dialog.showDialog(this);
        String s = "";
        String url = "http://www.shop-backend.example/api/orders/order/getValidateOrderRecordByTrue";
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Content-Type", "application/json");
        Map<String, String> map = new HashMap<>();
        map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
        // Start 0 with Limit 100 asks for the first hundred records; no later page is ever
        // requested.
        map.put("Start","0");
        map.put("Limit","100");
        // Each entry becomes "&key=value" in HashMap iteration order, and the MD5 is taken over
        // that plus a fixed suffix. Then sign is added and the whole map is sent as JSON.
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            s += "&" + entry.getKey() + "=" + entry.getValue();
        }
        Log.e("sign", s);
        String md5 = MD5Utils.md5(s + "YOUR_SIGN_SECRET");
        map.put("sign", md5);
        StringEntity entity = null;
        try {
            entity = new StringEntity(new Gson().toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                Log.e("发送验shibai", message);
                // Called in both callbacks so the pull-to-refresh list leaves its refreshing
                // state.
                lv_vallted_all.onRefreshComplete();
                dialog.dismissDialog();
                net_error.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("发送验证码", result.result);
                lv_vallted_all.onRefreshComplete();
                dialog.dismissDialog();
                BusinessBean fromJson = new Gson().fromJson(result.result, BusinessBean.class);
                list = fromJson.result;
                // The choice rests on total, not on the size of result: a nonzero total shows the
                // list even if result is empty.
                if (fromJson.total==0) {
                    no_data.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                } else {
                    no_data.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    // A new adapter is built for every load rather than the old one being
                    // refreshed.
                    adapter = new ValltedJiluAdapter(ValidationActivity.this, list);
                    lv_vallted_all.setAdapter(adapter);
                }
            }
        });
    }
}
