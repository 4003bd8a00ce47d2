/*
 * Drives the add, list, edit and delete flows for friends-help bargains and group orders through
 * the FormTest helpers, checking each step's toast and the record the test server stored. Each
 * test creates a record in the add form and reads its id back from the server table. It then
 * reopens the record from the list screen's edit intent, saves changes, and finally deletes the
 * row and asserts the record is gone. The tiers helper runs the round trip to the price tier
 * screen: it follows the form's started-for-result intent, fills the tier screen and hands that
 * screen's result back to the form.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.AddHelpKillActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AddOrderIngActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentHelpKIllLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentLimitModifyActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteHelpKillActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteModfityActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.HelpKillActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyHelpKillActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyOrderPingActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.OrderPingActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.SettingsAddActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.SettingsFirstAddActivity;

import com.GarlaRo.cateringplusbusinessv2.adapter.HelpKillSetingsAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.SettingsPeopleMoneyBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends-help bargains and group orders, each from its list screen started directly. */
public class HelpKillAndGroupTest extends FormTest {
    /** Adds one price tier in the tier screen the row opens, after trying an empty one. */
    private static void tiers(android.app.Activity form, Class<? extends android.app.Activity> screenType,
                              String people, String price) {
        // Clicking the price row makes the form start the tier screen for a result. The started
        // intent is only peeked, and it is reused to launch that screen so the screen sees the
        // extras the form passed.
        click(form, R.id.price);
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        android.app.Activity screen = start(screenType, request);
        // Toasts are cleared so the next two reads see only the validation messages for an empty
        // people count and an empty price.
        ShadowToast.reset();
        click(screen, R.id.ll_add_new);
        // With nothing typed, the missing people count is reported first; the missing price is
        // reported only after the people count is filled, so the checks run in that order.
        assertEquals("你还没有输入人数", toast());
        type(screen, R.id.et_people, people);
        click(screen, R.id.ll_add_new);
        assertEquals("你还没有输入价格", toast());
        type(screen, R.id.et_price, price);
        click(screen, R.id.ll_add_new);
        // After a valid tier is added, tv_other closes the tier screen, and its result intent
        // answers the request the form started above.
        click(screen, R.id.tv_other);
        answer(form, shadowOf(screen).getResultIntent());
    }

    @Test
    public void bargainsAreAddedListedEditedAndDeleted() {
        approvedMerchant();
        AddHelpKillActivity form = start(AddHelpKillActivity.class);
        takePicture(form);
        chooseFirstStore(form);
        type(form, R.id.tv_theme, "三人砍价");
        write(form, R.id.content, ContentWriteHelpKillActivity.class, "邀请好友帮砍");
        // A commit before the activity time is chosen is refused, so the time check runs ahead of
        // the limits, package, tiers and use date.
        assertEquals("你还没有选择活动的时间", commit(form));
        activityTime(form, R.id.actime, true);
        write(form, R.id.choise, ContentHelpKIllLimitActivity.class, "每人限砍一次");
        choosePackage(form, R.id.taocang);
        tiers(form, SettingsFirstAddActivity.class, "3", "50");
        // Once a tier has come back, the price row shows a fixed confirmation text rather than the
        // numbers.
        assertEquals("你已设置人数与价格", ((TextView) form.findViewById(R.id.tv_price)).getText().toString());
        // With argument 0 the pick fails the rule that the use time must come after the activity
        // time; with 2 it passes.
        pickDate(form, R.id.time, 0);
        assertEquals("使用时间要大于活动时间哦！", commit(form));
        pickDate(form, R.id.time, 2);
        assertEquals("保存成功", commit(form));
        Map<String, Object> saved = server.find("friendsHelp", "title", "三人砍价");
        String id = (String) saved.get("id");
        // Tiers are saved under fiendsHelpSpreads, and the first one holds the typed people count
        // as a string.
        assertEquals("3", ((Map<?, ?>) ((List<?>) saved.get("fiendsHelpSpreads")).get(0)).get("peopleNumber"));

        HelpKillActivity list = start(HelpKillActivity.class);
        ListView rows = loaded(list, R.id.lv_killer);
        assertEquals("三人砍价", ((TextView) row(rows, 1).findViewById(R.id.tv_door_name)).getText().toString());
        // The edit intent is kept so the same record can be opened a second time below.
        Intent edit = editRow(list, rows, 1);
        ModifyHelpKillActivity modify = start(ModifyHelpKillActivity.class, edit);
        assertEquals("三人砍价", ((TextView) modify.findViewById(R.id.tv_theme)).getText().toString());
        type(modify, R.id.tv_theme, "三人砍到五折");
        assertEquals("保存成功", commit(modify));
        assertEquals("三人砍到五折", field("friendsHelp", id, "title"));
        // Changing only the title leaves the single saved tier in place.
        assertEquals(1, ((List<?>) server.find("friendsHelp", "id", id).get("fiendsHelpSpreads")).size());

        // Moving store 2002 to the head of the stores table makes chooseFirstStore pick it in the
        // second edit, which the storeIds check relies on.
        server.table("stores").add(0, server.find("stores", "storeId", "2002"));
        ModifyHelpKillActivity again = start(ModifyHelpKillActivity.class, edit);
        write(again, R.id.content, ContentWriteModfityActivity.class, "邀请三位好友");
        write(again, R.id.choise, ContentLimitModifyActivity.class, "每人限一次");
        // The modify screen uses SettingsAddActivity for tiers. Adding a 5-person tier brings the
        // record to two tiers, as checked below.
        tiers(again, SettingsAddActivity.class, "5", "30");
        // An adapter built over an empty list grows to one row after addItem, tested without being
        // attached to any list.
        HelpKillSetingsAdapter tierRows = new HelpKillSetingsAdapter(again, new java.util.ArrayList<CouponBean.FiendsHelpSpreads>());
        tierRows.addItem(new SettingsPeopleMoneyBean());
        assertEquals(1, tierRows.getCount());
        chooseFirstStore(again);
        assertEquals("保存成功", commit(again));
        assertEquals("2002", field("friendsHelp", id, "storeIds"));
        assertTrue(text(field("friendsHelp", id, "content")).contains("邀请三位好友"));
        assertTrue(text(field("friendsHelp", id, "limitations")).contains("每人限一次"));
        assertEquals(2, ((List<?>) server.find("friendsHelp", "id", id).get("fiendsHelpSpreads")).size());

        // The row is deleted through the list screen built before the edits, and the record is
        // then looked up by id to confirm it is gone.
        deleteRow(rows, 1);
        assertNull(server.find("friendsHelp", "id", id));
    }

    @Test
    public void groupOrdersAreAddedListedEditedAndDeleted() {
        approvedMerchant();
        AddOrderIngActivity form = start(AddOrderIngActivity.class);
        takePicture(form);
        chooseFirstStore(form);
        type(form, R.id.tv_theme, "两人拼团");
        write(form, R.id.content, ContentWriteActivity.class, "两人成团");
        activityTime(form, R.id.actime, true);
        // Here the price check runs after the activity time. The use-limit check comes last, after
        // the use date.
        assertEquals("你还没有设置拼团价格", commit(form));
        type(form, R.id.tv_price, "88");
        type(form, R.id.et_people_number, "2");
        choosePackage(form, R.id.taocang);
        pickDate(form, R.id.use_time, 2);
        assertEquals("你还没选择使用限制", commit(form));
        write(form, R.id.choise, ContentLimitActivity.class, "限堂食");
        assertEquals("保存成功", commit(form));
        Map<String, Object> saved = server.find("fightAlone", "title", "两人拼团");
        String id = (String) saved.get("id");
        // The people count and the id of the package chosen above are both stored as strings.
        assertEquals("2", saved.get("peoNumber"));
        assertEquals("801", saved.get("packageId"));

        OrderPingActivity list = start(OrderPingActivity.class);
        ListView rows = loaded(list, R.id.lv_ordering_all);
        ModifyOrderPingActivity modify = start(ModifyOrderPingActivity.class, editRow(list, rows, 1));
        assertEquals("88", ((TextView) modify.findViewById(R.id.tv_price)).getText().toString());
        type(modify, R.id.tv_price, "78");
        assertEquals("保存成功", commit(modify));
        assertEquals("78", field("fightAlone", id, "price"));
        // Changing the price leaves the saved people count unchanged.
        assertEquals("2", field("fightAlone", id, "peoNumber"));

        deleteRow(rows, 1);
        assertNull(server.find("fightAlone", "id", id));
    }
}
