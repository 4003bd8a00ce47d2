/*
 * Gives the group-order list the same delete and modify handling as the other activity adapters.
 * Delete sends the key "fightAloneId" with result.id and ORDER_PING_DELETE. Modify opens
 * ModifyOrderPingActivity under the key "modifyOrderPingResult".
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifyOrderPingActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 拍单拼团
 * 点击修改，删除
 */

public class OrderPingAdapter extends AllActivityBaseAdapter{

    public OrderPingAdapter(Context context, List<CouponBean.Result> list) {
        super(context, list);
    }

    @Override
    public void dialogDelete(int position) {
        super.dialogDelete(position);
        // The inherited result is read only after the base-class delete hook has returned.
        BasicConfigUtils.showDeleteDialogDelete(context,result,position,"fightAloneId",result.id, ActivityDelete.ORDER_PING_DELETE,this,list);
    }

    @Override
    public void modifyData(int position) {
        super.modifyData(position);
        // The row position and the same shown list are handed to the helper together.
        BasicConfigUtils.modifyItem(result,context, ModifyOrderPingActivity.class,"modifyOrderPingResult",position,list);
    }
}
