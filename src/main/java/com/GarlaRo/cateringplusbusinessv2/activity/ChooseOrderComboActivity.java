/*
 * Lets the user pick one package from the merchant's package list and hands its name and id back
 * to the calling screen. getDataList posts a signed JSON request built from the user id saved
 * through SPUtils. Its callback switches between the list and the network-error view, then
 * rebuilds the adapter. The request runs on create, on every resume, on pull-to-refresh and from
 * the retry button. Tapping a row finishes with RESULT_OK and the PACKAGE_NAME and PACKAGE_ID
 * extras, while the title-bar '新增' opens AddGoodsActivity.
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
import com.GarlaRo.cateringplusbusinessv2.adapter.ChooseComboAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.GoodsManagerLIstBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastUtils;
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
 * 选择套餐
 * 
 */
public class ChooseOrderComboActivity extends BaseActivity implements
		View.OnClickListener {
	ChooseComboAdapter adapter;
	PullToRefreshListView lv_choose_combo_all;
	private TextView tv_content;
	private TextView tv_other;
	private TextView tv_back;
	private LinearLayout ll_list;
	private LinearLayout no_data;
	/**
	 * Replaced by the response's result on every successful load; row clicks read their package
	 * from it.
	 */
	List<GoodsManagerLIstBean.result> list;
	private GoodsManagerLIstBean fromJson;
	private Button bt_sure;
	private String packageName;
	private String value;
	private Button bt_net_again, bt_check_net;
	View net_error;
	/**
	 * Extra keys the caller reads from the result intent after a row is tapped.
	 */
	protected static final String PACKAGE_NAME = "PACKAGE_NAME";
	protected static final String PACKAGE_ID = "PACKAGE_ID";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_combo);
		setBasicUI();
		initViews();
		addListeners();
		// onResume also requests the list, so it is fetched again each time this screen returns to
		// the front, for example after AddGoodsActivity.
		getDataList();
	}

	@Override
	public void initViews() {
		net_error = findViewById(R.id.net_error);
		bt_net_again = (Button) findViewById(R.id.bt_net_again);
		bt_check_net = (Button) findViewById(R.id.bt_check_net);
		no_data = (LinearLayout) findViewById(R.id.no_data);
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_other.setVisibility(View.VISIBLE);
		tv_other.setText("新增");
		lv_choose_combo_all = (PullToRefreshListView) findViewById(R.id.lv_choose_combo_all);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText("选择套餐");
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
		tv_other.setOnClickListener(this);
		bt_check_net.setOnClickListener(this);
		bt_net_again.setOnClickListener(this);
		lv_choose_combo_all
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getDataList();

					}
				});
		lv_choose_combo_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// Positions from the pull-to-refresh list run one ahead of the data, so the first
			// package row arrives as position 1 and reads list.get(0).
			GoodsManagerLIstBean.result bean = list.get(position-1);
			String packageName = bean.packageName;
			String packageId = bean.packageId;
			Intent intent = new Intent();
			intent.putExtra(PACKAGE_NAME, packageName);
			intent.putExtra(PACKAGE_ID, packageId);
			// Only a row tap sets a result; leaving through tv_back finishes without one.
			setResult(RESULT_OK,intent);
			finish();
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
			Intent intent = new Intent(this, AddGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_net_again:
			// Retries the load and shows the list area at once; if the retry fails, onFailure
			// switches back to the error view.
			getDataList();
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
	private void getDataList() {
		// The loading dialog and the refresh spinner are closed in both callbacks.
		dialog.showDialog(ChooseOrderComboActivity.this);
		String url = "http://www.catering.example/api/packages/package/getPackageList";
		String signText ="";

		params = new RequestParams("UTF-8");
		params.addHeader("Content-Type", "application/json");

		Map<String, String> map = new HashMap<String, String>();
		map.put("BusUserId", SPUtils.getSaveSP(ChooseOrderComboActivity.this, "UserId"));
		// Fixed paging: only the first 100 packages from offset 0 are requested.
		map.put("Start","0");
		map.put("Limit","100");
		Set<Map.Entry<String,String>> entries = map.entrySet();
		// Builds the text to sign as '&key=value' per entry, in the HashMap's iteration order, so
		// three entries give a string shaped like '&a=1&b=2&c=3' with a leading ampersand.
		for (Map.Entry<String,String> entry:entries){
			signText+="&"+entry.getKey()+"="+entry.getValue();
		}
		Log.e("sign",signText);
		// sign is added after the loop, so it does not appear in the logged string, but it is sent
		// in the JSON body.
		// 拼接密钥
		String sign = MD5Utils.md5(signText + "YOUR_APP_SECRET");
		// The body is the JSON of all four entries, so the server receives the three fields
		// together with their sign.
		map.put("sign", sign);
		try {
			params.setBodyEntity(new StringEntity(new Gson().toJson(map),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("获取失败", msg);
						lv_choose_combo_all.onRefreshComplete();
						dialog.dismissDialog();
						// On failure only the error view and its two buttons remain visible.
						net_error.setVisibility(View.VISIBLE);
						ll_list.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.d("huoqu数据	", result.result);
						lv_choose_combo_all.onRefreshComplete();
						dialog.dismissDialog();
						net_error.setVisibility(View.GONE);
						ll_list.setVisibility(View.VISIBLE);
						// An empty result gives an empty list view here, because no_data is never
						// shown on this screen.
						fromJson = new Gson().fromJson(result.result,
								GoodsManagerLIstBean.class);
						list = fromJson.result;
						// A new adapter wraps each newly loaded list.
						adapter = new ChooseComboAdapter(ChooseOrderComboActivity.this,list);

						adapter.setList(list);
						lv_choose_combo_all.setAdapter(adapter);

					}
				});
	}

	private void getResult() {

		HashMap<Integer, Boolean> state = adapter.states;
		String checkResult = "";
		for (int j = 0; j < adapter.getCount(); j++) {
			System.out.println("state.get(" + j + ")==" + state.get(j));
			if (state.get(j) != null) {
				GoodsManagerLIstBean.result result = list.get(j);
				 packageName = result.packageName;
				checkResult += packageName;

			}
			bt_sure.setText(packageName);

			ToastUtils.showString(getApplicationContext(), packageName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDataList();
	}
}
