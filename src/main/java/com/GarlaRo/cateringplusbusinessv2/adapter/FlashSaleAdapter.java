/*
 * Gives the flash-sale list the same delete and modify handling as the other activity adapters.
 * Delete sends the key "limitedPreferentialId" with result.id and FLASH_SALE_DELETE. Modify opens
 * ModifyFlashSaleActivity under the key "modifyFlashResult".
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifyFlashSaleActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 限时特惠
 * 点击修改，删除
 */

public class FlashSaleAdapter extends AllActivityBaseAdapter {

    public FlashSaleAdapter(Context context, List<CouponBean.Result> list) {
        super(context, list);
    }

    @Override
    public void dialogDelete(int position) {
        super.dialogDelete(position);
        // The inherited result is read only after the base-class delete hook has returned.
        BasicConfigUtils.showDeleteDialogDelete(context,result,position,"limitedPreferentialId",result.id, ActivityDelete.FLASH_SALE_DELETE,this,list);
    }

    @Override
    public void modifyData(int position) {
        super.modifyData(position);
        // The row position and the same list object the adapter shows go to the helper together.
        BasicConfigUtils.modifyItem(result,context, ModifyFlashSaleActivity.class,"modifyFlashResult",position,list);
    }
}
