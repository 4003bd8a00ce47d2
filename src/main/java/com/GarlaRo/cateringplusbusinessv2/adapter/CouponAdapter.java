/*
 * Wires the coupon list into the shared activity base adapter; only the delete and modify targets
 * are set here. Delete passes the key "couponsId" with result.id and the COUPON_DELETE action.
 * Modify opens ModifyCouponActivity under the key "modifyResult". Both calls hand over this
 * adapter's list.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifyCouponActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 优惠券
 * 点击修改，删除
 * */
public class CouponAdapter extends AllActivityBaseAdapter{

    public CouponAdapter(Context context, List<CouponBean.Result> list) {
        super(context, list);
    }

    @Override
    public void dialogDelete(int position) {
        super.dialogDelete(position);
        // result and list are inherited fields, and they are read only after the base-class hook
        // above has returned.
        BasicConfigUtils.showDeleteDialogDelete(context,result,position,"couponsId",result.id, ActivityDelete.COUPON_DELETE,this,list);
    }

    @Override
    public void modifyData(int position) {
        super.modifyData(position);
        // Position and list go to the helper together, so the helper works on the same list object
        // this adapter shows.
        BasicConfigUtils.modifyItem(result,context, ModifyCouponActivity.class,"modifyResult",position,list);
    }
}
