/*
 * Gives the in-store voucher list the same delete and modify handling as the other activity
 * adapters. Delete sends the key "arrivedCouponsId" with result.id and COUPON_DIYONG_DELETE.
 * Modify opens ModifyCouponDiyongActivity under the key "modifyCouponResult".
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifyCouponDiyongActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 到店抵用券
 * 点击修改，删除
 */

public class CouponDiYOngAdapter extends AllActivityBaseAdapter {

    public CouponDiYOngAdapter(Context context, List<CouponBean.Result> list) {
        super(context, list);
    }

    @Override
    public void dialogDelete(int position) {
        super.dialogDelete(position);
        // The base-class hook runs first, and the inherited result is read only after it returns.
        BasicConfigUtils.showDeleteDialogDelete(context,result,position,"arrivedCouponsId",result.id, ActivityDelete.COUPON_DIYONG_DELETE,this,list);
    }

    @Override
    public void modifyData(int position) {
        super.modifyData(position);
        // The same list object the adapter shows is passed on, together with the row position.
        BasicConfigUtils.modifyItem(result,context, ModifyCouponDiyongActivity.class,"modifyCouponResult",position,list);
    }
}
