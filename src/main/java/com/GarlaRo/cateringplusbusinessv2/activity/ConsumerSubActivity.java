/*
 * Shows the merchant's spend-and-save (消费满减) offers in a pull-to-refresh list and opens
 * AddConsumerSubActivity from the title-bar '新增' to create one. initData sends the list request,
 * and its callback picks one of three views: net_error on failure, no_data when the reported total
 * is zero, and the list otherwise. The request runs on create, on every resume, on pull-to-refresh
 * and from the retry button, so a newly added offer appears on return.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.ConsumerSubAdapter;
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
 * 消费满减
 */
public class ConsumerSubActivity extends BaseActivity implements
		View.OnClickListener {
	ConsumerSubAdapter adapter;
	PullToRefreshListView lv_consumer_all;
	private TextView tv_content;
	private TextView tv_other;
	private TextView tv_back;
	private LinearLayout ll_list;
	private LinearLayout no_data;
	/**
	 * Set from each successful response, even when the total is zero.
	 */
	List<CouponBean.Result> list;
	private Button bt_net_again, bt_check_net;
	View net_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_consumer_sub);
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
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText("消费满减");
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_other.setText("新增");
		no_data = (LinearLayout) findViewById(R.id.no_data);
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		tv_other.setVisibility(View.VISIBLE);
		lv_consumer_all = (PullToRefreshListView) findViewById(R.id.lv_consumer_all);
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
		tv_other.setOnClickListener(this);
		bt_check_net.setOnClickListener(this);
		bt_net_again.setOnClickListener(this);
		lv_consumer_all
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
			Intent intent = new Intent(this, AddConsumerSubActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_net_again:
			// The list area is shown before the reply arrives; the callbacks then choose the final
			// view.
			initData();
			net_error.setVisibility(View.GONE);
			ll_list.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_check_net:
			NetWorkUtils.showNoNetWorkDlg(this);
			break;
		}

	}

	/**
	 * 获取列表
	 */
	private void initData() {
		// Paired with dismissDialog in both callbacks.
		dialog.showDialog(ConsumerSubActivity.this);
		String url = "http://www.catering.example/api/activities/lessSpending/getLessSpendingList";
		params = new RequestParams("UTF-8");
		params.addHeader("Content-Type", "application/json");
		Map<Object, Object> map = new HashMap<Object, Object>();
		// The user id key here is spelled busUserId with a lower-case b, unlike the package list
		// request.
		map.put("busUserId", SPUtils.getSaveSP(this, "UserId"));
		map.put("Start", "0");
		// Fixed page: offset 0, at most 100 offers.
		map.put("Limit", "100");
		// The map and the params sent below both go to MD5Utils.encrypt; this method itself never
		// sets a body on params.
		MD5Utils.encrypt(map, params);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("发送验shibai", msg);
						lv_consumer_all.onRefreshComplete();
						dialog.dismissDialog();
						net_error.setVisibility(View.VISIBLE);
						// Failure hides the list and leaves only the error view with its retry and
						// check buttons.
						ll_list.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("发送验证码", result.result);
						lv_consumer_all.onRefreshComplete();
						dialog.dismissDialog();
						net_error.setVisibility(View.GONE);
						CouponBean fromJson = new Gson().fromJson(result.result,CouponBean.class);
						list = fromJson.result;
						// The empty case is chosen by the server's total, not by the list length;
						// total 0 shows no_data and hides the list, leaving any earlier adapter in
						// place.
						if (fromJson.total==0) {
							no_data.setVisibility(View.VISIBLE);
							ll_list.setVisibility(View.GONE);
						} else {
							no_data.setVisibility(View.GONE);
							ll_list.setVisibility(View.VISIBLE);
							// A fresh adapter wraps the new list each time.
							adapter = new ConsumerSubAdapter(ConsumerSubActivity.this,list);
							lv_consumer_all.setAdapter(adapter);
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
