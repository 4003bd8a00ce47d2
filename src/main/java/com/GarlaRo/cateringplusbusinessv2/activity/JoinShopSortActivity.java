/*
 * A two-level category picker used in the registration flow. fromData posts a signed request, and
 * on success lists the top-level categories on the left with the first highlighted. Tapping a left
 * row shows its children on the right. Tapping a child sets the SORT and INDUS_ID result, saves
 * the name and id to the "hangye" preferences, and opens RigsiterActivity. It does not finish, so
 * back from there returns here. The right title action opens the shop handbook.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.ChooseMainAdapter;
import com.GarlaRo.cateringplusbusinessv2.adapter.ChooseMoreAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.ChooseSortBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * @Description 选择品类
 * @fileName JoinShopSortActivity.java
 * 
 */
public class JoinShopSortActivity extends BaseActivity implements View.OnClickListener {
	private ListView mainlist;
	private ListView morelist;

	/**
	 * Null until the request succeeds. The left-row handler reads it by position, and that handler
	 * can only fire once onSuccess has set the adapter.
	 */
	private List<ChooseSortBean.Result> mainList;
	private List<ChooseSortBean.Children> childList;

	private ChooseMainAdapter mainAdapter;
	private ChooseMoreAdapter moreAdapter;

	private int postions;

	private TextView tv_back;

	private TextView tv_other;

	private TextView tv_content;

	/**
	 * Keys of the result extras set when a child category is picked.
	 */
	protected static final String SORT = "SORT";
	protected static final String INDUS_ID = "INDUS_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_joinshop);
		setBasicUI();
		initViews();
		addListeners();
		fromData();
	}

	@Override
	public void initViews() {
		// 标题
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_other.setText("开店手册");
		// Unlike the plain picker, this screen shows the right title action, labelled as the shop
		// handbook.
		tv_other.setVisibility(View.VISIBLE);
		tv_content = (TextView) findViewById(R.id.tv_content);

		tv_content.setText("选择品类");

		mainlist = (ListView) findViewById(R.id.classify_mainlist);
		morelist = (ListView) findViewById(R.id.classify_morelist);

		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				List<ChooseSortBean.Children> lists = mainList.get(position).getChildren();
				initAdapter(lists);
				// The adapter holds the highlighted position itself, so it is updated and redrawn
				// here. Without this the highlight stays on row 0.
				mainAdapter.setSelectItem(position);
				mainAdapter.notifyDataSetChanged();
			}
		});
		mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Rebuilt on every left-row tap. The child listener captures lists, so a right-side position
	 * always indexes the category currently shown.
	 */
	public void initAdapter(final List<ChooseSortBean.Children> lists) {
		moreAdapter = new ChooseMoreAdapter(this, lists);
		morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
		morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long itemid) {
				Intent intent = new Intent();
				ChooseSortBean.Children mChildren = lists.get(position);
				String indusId = mChildren.getId();
				String name = mChildren.getName();
				intent.putExtra(SORT, name);
				intent.putExtra(INDUS_ID, indusId);
				// The result is set even though this screen stays open; it is delivered only when
				// the screen later finishes.
				JoinShopSortActivity.this.setResult(RESULT_OK, intent);
				SharedPreferences sp = getSharedPreferences("hangye",
						MODE_PRIVATE);
				// Each value is committed through its own editor, so both are stored before the
				// registration screen starts and reads them.
				sp.edit().putString("IndustrySort", name).commit();
				sp.edit().putString("IndusId", indusId).commit();
				Intent registerIntent = new Intent(JoinShopSortActivity.this, RigsiterActivity.class);
				// The screen is not finished, so the user can come back from registration and pick
				// another category. Each pick overwrites the stored pair.
				startActivity(registerIntent);
			}
		});
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
		tv_other.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;

		case R.id.tv_other:
			// The handbook screen receives "Website" = 3 to choose which content it shows.
			this.startActivity(new Intent(this, OpenStoreHandbookActivity.class).putExtra("Website", 3));
			break;
		default:
			break;
		}
	}

	/** 品类的数据 */
	private void fromData() {
		// params and httpUtils are inherited from BaseActivity.
		String url = "http://shop.example/api/businesses/business/getIndustry";
		// The sign is the MD5 of "&android=android" followed by the key string, matching the
		// android body field sent with it.
		String sign = MD5Utils.md5("&android=android" + "YOUR_SIGN_KEY");
		params.addBodyParameter("android", "android");
		params.addBodyParameter("sign", sign);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the message is only logged, and the lists remain empty.
						Log.e("返回的信息", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> jsonStr) {
						Log.d("返回的信息", jsonStr.result);
						ChooseSortBean fromJson = new Gson().fromJson(
								jsonStr.result, ChooseSortBean.class);
						// An empty or unparseable body, or one without a result list, leaves the
						// screen untouched.
						if (fromJson == null || fromJson.result == null) {
							return;
						}
						mainList = fromJson.result;
						mainAdapter = new ChooseMainAdapter(JoinShopSortActivity.this, mainList);
						// The first row is highlighted, but its children appear only after a tap.
						mainAdapter.setSelectItem(0);
						mainlist.setAdapter(mainAdapter);
					}
				});
	}
}
