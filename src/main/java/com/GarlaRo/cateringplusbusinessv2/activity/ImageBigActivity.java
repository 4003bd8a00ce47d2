/*
 * Shows one picture full screen, loaded with Picasso from the URL passed in the "pictureMax"
 * intent extra, and closes when the picture is tapped.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.squareup.picasso.Picasso;

/**
 * @Description gallery照查看大图
 * @fileName ImageBigActivity.java
 * 
 */
public class ImageBigActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_big;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-less window feature has to be requested before setContentView, because Android
		// rejects feature requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagebog);
		setBasicUI();
		
		String pictureMax = getIntent().getStringExtra("pictureMax");
		// iv_big is looked up here, so it has to happen before addListeners and the Picasso load
		// below, which both use it.
		initViews();
		addListeners();
		// The img_false drawable shows until the download finishes.
		Picasso.with(this).load(pictureMax).placeholder(R.drawable.img_false).into(iv_big);
	}

	@Override
	public void initViews() {
		iv_big = (ImageView) findViewById(R.id.iv_big);
	}

	@Override
	public void addListeners() {
		iv_big.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_big:
			finish();
			break;
		default:
			break;
		}
	}
}
