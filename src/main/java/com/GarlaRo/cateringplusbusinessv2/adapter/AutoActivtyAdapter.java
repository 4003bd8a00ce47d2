/*
 * Specialises the coupon list adapter so its delete and change buttons act on automatic
 * activities. Delete opens the BasicConfigUtils delete dialog keyed by customizeId with the
 * AUTO_ACTIVITY_DELETE type, and change opens ModifyAutoActibitActivity under the
 * modifyAutoSubResult key. Both rely on result having been set to the clicked row by the base
 * adapter's click handler.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifyAutoActibitActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 自动活动执行的操作
 * 
 */
public class AutoActivtyAdapter extends AllActivityBaseAdapter {

	public AutoActivtyAdapter(Context context, List<CouponBean.Result> list) {
		super(context, list);
	}

	@Override
	public void dialogDelete(int position) {
		BasicConfigUtils.showDeleteDialogDelete(context, result, position,
				"customizeId", result.id,
				ActivityDelete.AUTO_ACTIVITY_DELETE, this, list);
	}

	@Override
	public void modifyData(int position) {
		super.modifyData(position);
		BasicConfigUtils.modifyItem(result, context,
				ModifyAutoActibitActivity.class, "modifyAutoSubResult",
				position, list);
	}
}
