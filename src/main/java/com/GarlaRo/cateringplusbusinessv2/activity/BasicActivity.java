/*
 * Shows the activity_basic layout with no title bar and runs BaseActivity's setup hooks; the view
 * and listener hooks are empty, and the click switch has no cases, so clicks do nothing.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.GarlaRo.cateringplusbusinessv2.R;

public class BasicActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basic);
		setBasicUI();
		initViews();
		addListeners();
	}

	@Override
	public void initViews() {

	}

	@Override
	public void addListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
