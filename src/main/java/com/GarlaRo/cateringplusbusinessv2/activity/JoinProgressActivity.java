/*
 * Shows the "application in progress" screen reached after applying to join. The back label only
 * closes it, while the login button opens LoginActivity and closes this screen. The order in
 * onCreate matters: the layout is set first, then initViews looks up its views, then addListeners
 * attaches click handling to them.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;

/**
 * @Description 申请入驻中
 * @fileName JoinProgressActivity.java
 * 
 */
public class JoinProgressActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_back;
	private Button bt_login;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_join_progress);
		
		setBasicUI();
		
		initViews();
		addListeners();
	}

	@Override
	public void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// The shared title bar's centre text is set in code, so the same layout id can carry a
		// different title on each screen.
		tv_content.setText("申请入驻进度");
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.bt_login:
			// Starting login and then finishing takes this screen off the back stack, so pressing
			// back in login does not land here again.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
