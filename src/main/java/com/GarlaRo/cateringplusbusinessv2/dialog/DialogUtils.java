/*
 * Holds at most one spinner ProgressDialog per instance. showProgressDialog builds and shows it
 * while the field is null, and dismissProgressDialog dismisses whatever instance the field holds.
 */
package com.GarlaRo.cateringplusbusinessv2.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {
	/** 进度条 */
	public ProgressDialog progDialog = null;

	/**
	 * 显示进度条
	 * @param context
	 */
	public void showProgressDialog(Context context) {
		// A non-null field means a dialog was already built, so repeated calls never stack a
		// second one.
		if (progDialog == null) {
			progDialog = new ProgressDialog(context);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			// Back cannot close it; only dismissProgressDialog hides it.
			progDialog.setCancelable(false);
			progDialog.setMessage( "Loading...");
			progDialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

}
