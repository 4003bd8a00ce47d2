/*
 * Gives the friends-help list the same delete and modify handling as the other activity adapters.
 * Delete sends the key "friendsHelpId" with result.id and HELP_KILLER_DELETE. Modify opens
 * ModifyHelpKillActivity under the key "modifyHelpKillResult".
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;

import com.GarlaRo.cateringplusbusinessv2.activity.ModifyHelpKillActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;

import java.util.List;

/**
 * 好友帮砍
 * 点击修改，删除
 */

public class FriendsKillAdapter extends AllActivityBaseAdapter{

    public FriendsKillAdapter(Context context, List<CouponBean.Result> list) {
        super(context, list);
    }

    @Override
    public void dialogDelete(int position) {
        super.dialogDelete(position);
        // The inherited result is read only after the base-class hook has returned.
        BasicConfigUtils.showDeleteDialogDelete(context,result,position,"friendsHelpId",result.id, ActivityDelete.HELP_KILLER_DELETE,this,list);
    }

    @Override
    public void modifyData(int position) {
        super.modifyData(position);
        // The row position and the shown list are passed together, so the helper sees the same
        // list object.
        BasicConfigUtils.modifyItem(result,context, ModifyHelpKillActivity.class,"modifyHelpKillResult",position,list);
    }
}
