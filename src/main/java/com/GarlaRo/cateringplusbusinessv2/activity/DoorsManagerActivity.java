/*
 * Lists the merchant's stores in a pull-to-refresh list and lets the user open one for editing or
 * add a new one. doorsManager posts a signed JSON request for the stores of the saved user id. Its
 * callbacks switch between the list, the no-data pane and the network-error pane. onCreate,
 * pull-to-refresh, the retry button and every onResume call doorsManager, so returning from the
 * editor or the new-store screen reloads the list. Tapping a row passes that row's bean to
 * DoorEditorActivity as a Serializable extra.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.DoorsManagerAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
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

public class DoorsManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_other;
    private TextView tv_content;
    private LinearLayout no_data;
    private LinearLayout ll_list;
    private DoorsManagerAdapter adapter;
    private Button bt_net_again;
    private Button bt_check_net;
    View net_error;
    private PullToRefreshListView lv_door_all;
    /**
     * Set only when a response carries a non-null result; the row click handler reads from it by
     * position, so it must match the rows the current adapter shows.
     */
    List<DoorsManagerBean.Result> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_door_manager);
        setBasicUI();
        initViews();
        addListeners();
        doorsManager();
    }

    @Override
    public void initViews() {
        net_error = findViewById(R.id.net_error);
        bt_net_again = (Button) findViewById(R.id.bt_net_again);
        bt_check_net = (Button) findViewById(R.id.bt_check_net);
        no_data = (LinearLayout) findViewById(R.id.no_data);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        lv_door_all = (PullToRefreshListView) findViewById(R.id.lv_door_all);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("新增门店");
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("门店管理");

    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        lv_door_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                doorsManager();
            }
        });
        // Rows can only be clicked once an adapter is set, and that happens in the same branch
        // that assigns list.
        lv_door_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // i counts the refresh header, so tapping the first store gives i = 1 and reads
            // list.get(0).
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the pull-to-refresh header occupies position 0
                DoorsManagerBean.Result result = list.get(i - 1);
                Intent intent = new Intent(DoorsManagerActivity.this, DoorEditorActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean is passed under the key "result", and the editor must read it
                // back with that same key.
                bundle.putSerializable("result", result);
                intent.putExtras(bundle);
                startActivity(intent);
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
                startActivity(new Intent(this, NewDoorStoreActivity.class));
                break;
            // The list pane is shown before the reply arrives; onFailure hides it again if the
            // request fails.
            case R.id.bt_net_again:
                doorsManager();
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net:
                NetWorkUtils.showNoNetWorkDlg(this);
                break;
        }
    }

    private void doorsManager() {
        dialog.showDialog(this);
        String url = "http://www.shop-backend.example/api/stores/store/getAllStoreList";
        String sign = "";
        String username = "SIGN_SECRET_PLACEHOLDER";
        // Unlike the coupon screens, RequestParams is built here without a charset argument.
        params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Map<String, String> parame = new HashMap<>();
        // The key is spelled BusUserId, with a capital B, unlike the coupon screens; that exact
        // spelling is part of the signed string.
        parame.put("BusUserId",SPUtils.getSaveSP(this,"UserId"));
        // busState is sent as an empty string, so the signed string contains 'busState=' with
        // nothing after the '='.
        parame.put("busState", "");
        // Pairs are joined as '&key=value' in HashMap iteration order, e.g. BusUserId=7 then
        // busState gives '&BusUserId=7&busState='. The MD5 of that string with the key appended
        // becomes sign, which is added after the loop and so is not itself signed.
        Set<Map.Entry<String, String>> entrys = parame.entrySet();
        for (Map.Entry<String, String> param : entrys) {
            String key = param.getKey();
            String value = param.getValue();
            sign = sign + "&" + key + "=" + value;
        }
        Log.e("sign", sign);
        String code = MD5Utils.md5(sign + username);
        parame.put("sign", code);
        StringEntity entity = null;
        try {
            // No charset is given to StringEntity here, so the library's default encoding applies
            // to the JSON body; if it throws, no body is set and the request still goes out.
            entity = new StringEntity(new Gson().toJson(parame));
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("获取失败", msg);
                        Log.e("获取失败", error.getLocalizedMessage());
                        lv_door_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d("huoqu数据\t", responseInfo.result);
                        lv_door_all.onRefreshComplete();
                        dialog.dismissDialog();
                        net_error.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        DoorsManagerBean doorsManagerBean = gson.fromJson(responseInfo.result, DoorsManagerBean.class);
                        // The empty state is chosen by a null result rather than a count; on that
                        // path list keeps its previous value and any earlier adapter stays
                        // attached.
                        if (doorsManagerBean.result == null) {
                            no_data.setVisibility(View.VISIBLE);
                            ll_list.setVisibility(View.GONE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            ll_list.setVisibility(View.VISIBLE);
                            // Each successful load replaces the old adapter with a new one over
                            // the new list.
                            list = doorsManagerBean.getResult();
                            adapter = new DoorsManagerAdapter(DoorsManagerActivity.this, list);
                            lv_door_all.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the store list is requested twice when the
        // screen first opens.
        doorsManager();
    }

}
