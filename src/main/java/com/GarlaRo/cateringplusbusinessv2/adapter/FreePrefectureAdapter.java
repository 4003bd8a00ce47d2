/*
 * Gives the custom-offer list its delete and modify targets on top of the shared activity base
 * adapter. Delete sends the key "customizeId" with result.id and AUTO_ACTIVITY_DELETE. Modify
 * opens ModifFreePrefectureActivity under the key "modifyAutoSubResult".
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifFreePrefectureActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 自定义优惠
 * 点击修改，删除
 * */
public class FreePrefectureAdapter extends AllActivityBaseAdapter{

    public FreePrefectureAdapter(Context context, List<CouponBean.Result> list) {
        super(context, list);
    }

    @Override
    public void dialogDelete(int position) {
        // No super.dialogDelete call comes before this, so the base-class delete hook does not run
        // for this list.
        BasicConfigUtils.showDeleteDialogDelete(context,result,position,"customizeId",result.id, ActivityDelete.AUTO_ACTIVITY_DELETE,this,list);
    }

    @Override
    public void modifyData(int position) {
        super.modifyData(position);
        // Here the base-class modify hook does run first, before result is read.
        BasicConfigUtils.modifyItem(result,context, ModifFreePrefectureActivity.class,"modifyAutoSubResult",position,list);
    }
}
