/*
 * Shows a pull-to-refresh list of phone model entries fetched from the server. onCreate and every
 * pull-down call initData. initData shows the loading dialog and sends a GET request for up to 100
 * entries. On success it parses the JSON into PhoneCatgoryBean and binds its result list to a new
 * SystemAdapter. Both callbacks end the refresh animation and dismiss the dialog.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.SystemAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.PhoneCatgoryBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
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
 * 手机型号
 *
 */
public class PhoneCatoryActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_other;
    private TextView tv_content;
    PullToRefreshListView lv_phone_all;
    SystemAdapter adapter;
    /**
     * Replaced as a whole by each successful response and never appended to, so after a refresh
     * the list holds only the latest response.
     */
    private List<PhoneCatgoryBean.PhoneCats> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_catory);
        setBasicUI();
        initViews();
        addListeners();
        initData();
    }

    @Override
    public void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("手机型号");
        lv_phone_all = (PullToRefreshListView) findViewById(R.id.lv_phone_all);
        // Pulling down reruns the same request from the start. Start stays at 0, so this never
        // fetches a further page.
        lv_phone_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();

            }
        });
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initData() {
        dialog.showDialog(PhoneCatoryActivity.this);
        String url = "http://www.caterer-platform.example/api/v3/audits/admin/getAllLoginTemList";

        // params is an inherited field built anew on each call, so a refresh starts from an empty
        // parameter set.
        params = new RequestParams("UTF-8");
        Map<Object, Object> map = new HashMap<Object, Object>();
        // Every request asks from offset 0 for at most 100 entries.
        map.put("Start", "0");
        map.put("Limit", "100");
        MD5Utils.encrypt(map, params);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("发送验shibai", msg);
                // onRefreshComplete runs on failure as well as on success, otherwise the
                // pull-to-refresh header would stay in its loading state.
                lv_phone_all.onRefreshComplete();
                dialog.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("发送验证码", result.result);
                dialog.dismissDialog();
                lv_phone_all.onRefreshComplete();
                // Each response gets a new adapter instead of an update to the old one, so the
                // field list and the displayed adapter always refer to the same data.
                PhoneCatgoryBean phoneCats = new Gson().fromJson(result.result, PhoneCatgoryBean.class);
                list = phoneCats.result;
                adapter = new SystemAdapter(PhoneCatoryActivity.this, list);
                lv_phone_all.setAdapter(adapter);
            }
        });
    }
}
