/*
 * Hosts three tab fragments in one container and switches between them by hiding all fragments
 * that already exist, then adding the selected one on first use or showing it again. The field
 * position holds the selected tab; it is written by setSelect, saved and restored across
 * recreation, and reapplied in every onResume, so returning to the screen shows the last tab. The
 * back key closes the app only when it is pressed twice within two seconds.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.fragment.BusinessFragment;
import com.GarlaRo.cateringplusbusinessv2.fragment.HomeFragment;
import com.GarlaRo.cateringplusbusinessv2.fragment.PersonalFragment;
import com.GarlaRo.cateringplusbusinessv2.utils.StatusBarDarkModeUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

	private LinearLayout id_tab_home,id_tab_business,id_tab_myself,ll_main_page;
	private ImageView   id_tab_home_img,	id_tab_business_img,id_tab_myself_img;
	/**
	 * Each fragment is created the first time its tab is selected and then kept, so its state
	 * survives switching tabs.
	 */
	private Fragment  homefragment,businessfragment,myselffragment;
	private TextView tv_shouye,tv_business,tv_myself;
	/**
	 * 0 = home, 1 = business, 2 = personal; the default 0 makes the first onResume show the home
	 * tab.
	 */
	private int position=0;
	/**
	 * Starts at 0, so the first back press is always far more than 2000 ms later and only shows
	 * the toast.
	 */
	private long mExitTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		initView();
		setOnClickListener();
		// 设置Flyme状态栏字体颜色
		StatusBarDarkModeUtils.setMeizuStatusBarDarkIcon(this, true);

		// 设置MIUI状态栏字体颜色
		StatusBarDarkModeUtils.setMiuiStatusBarDarkMode(this,true);
	}
		/**
		 * 获取控件
		 */
		private void initView() {
			id_tab_home = (LinearLayout) findViewById(R.id.id_tab_home);
			id_tab_business = (LinearLayout) findViewById(R.id.id_tab_business);
			id_tab_myself = (LinearLayout) findViewById(R.id.id_tab_myself);
			ll_main_page=(LinearLayout)findViewById(R.id.ll_main_page);
			id_tab_home_img = (ImageView) findViewById(R.id.id_tab_home_img);
			id_tab_business_img = (ImageView) findViewById(R.id.id_tab_business_img);
			id_tab_myself_img = (ImageView) findViewById(R.id.id_tab_myself_img);
			tv_shouye = (TextView) findViewById(R.id.tv_shouye);
			tv_business = (TextView) findViewById(R.id.tv_business);
			tv_myself = (TextView) findViewById(R.id.tv_myself);
		}
		//Activity在回收后重建时调用这个方法
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			// The tab is reapplied here, and onResume calls setSelect again with the same position
			// right after.
			position = savedInstanceState.getInt("position");
			setSelect(position);
			super.onRestoreInstanceState(savedInstanceState);
		}
		//保存当前选中的位置
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			// Stored under the same key that onRestoreInstanceState reads back.
			outState.putInt("position",position);
		}
		/*
		 * 设置点击事件的监听
		 */
		private void setOnClickListener() {
			id_tab_home.setOnClickListener(this);
			id_tab_business.setOnClickListener(this);
			id_tab_myself.setOnClickListener(this);			
		}
	
		/*
		 * 选择
		 */
		private void setSelect(int tab) {
			//存储下当前选择的是第几个,维持状态
			 position=tab;
			 Bundle bundle=new Bundle();
			 // Only HomeFragment receives this bundle; getStringExtra returns null when the
			 // launching intent has no "result" extra, as with the intent built in LoginActivity.
			 bundle.putString("result", getIntent().getStringExtra("result"));
			// 布局的碎片
			FragmentManager fragmentManager = getSupportFragmentManager();
			// 开启事物
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// 隐藏碎片
			hideTransaction(transaction);
			// After hideTransaction, exactly one fragment is visible for tabs 0 to 2; any other
			// value leaves every fragment hidden but still commits.
			switch (tab) {
			case 0:
				if (homefragment == null) {
					homefragment = new HomeFragment();
					homefragment.setArguments(bundle);
					transaction.add(R.id.id_content, homefragment);
				}
				else {
					transaction.show(homefragment);
				}
				// setSelect only marks the chosen icon; clearing the other icons is done by
				// resetImg, which runs only from onClick.
				id_tab_home_img.setBackgroundResource(R.drawable.home_pressed);
				break;
			case 1:
				if (businessfragment == null) {
					businessfragment = new BusinessFragment();
					transaction.add(R.id.id_content, businessfragment);
				}
				else {
					transaction.show(businessfragment);
				}
				id_tab_business_img.setBackgroundResource(R.drawable.business_pressed); 
				break;
			case 2:
				if (myselffragment == null) {
					myselffragment = new PersonalFragment();
					transaction.add(R.id.id_content, myselffragment);
				}
				else {
					transaction.show(myselffragment);
				}
				id_tab_myself_img.setBackgroundResource(R.drawable.my_pressed);
				break;
			default:
				break;
			}
			transaction.commit();

		}

		/*
		 * 点击一个，就吧所有都隐藏，然后显示点击的那个
		 */
		private void hideTransaction(FragmentTransaction beginTransaction) {
		 
			if (homefragment != null) {
				beginTransaction.hide(homefragment);
			}
			if (businessfragment != null) {
				beginTransaction.hide(businessfragment);
			}
			if (myselffragment != null) {
				beginTransaction.hide(myselffragment);
			}
		 
		}
		/*
		 * 点击事件的触发
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
 	
		@Override
		public void onClick(View v) {
			// All icons and labels are dimmed first, then the clicked tab's icon is marked before
			// setSelect marks it again.
			resetImg();
			switch (v.getId()) {
			case R.id.id_tab_home:
				id_tab_home_img.setBackgroundResource(R.drawable.home_pressed);
				setSelect(0);
				break;
			case R.id.id_tab_business:
				id_tab_business_img.setBackgroundResource(R.drawable.business_pressed);
				setSelect(1);
				break;
			case R.id.id_tab_myself:
				id_tab_myself_img.setBackgroundResource(R.drawable.my_pressed);
				setSelect(2);
				break;
			default:
				break;
			} 
		}
		/**
		 * 将所有的图标设为暗色
		 */
		private void resetImg() {
			id_tab_home_img.setBackgroundResource(R.drawable.home);
			id_tab_business_img.setBackgroundResource(R.drawable.business);
			id_tab_myself_img.setBackgroundResource(R.drawable.my);
			tv_shouye.setTextColor(Color.parseColor("#808080"));
			tv_business.setTextColor(Color.parseColor("#808080"));
			tv_myself.setTextColor(Color.parseColor("#808080"));
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is always consumed here; every other key goes to the default handling.
			boolean ret = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Example: mExitTime 10000 and a press at 11500 give 1500 ms, which is not above
				// 2000, so finishAffinity closes this activity and the ones below it in the task
				// that share its affinity; a press at 13000 only shows the toast again and resets
				// the timer.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastStyle.showToastCorrect(this, "再按一次退出程序");
					mExitTime = System.currentTimeMillis();
				} else {
					finishAffinity();
				}
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
			}
			return ret;
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Runs on every return to the foreground and commits a new transaction for the current
			// tab; on first launch this is what adds HomeFragment.
			setSelect(position);
		}
	 
	}
