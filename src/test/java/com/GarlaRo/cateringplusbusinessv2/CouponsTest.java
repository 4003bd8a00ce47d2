/*
 * Tests the coupon and deduction-coupon screens against the backend server: list rows, the
 * validation order of the add form, edits that keep untouched fields, the editors' starting
 * content, and deletion. Each test acts as a logged-in merchant, starts screens directly, and
 * reads outcomes from the server's tables where it can. Helpers inherited from FormTest drive
 * pictures, stores, editors and dates. The assertions compare commit's result with the message
 * each save attempt produces.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.AddCouponActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AddCouponDiyongActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentCouponDIYongLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentCouponLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentCounsmsubLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentFlashSaleLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentHelpKIllLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentLimitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentLimitModifyActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteAutoActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteConsubActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteCouponActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteCouponDiyongActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteFlashSelaActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteHelpKillActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteModfityActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.CouponActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.CouponDiYOngActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyCouponActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyCouponDiyongActivity;
import com.GarlaRo.cateringplusbusinessv2.utils.RichEditor;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Coupons and deduction coupons: list, add, edit, delete. */
public class CouponsTest extends FormTest {
    /**
     * Opens a list screen as the approved merchant and waits for its adapter. It then settles,
     * because the list loads a second time, so the rows reflect the final load.
     */
    private static <T extends android.app.Activity> ListView listOf(Class<T> type, int list) {
        approvedMerchant();
        T screen = start(type);
        ListView rows = list(screen, list);
        waitFor(() -> rows.getAdapter() != null);
        settle();
        return rows;
    }

    @Test
    public void theCouponListShowsPictureTitleUsesAndState() {
        // Copies seeded coupon 601 as 602 with a different state value, so the list holds one row
        // of each state.
        Map<String, Object> ended = new java.util.HashMap<String, Object>(server.find("coupons", "id", "601"));
        ended.put("id", "602");
        ended.put("state", "10091009");
        server.table("coupons").add(ended);
        ListView rows = listOf(CouponActivity.class, R.id.lv_coupon_all);
        // Row 2 holds the copy, whose state hides the tv_goon label.
        View row = row(rows, 2);
        assertEquals(View.GONE, row.findViewById(R.id.tv_goon).getVisibility());
        // Passing row 2's view as convertView checks that the adapter makes the label visible
        // again when it reuses a view.
        row = rows.getAdapter().getView(1, row, rows);
        assertEquals("午市八折", ((TextView) row.findViewById(R.id.tv_door_name)).getText().toString());
        assertEquals("已领:3次", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_goon).getVisibility());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_goon)).getText().toString());
    }

    @Test
    public void aNewCouponIsCheckedThenSaved() {
        approvedMerchant();
        AddCouponActivity form = start(AddCouponActivity.class);
        // Each commit below is made with one more field filled, and the expected message is the
        // next failing check. This pins the order: picture, store, theme, the 20-character theme
        // limit, content, discount, limits, date.
        assertEquals("图片没有上传哦", commit(form));
        takePicture(form);
        assertEquals("你还没有选择门店", commit(form));
        chooseFirstStore(form);
        assertEquals("老街火锅", ((TextView) form.findViewById(R.id.tv_store)).getText().toString());
        // Choosing a store sent a signed request for the store list.
        assertSigned("/api/stores/store/getAllStoreList", "SIGN_SECRET_PLACEHOLDER");
        assertEquals("你还没有填写活动主题", commit(form));
        type(form, R.id.tv_theme, "这是一个超过二十个字的活动主题所以不能够通过检查的");
        assertEquals("活动主题最多只能20个字符哦", commit(form));
        type(form, R.id.tv_theme, "周末八五折");
        assertEquals("你还没有选择活动内容", commit(form));
        write(form, R.id.content, ContentWriteCouponActivity.class, "全场菜品八五折");
        // A lone "." is reported as a missing discount, and 10 is refused by the upper-limit
        // check.
        type(form, R.id.tv_price, ".");
        assertEquals("你还没有填写折扣比例哦", commit(form));
        type(form, R.id.tv_price, "10");
        assertEquals("折扣比例不能大于10哦！", commit(form));
        type(form, R.id.tv_price, "8.5");
        assertEquals("你还没选择使用限制", commit(form));
        write(form, R.id.choise, ContentCouponLimitActivity.class, "每桌限用一张");
        assertEquals("你还没选择时间", commit(form));
        // Offset -1 yields a date the form refuses as not after now; offset 0 passes.
        pickDate(form, R.id.time, -1);
        assertEquals("选择有效期必须在当前时间之后哦！", commit(form));
        pickDate(form, R.id.time, 0);
        assertEquals("保存成功", commit(form));
        // The saved record is found by title. storeIds holds the first seeded store, and the image
        // path must be a file the server received as an upload.
        Map<String, Object> saved = server.find("coupons", "title", "周末八五折");
        assertEquals("8.5", saved.get("discount"));
        assertEquals("2001", saved.get("storeIds"));
        assertTrue(text(saved.get("content")).contains("全场菜品八五折"));
        assertTrue(text(saved.get("limitations")).contains("每桌限用一张"));
        assertTrue(server.uploads.containsKey((String) saved.get("image")));
        assertOverTls("/api/activities/coupons/insertOrUpdateCoupons");
    }

    @Test
    public void aCouponEditOpensWithItsValuesAndKeepsTheUnchangedOnes() {
        approvedMerchant();
        CouponActivity list = start(CouponActivity.class);
        ListView rows = list(list, R.id.lv_coupon_all);
        waitFor(() -> rows.getAdapter() != null);
        // The intent from editRow opens the edit form for row 1, which is seeded coupon 601.
        Intent edit = editRow(list, rows, 1);
        ModifyCouponActivity form = start(ModifyCouponActivity.class, edit);
        assertEquals("午市八折", ((TextView) form.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals("8", ((EditText) form.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(form.findViewById(R.id.tv_price).hasOnClickListeners());
        type(form, R.id.tv_theme, "午市七五折");
        // A cleared discount hits the same empty check as in the add form.
        type(form, R.id.tv_price, "");
        assertEquals("你还没有填写折扣比例哦", commit(form));
        type(form, R.id.tv_price, "7.5");
        write(form, R.id.choise, ContentLimitModifyActivity.class, "工作日可用");
        // Only title, discount and limitations were changed, so content and image must keep their
        // seeded values after the save.
        assertEquals("保存成功", commit(form));
        assertEquals("午市七五折", field("coupons", "601", "title"));
        assertEquals("7.5", field("coupons", "601", "discount"));
        assertEquals("<p>午市全场八折</p>", field("coupons", "601", "content"));
        assertEquals("/Upload/coupon1.png", field("coupons", "601", "image"));
        assertTrue(text(field("coupons", "601", "limitations")).contains("工作日可用"));
    }

    @Test
    public void theEditorsOpenWithTheirTemplateOrTheContentTheyEdit() {
        // Every limitation editor opened without extras starts with a bulleted template.
        Class<?>[] limits = {ContentLimitActivity.class, ContentCouponLimitActivity.class,
                ContentCouponDIYongLimitActivity.class, ContentFlashSaleLimitActivity.class,
                ContentCounsmsubLimitActivity.class, ContentHelpKIllLimitActivity.class};
        for (Class<?> limit : limits) {
            android.app.Activity editor = start(limit.asSubclass(android.app.Activity.class));
            assertTrue(limit.getSimpleName(), ((RichEditor) editor.findViewById(R.id.et_feedback)).getText().toString().trim().startsWith("•"));
        }
        Class<?>[] writers = {ContentWriteActivity.class, ContentWriteCouponActivity.class,
                ContentWriteCouponDiyongActivity.class, ContentWriteFlashSelaActivity.class,
                ContentWriteConsubActivity.class, ContentWriteAutoActivity.class, ContentWriteHelpKillActivity.class};
        for (Class<?> writer : writers) {
            Class<? extends android.app.Activity> type = writer.asSubclass(android.app.Activity.class);
            // Each content editor starts with its template when opened plain. With the
            // modifyContent extra it shows that HTML as text instead.
            RichEditor fresh = (RichEditor) start(type).findViewById(R.id.et_feedback);
            assertTrue(writer.getSimpleName(), fresh.getText().toString().trim().startsWith("由商家"));
            RichEditor edited = (RichEditor) start(type, new Intent().putExtra("modifyContent", "<p>午市全场八折</p>"))
                    .findViewById(R.id.et_feedback);
            // Only the text survives; the <p> markup is not shown.
            assertEquals(writer.getSimpleName(), "午市全场八折", edited.getText().toString().trim());
        }
    }

    @Test
    public void aCouponIsDeletedAfterTheQuestion() {
        ListView rows = listOf(CouponActivity.class, R.id.lv_coupon_all);
        // Deleting row 1 goes through a confirmation question before coupon 601 leaves the server
        // table.
        deleteRow(rows, 1);
        assertNull(server.find("coupons", "id", "601"));
    }

    @Test
    public void deductionCouponsAreAddedListedEditedAndDeleted() {
        approvedMerchant();
        AddCouponDiyongActivity form = start(AddCouponDiyongActivity.class);
        takePicture(form);
        chooseFirstStore(form);
        type(form, R.id.tv_theme, "满百抵二十");
        write(form, R.id.content, ContentWriteCouponDiyongActivity.class, "到店抵扣二十元");
        type(form, R.id.tv_price, "20");
        write(form, R.id.choise, ContentCouponDIYongLimitActivity.class, "满百可用");
        pickDate(form, R.id.time, 0);
        assertEquals("保存成功", commit(form));
        // The new record's id is read back so the later edit and the deletion can be checked
        // against it.
        String id = (String) server.find("arrivedCoupons", "title", "满百抵二十").get("id");

        CouponDiYOngActivity list = start(CouponDiYOngActivity.class);
        ListView rows = list(list, R.id.lv_diyong_all);
        waitFor(() -> rows.getAdapter() != null);
        // settle lets the second load finish, so row 1 is the newly added coupon.
        settle();
        assertEquals("满百抵二十", ((TextView) row(rows, 1).findViewById(R.id.tv_door_name)).getText().toString());
        ModifyCouponDiyongActivity edit = start(ModifyCouponDiyongActivity.class, editRow(list, rows, 1));
        assertEquals("20", ((TextView) edit.findViewById(R.id.tv_price)).getText().toString());
        type(edit, R.id.tv_price, "30");
        // Price and content change here, while limitations must stay as first saved.
        write(edit, R.id.content, ContentWriteModfityActivity.class, "到店抵扣三十元");
        assertEquals("保存成功", commit(edit));
        assertEquals("30", field("arrivedCoupons", id, "price"));
        assertTrue(text(field("arrivedCoupons", id, "content")).contains("三十"));
        assertTrue(text(field("arrivedCoupons", id, "limitations")).contains("满百可用"));
        // The writer is started with the exact intent the plain coupon form sends. It must show
        // the coupon template, not the deduction content edited above.
        AddCouponActivity coupon = start(AddCouponActivity.class);
        click(coupon, R.id.content);
        android.app.Activity editor = start(ContentWriteCouponActivity.class,
                org.robolectric.Shadows.shadowOf(coupon).peekNextStartedActivityForResult().intent);
        assertEquals("由商家发起折扣活动，选择参与折扣的活动商品以及数量，并设置活动折扣。",
                ((RichEditor) editor.findViewById(R.id.et_feedback)).getText().toString().trim());

        // rows still belongs to the deduction list started above; deleting row 1 removes the
        // record with the saved id.
        deleteRow(rows, 1);
        assertNull(server.find("arrivedCoupons", "id", id));
    }
}
