/*
 * Loads the bank list from the server and shows it grouped in an ExpandableListView. Every group
 * is expanded on load and group clicks are consumed, so the list stays fully open. Tapping a bank
 * puts its name, card type and line number into the result intent under the three key constants
 * and closes the screen. BandingBankCardActivity reads the result back with the same keys. The
 * list field is filled in the success callback, and the child click handler reads from it.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.ChooseBankAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.BankCardBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 选择具体的银行，并把选择结果返回
 * 
 */
public class ChooseBankActivity extends BaseActivity implements
		View.OnClickListener {
	// 可扩展的列表选项
	ChooseBankAdapter adapter;
	/**
	 * The list view's adapter is built from the list field, so group and child positions in click
	 * events index straight into that list.
	 */
	ExpandableListView lv_list_bank;

	private TextView tv_back;
	private TextView tv_content;
	List<BankCardBean.Result> list;
	// 主要用到的就是三个数据，一个就是银行的简称、一个是银行卡的种类，一个是银行的支行代码
	protected static final String BANK_INTRO = "BANK_INTRO";// 银行简称
	/**
	 * These keys are also read by BandingBankCardActivity.onActivityResult, so changing one here
	 * breaks that lookup unless it changes there too.
	 */
	protected static final String BANK_TYPE = "BANK_TYPE"; // 银行卡的种类
	protected static final String LINE_NUMBER = "LINE_NUMBER"; // 支行代码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_bank);
		setBasicUI();
		initViews();
		addListeners();
		
		// The request starts after initViews, so lv_list_bank is already set when the callback
		// fills it.
		getDataFromServices();
	}

	// 从服务器中获取数据
	private void getDataFromServices() {
		// The sign is MD5 of "&userid=" plus the saved user id, with the key appended. It has to
		// match the userid value sent in the body.
		String sign = MD5Utils.md5("&userid="+SPUtils.getSaveSP(this,"UserId")+"YOUR_SIGN_KEY");
		String urlString = "http://www.catering.example/api/publics/public/getBankList";
		httpUtils = new HttpUtils();
		params = new RequestParams();
		params.addBodyParameter("userid", SPUtils.getSaveSP(this,"UserId"));
		params.addBodyParameter("sign", sign);

		httpUtils.send(HttpRequest.HttpMethod.POST, urlString, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("失败", msg);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("返回的结果", responseInfo.result);
						BankCardBean bankCardBean = new Gson().fromJson(
								responseInfo.result, BankCardBean.class);
						list = bankCardBean.getResult();

						// This line reads the first bank of the first group only for logging. It
						// assumes the reply has at least one group and that group has at least one
						// bank.
						String bankIntroTitle = bankCardBean.getResult().get(0).getBanklist().get(0).getBankIntro();
						Log.d("返回的结果", bankIntroTitle);

						adapter = new ChooseBankAdapter(
								ChooseBankActivity.this,
								list);
						lv_list_bank.setAdapter(adapter);

						// 展开每一组选项，否则只有点击的那组才会展开
						int count = lv_list_bank.getCount();
						// Every group starts collapsed, so getCount equals the number of groups.
						// For example, 3 groups expand indices 0, 1 and 2. Expanding inside the
						// loop does not change the count that was already read.
						for (int i = 0; i < count; i++) {
							lv_list_bank.expandGroup(i);
						}
						// 设置分组标志为不可见
						lv_list_bank.setGroupIndicator(null);

					}
				});
	}

	@Override
	public void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		lv_list_bank = (ExpandableListView) findViewById(R.id.lv_list_bank);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText("选择银行");

		// 设置没有父条目的点击事件的无效
		lv_list_bank
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Returning true consumes the group click, so the user can never collapse a
					// group.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		//设置子条目的点击事件的监听
		lv_list_bank.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// For example, groupPosition 1 and childPosition 2 read the third bank of the second
			// group in list, the same item the adapter drew at that row.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// 取出银行简称、银行卡的种类和支行代码
				String bankIntro = list.get(groupPosition).getBanklist().get(childPosition).getBankIntro();
				String bankType = list.get(groupPosition).getBanklist().get(childPosition).getBankType();
				String lineNumber = list.get(groupPosition).getBanklist().get(childPosition).getLineNumber();

				//把简称和内容传过去，
				Intent intent = new Intent();
				intent.putExtra(BANK_INTRO, bankIntro);
				intent.putExtra(BANK_TYPE, bankType);
				intent.putExtra(LINE_NUMBER, lineNumber);
				//保存的数据
				setResult(RESULT_OK,intent);
				
				// setResult runs before finish, so the caller's onActivityResult gets RESULT_OK
				// with the three extras.
				finish();

				return true;
			}
		});
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Closing here sets no result, so the caller gets RESULT_CANCELED and keeps its earlier
		// bank choice.
		case R.id.tv_back:
			finish();

		}
	}

}
