/*
 * Hooks the parent adapter's delete and modify actions for this activity type to the shared
 * helpers in BasicConfigUtils. It passes this type's own id key, delete endpoint and edit screen.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifyConsumerSubActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 消费满减
 * 点击修改，删除
 * */
public class ConsumerSubAdapter extends AllActivityBaseAdapter {

    public ConsumerSubAdapter(Context context, List<CouponBean.Result> list) {
        super(context, list);
    }

    @Override
    public void dialogDelete(int position) {
        // The super call runs first, and only then is the inherited result field read for the
        // row's id.
        super.dialogDelete(position);
        BasicConfigUtils.showDeleteDialogDelete(context, result, position, "lessSpendingId", result.id, ActivityDelete.CONSUMER_SUB_DELETE, this, list);
    }

    @Override
    public void modifyData(int position) {
        super.modifyData(position);
        BasicConfigUtils.modifyItem(result, context, ModifyConsumerSubActivity.class, "modifyConsumerSubResult", position, list);
    }
}
