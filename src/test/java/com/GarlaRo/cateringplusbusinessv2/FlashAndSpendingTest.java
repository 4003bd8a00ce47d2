/*
 * Drives the flash-sale and spending-discount screens through a full round trip: fill and validate
 * the add form, save it to the test server, find the row in the list screen, edit it, and delete
 * it. Both tests build on the FormTest helpers. Each step reads back the server record to check
 * what was stored. The order matters because the id saved by the add step is what the edit and
 * delete checks look up.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.ActivitiesPriceActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AddConsumerSubActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AddFlashSaleActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ConsumerSubActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentCounsmsubLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentFlashSaleLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteConsubActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteFlashSelaActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FlashSaleActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyConsumerSubActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyFlashSaleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flash sales and spending discounts: list, add, edit, delete. */
public class FlashAndSpendingTest extends FormTest {
    @Test
    public void flashSalesAreAddedListedEditedAndDeleted() {
        approvedMerchant();
        AddFlashSaleActivity form = start(AddFlashSaleActivity.class);
        // The flash-sale form hides the use_time row, so the test never fills it.
        assertEquals(View.GONE, form.findViewById(R.id.use_time).getVisibility());
        takePicture(form);
        chooseFirstStore(form);
        type(form, R.id.tv_theme, "午市特价");
        write(form, R.id.content, ContentWriteFlashSelaActivity.class, "十一点到两点特价");
        write(form, R.id.choise, ContentFlashSaleLimitActivity.class, "堂食可用");
        // Saving before any time is set is rejected with the no-time toast. The theme, content and
        // limit are already filled at this point.
        assertEquals("你还没选择时间", commit(form));
        // An end a year before the start gives the wrong-time toast. The valid time on the next
        // call replaces it on the same form.
        activityTime(form, R.id.time, false);
        assertEquals("你选择的时间有误，请重新选择", commit(form));
        activityTime(form, R.id.time, true);
        choosePackage(form, R.id.taocang);
        assertEquals("双人套餐", ((TextView) form.findViewById(R.id.tv_taocang)).getText().toString());
        assertSigned("/api/packages/package/getPackageList", "YOUR_APP_SECRET");
        type(form, R.id.tv_price, "68");
        // With server.garbled set, the save reports an add failure. The next assertion checks that
        // the loading state is cleared again, so the same form can retry and succeed once the flag
        // is reset.
        server.garbled = true;
        assertEquals("添加失败", commit(form));
        assertFalse(loading());
        server.garbled = false;
        assertEquals("保存成功", commit(form));
        Map<String, Object> saved = server.find("limitedPreferential", "title", "午市特价");
        String id = (String) saved.get("id");
        assertEquals("801", saved.get("packageId"));
        assertEquals("68", saved.get("price"));
        // starTime is stored as date plus hours and minutes, with no seconds, for example
        // "2024-05-01 11:00".
        assertTrue(saved.get("starTime").toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        FlashSaleActivity list = start(FlashSaleActivity.class);
        ListView rows = loaded(list, R.id.lv_flash_sale_all);
        // Position 1 holds the new item. The same index is used for the edit and delete steps
        // below.
        assertEquals("午市特价", ((TextView) row(rows, 1).findViewById(R.id.tv_door_name)).getText().toString());
        Intent edit = editRow(list, rows, 1);
        ModifyFlashSaleActivity modify = start(ModifyFlashSaleActivity.class, edit);
        assertEquals("双人套餐", ((TextView) modify.findViewById(R.id.tv_taocang)).getText().toString());
        assertEquals("68", ((TextView) modify.findViewById(R.id.tv_price)).getText().toString());
        // Only the price is changed. The next three checks prove the package id and start time
        // carried over from the edit intent unchanged.
        type(modify, R.id.tv_price, "58");
        assertEquals("保存成功", commit(modify));
        assertEquals("58", field("limitedPreferential", id, "price"));
        assertEquals("801", field("limitedPreferential", id, "packageId"));
        assertEquals(saved.get("starTime"), field("limitedPreferential", id, "starTime"));

        // The rows from the list screen are still attached, so the delete runs from the same list.
        // It must leave no record with the saved id.
        deleteRow(rows, 1);
        assertNull(server.find("limitedPreferential", "id", id));
    }

    /**
     * Opens the amount screen through the form's own request. It first checks that an empty commit
     * gives the no-amount toast, then switches to the full-and-less mode, enters the two amounts
     * with et_sale cleared, and hands the result back to the form.
     */
    private static void amounts(AddConsumerSubActivity form, String full, String less) {
        click(form, R.id.price);
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        ActivitiesPriceActivity price = start(ActivitiesPriceActivity.class, request);
        type(price, R.id.et_price, "");
        type(price, R.id.et_price_sale, "");
        click(price, R.id.bt_commit);
        assertEquals("你还没有输入金额", toast());
        // The store_money_sale row only shows after tv_switch, so the two amounts are typed after
        // the switch.
        click(price, R.id.tv_switch);
        assertEquals(View.VISIBLE, price.findViewById(R.id.store_money_sale).getVisibility());
        type(price, R.id.et_price, full);
        type(price, R.id.et_price_sale, less);
        type(price, R.id.et_sale, "");
        click(price, R.id.bt_commit);
        answer(form, shadowOf(price).getResultIntent());
    }

    @Test
    public void spendingDiscountsAreAddedListedEditedAndDeleted() {
        approvedMerchant();
        AddConsumerSubActivity form = start(AddConsumerSubActivity.class);
        takePicture(form);
        chooseFirstStore(form);
        type(form, R.id.tv_theme, "满百减二十");
        write(form, R.id.content, ContentWriteConsubActivity.class, "消费满一百减二十");
        write(form, R.id.choise, ContentCounsmsubLimitActivity.class, "不与其他优惠同享");
        // A date offset of 0 years picks today, which the spending form accepts as its validity
        // date.
        pickDate(form, R.id.time, 0);
        // The price screen is started on its own, without the switch. Entering 100 and 30 there
        // still returns a PRICE_SALE of "0", so the reduction only counts in the switched mode.
        ActivitiesPriceActivity noDiscount = start(ActivitiesPriceActivity.class);
        type(noDiscount, R.id.et_price, "100");
        type(noDiscount, R.id.et_price_sale, "30");
        click(noDiscount, R.id.bt_commit);
        assertEquals("0", shadowOf(noDiscount).getResultIntent().getStringExtra(ActivitiesPriceActivity.PRICE_SALE));
        // A reduction of 120 on a threshold of 100 passes the amount screen. It is the form's save
        // that rejects it, with the toast saying the amount given exceeds the threshold.
        amounts(form, "100", "120");
        assertEquals("消费送的金额比满的多哦", commit(form));
        amounts(form, "100", "20");
        // The form's price line joins both amounts, for example threshold 100 and reduction 20
        // give "消费满100送20".
        assertEquals("消费满100送20", ((TextView) form.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("保存成功", commit(form));
        Map<String, Object> saved = server.find("lessSpending", "title", "满百减二十");
        String id = (String) saved.get("id");
        assertEquals("100", saved.get("howFull"));
        assertEquals("false", saved.get("type"));

        ConsumerSubActivity list = start(ConsumerSubActivity.class);
        ListView rows = loaded(list, R.id.lv_consumer_all);
        assertEquals("满百减二十", ((TextView) row(rows, 1).findViewById(R.id.tv_door_name)).getText().toString());
        Intent edit = editRow(list, rows, 1);
        // The edit button on a spending row must start the spending modify screen, not another
        // activity's.
        assertEquals(ModifyConsumerSubActivity.class.getName(), edit.getComponent().getClassName());
        ModifyConsumerSubActivity modify = start(ModifyConsumerSubActivity.class, edit);
        assertEquals("满百减二十", ((TextView) modify.findViewById(R.id.tv_theme)).getText().toString());
        type(modify, R.id.tv_theme, "满百立减二十");
        assertEquals("保存成功", commit(modify));
        // After only the title changes, howFull 100, howLess 20 and type "false" must survive the
        // update.
        assertEquals("满百立减二十", field("lessSpending", id, "title"));
        assertEquals("100", field("lessSpending", id, "howFull"));
        assertEquals("20", field("lessSpending", id, "howLess"));
        assertEquals("false", field("lessSpending", id, "type"));

        deleteRow(rows, 1);
        assertNull(server.find("lessSpending", "id", id));
    }
}
