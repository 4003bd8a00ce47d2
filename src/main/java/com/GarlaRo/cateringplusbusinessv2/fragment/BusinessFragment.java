/*
 * Lists the logged-in business user's experience entries in a pull-to-refresh list. Creating the
 * view binds the widgets, makes the loading dialog, wires the listeners and starts a fetch. Each
 * fetch (first load, pull-to-refresh or the retry button) shows the loading dialog and posts the
 * stored user id with a fixed page window. Both callbacks stop the refresh animation and dismiss
 * the dialog, then show one of three panels: list, empty notice or network error. Tapping an entry
 * opens the details screen with that entry as a Serializable extra.
 */
package com.GarlaRo.cateringplusbusinessv2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.activity.BusinessDetailsActivity;
import com.GarlaRo.cateringplusbusinessv2.adapter.BuinessAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.BusinessBean;
import com.GarlaRo.cateringplusbusinessv2.dialog.ProgressDialogs;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessFragment extends Fragment implements View.OnClickListener{
    private Button bt_net_again;
    /**
     * Created in onCreateView before the first fetch, because getDataBusiness calls showDialog on
     * it straight away.
     */
    public ProgressDialogs dialog;
    private Button bt_check_net;
     /**
      * Network-error panel, shown in place of ll_list when a request fails and hidden again by the
      * retry button.
      */
     View net_error;

     private View view;
    private LinearLayout no_data;
    private LinearLayout ll_list;

    /**
     * Replaced on each successful fetch. Item clicks index into it, so it always matches the
     * adapter built from the same response.
     */
    List<BusinessBean.BusinessResult> list;

     private PullToRefreshListView lv_business_all;
     private BuinessAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_business, container, false);

        // Order matters: initView fills the view fields that addListener and the callbacks use,
        // and the dialog must exist before getDataBusiness runs.
        initView();
        dialog=new ProgressDialogs();
        addListener();
        getDataBusiness();
        return view;
    }

    private void addListener() {
        bt_check_net.setOnClickListener(this);
        bt_net_again.setOnClickListener(this);
        // A pull reloads the same first page rather than appending further entries.
        lv_business_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataBusiness();
            }
        });
    }

    private void initView() {
        net_error = view.findViewById(R.id.net_error);
        bt_net_again = (Button) view.findViewById(R.id.bt_net_again);
        bt_check_net = (Button) view.findViewById(R.id.bt_check_net);
        no_data = (LinearLayout) view.findViewById(R.id.no_data);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

        lv_business_all = (PullToRefreshListView) view.findViewById(R.id.lv_business_all);
        lv_business_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header row at position 0, so a tap on the
                // first entry gives position 1, which maps to index 0.
                BusinessBean.BusinessResult businessResult = list.get(position-1);
                Intent intent=new Intent(getActivity(), BusinessDetailsActivity.class);
                Bundle bundle=new Bundle();
                // putSerializable accepts only Serializable values, so BusinessResult has to
                // remain Serializable for this call to compile.
                bundle.putSerializable("business",businessResult);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    private void getDataBusiness() {
        dialog.showDialog(getActivity());
        String  url="http://www.shop-service.example/api/articles/article/getBusExperienceList";
        RequestParams params=new RequestParams("UTF-8");
        params.addHeader("Content-Type", "application/json");
        // The fields go into this raw map and are handed to MD5Utils.encrypt together with params,
        // instead of being added to params here.
        Map map=new HashMap();
        map.put("busUserId", SPUtils.getSaveSP(getActivity(),"UserId"));
        // Offset 0 and limit 100 are sent on every call, so each fetch asks for the same first
        // page.
        map.put("Start","0");
        map.put("Limit","100");
        MD5Utils.encrypt(map,params);
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("发送验shibai",s);
                // Both callbacks end the pull animation and dismiss the loading dialog before
                // switching panels, so neither stays visible after a reply.
                lv_business_all.onRefreshComplete();
                dialog.dismissDialog();
                // The error panel takes the list's place until the retry button is pressed.
                net_error.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("发送验证码", responseInfo.result);
                lv_business_all.onRefreshComplete();
                dialog.dismissDialog();
                // The body is parsed with Gson into BusinessBean; the server's total, not the size
                // of the result list, decides which panel appears.
                BusinessBean businessBean = new Gson().fromJson(responseInfo.result,BusinessBean.class);
                list = businessBean.result;
                // For example, a reply with total 0 shows the no-data notice, while total 5 hides
                // it and shows the list.
                if(businessBean.total==0){
                    no_data.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                }else{
                    no_data.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    // A new adapter is built for each successful reply, so the list shows only the
                    // latest page.
                    adapter = new BuinessAdapter(getActivity(),list);
                    lv_business_all.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_net_again:
                // Retry fetches again and shows the list panel at once; if that fetch also fails,
                // onFailure brings the error panel back.
                getDataBusiness();
                net_error.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_check_net:
                // Shows the network-settings prompt; no request is made.
                NetWorkUtils.showNoNetWorkDlg(getActivity());
                break;
        }

    }
}
