/*
 * Tests the store list, the new-store form and the edit form against the server's stores table.
 * The list test adds a third store, copied from a seeded one with a new id and state, so that each
 * badge colour can be checked, also when a used row is passed back into getView. The form tests
 * fill the fields in the order the commit checks them. Robolectric only records activities started
 * for a result, so the tests answer the category, address, picture and crop steps by hand. Each
 * test ends by reading what the server stored.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.DoorEditorActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.DoorsManagerActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FindAddressActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.JoinShopActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.NewDoorStoreActivity;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stores: list, add and edit. */
public class StoresTest extends AppTest {
    @Test
    public void theListShowsEachStoreWithTheBadgeOfItsState() {
        approvedMerchant();
        // The copy keeps the seeded store's other fields, so only its id, state code and state
        // text differ.
        Map<String, Object> unsent = new java.util.HashMap<String, Object>(server.find("stores", "storeId", "2002"));
        unsent.put("storeId", "2003");
        unsent.put("busStateDic", "10071003");
        unsent.put("busStateValue", "未提交");
        server.table("stores").add(unsent);
        DoorsManagerActivity screen = start(DoorsManagerActivity.class);
        ListView stores = list(screen, R.id.lv_door_all);
        waitFor(() -> stores.getAdapter() != null);
        View approved = row(stores, 1);
        assertEquals("老街火锅", ((TextView) approved.findViewById(R.id.tv_door_name)).getText().toString());
        assertEquals("解放碑步行街1号", ((TextView) approved.findViewById(R.id.tv_door_address)).getText().toString());
        assertEquals(View.VISIBLE, approved.findViewById(R.id.tv_shen_status_yes).getVisibility());
        assertEquals("审核通过", ((TextView) approved.findViewById(R.id.tv_shen_status_yes)).getText().toString());
        assertSigned("/api/stores/store/getAllStoreList", "SIGN_SECRET_PLACEHOLDER");
        // Passing the approved row back as the convertView checks that the adapter resets each
        // badge: for the store under review the green badge must be hidden again and the yellow
        // one shown.
        View reused = stores.getAdapter().getView(2, approved, stores);
        assertEquals(View.GONE, reused.findViewById(R.id.tv_shen_status_yes).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_shen_status_yellow).getVisibility());
        assertEquals("审核中", ((TextView) reused.findViewById(R.id.tv_shen_status_yellow)).getText().toString());
        // A fresh row from position 1 is reused for the added store, whose badge must be red with
        // the not-submitted text.
        View red = stores.getAdapter().getView(3, row(stores, 1), stores);
        assertEquals(View.GONE, red.findViewById(R.id.tv_shen_status_yes).getVisibility());
        assertEquals(View.VISIBLE, red.findViewById(R.id.tv_shen_status_red).getVisibility());
        assertEquals("未提交", ((TextView) red.findViewById(R.id.tv_shen_status_red)).getText().toString());

        // Merchant 1002 has no store in the list, so the empty view must become visible.
        loggedIn("1002", "opened", "13800000004");
        DoorsManagerActivity none = start(DoorsManagerActivity.class);
        waitFor(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the hour-minute picker for a field and confirms its preset time. It then waits until
     * the dialog fragment is gone, so the next pick cannot find the old fragment under the same
     * tag.
     */
    private static void pickTime(NewDoorStoreActivity screen, int field) {
        click(screen, field);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("hour_minute") != null);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("hour_minute");
        picker.getDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("hour_minute") == null);
    }

    /**
     * Clears toasts so that the wait ends at the toast caused by this tap, then returns that
     * toast.
     */
    private static String commit(android.app.Activity screen) {
        ShadowToast.reset();
        click(screen, R.id.bt_commit);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void aNewStoreTakesItsCategoryAddressHoursPhonesAndPictures() {
        approvedMerchant();
        DoorsManagerActivity list = start(DoorsManagerActivity.class);
        click(list, R.id.tv_other);
        assertEquals(NewDoorStoreActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        NewDoorStoreActivity screen = start(NewDoorStoreActivity.class);
        // Each commit is tried with one more field filled, and the toast names the first check
        // that still fails: first the name, then the category.
        assertEquals("门店没有输入", commit(screen));
        type(screen, R.id.et_name, "山城小面");
        assertEquals("你没有选择品类", commit(screen));

        click(screen, R.id.company_sort);
        // The category screen was started for a result, so the test starts it from the recorded
        // intent and later hands its result intent back through answer.
        JoinShopActivity sort = start(JoinShopActivity.class, shadowOf(screen).peekNextStartedActivityForResult().intent);
        ListView groups = (ListView) sort.findViewById(R.id.classify_mainlist);
        waitFor(() -> groups.getAdapter() != null);
        // Picking group 0 and then item 1 of the second list must show 小吃 in the form and, on
        // commit, store industryId 302.
        groups.performItemClick(null, 0, 0);
        ((ListView) sort.findViewById(R.id.classify_morelist)).performItemClick(null, 1, 1);
        answer(screen, shadowOf(sort).getResultIntent());
        assertEquals("小吃", ((TextView) screen.findViewById(R.id.et_zhi_name)).getText().toString());

        click(screen, R.id.company_address);
        FindAddressActivity finder = start(FindAddressActivity.class, shadowOf(screen).peekNextStartedActivityForResult().intent);
        // The search runs on the IME search action. The address and latitude asserted after commit
        // match what OneAddressGeocoder builds from the keyword: its prefix plus the text, and
        // 29.56.
        type(finder, R.id.keyWord, "较场口8号");
        ((TextView) finder.findViewById(R.id.keyWord)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ((ListView) finder.findViewById(R.id.map_list)).performItemClick(null, 0, 0);
        answer(screen, shadowOf(finder).getResultIntent());

        pickTime(screen, R.id.tv_time1);
        pickTime(screen, R.id.tv_time2);
        // A picked time is shown with a leading space before HH:mm.
        assertTrue(((TextView) screen.findViewById(R.id.tv_time1)).getText().toString().matches(" \\d\\d:\\d\\d"));
        type(screen, R.id.et_phone, "02360000010");
        // A seven-digit contact number fails the mobile-number check before the first-picture
        // check is reached.
        type(screen, R.id.et_phone_qita, "1380000");
        assertEquals("负责人电话必须是手机号码！", commit(screen));
        type(screen, R.id.et_phone_qita, "13800000010");
        assertEquals("门店首图没有上传哦", commit(screen));

        // The first picture goes through the popup's pictures entry, the gallery answer and the
        // crop answer before it is uploaded. Deleting it brings back the missing-picture refusal,
        // so it is taken a second time.
        click(screen, R.id.imageAdd);
        tapPopup(screen, screen, R.id.tv_pictures);
        answer(screen, new Intent().setData(picture()));
        answerCrop(screen);
        waitForToast("上传成功");
        click(screen, R.id.iv_delete);
        assertEquals("门店首图没有上传哦", commit(screen));
        click(screen, R.id.imageAdd);
        tapPopup(screen, screen, R.id.tv_pictures);
        answer(screen, new Intent().setData(picture()));
        answerCrop(screen);
        waitForToast("上传成功");

        // Two extra pictures are added through the grid's add button. Each pass waits for the grid
        // count to reach i + 1, copied into shown because the lambda needs an effectively final
        // value.
        for (int i = 0; i < 2; i++) {
            click(screen, R.id.iv_add);
            click(popup(), R.id.tv_pictures);
            answer(screen, new Intent().setData(picture()));
            answerCrop(screen);
            int shown = i + 1;
            waitFor(() -> ((GridView) screen.findViewById(R.id.gridview)).getAdapter() != null
                    && ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount() == shown);
        }
        // The stored store is found by name. It must be in state 10071002, point its first picture
        // at an upload the server holds, and list both extra pictures in accessory.
        assertEquals("提交成功，等待审核", commit(screen));
        Map<String, Object> store = server.find("stores", "busName", "山城小面");
        assertEquals("302", store.get("industryId"));
        assertEquals("重庆市渝中区较场口8号", store.get("storeAddress"));
        assertEquals("29.56", store.get("latitude"));
        assertEquals("10071002", store.get("busStateDic"));
        assertTrue(server.uploads.containsKey((String) store.get("storeFirstMap")));
        assertEquals(2, ((List<?>) store.get("accessory")).size());
    }

    @Test
    public void anEditOpensWithTheStoresValuesAndSavesThem() {
        approvedMerchant();
        // A saved latitude of 31.23 is set so the test can show that an edit keeps the store's own
        // 29.557 instead.
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "latitude", "31.23");
        DoorsManagerActivity list = start(DoorsManagerActivity.class);
        ListView stores = list(list, R.id.lv_door_all);
        waitFor(() -> stores.getAdapter() != null);
        // Tapping the first store opens the editor, which must show the store's name, its opening
        // time and one extra picture.
        stores.performItemClick(row(stores, 1), 1, 1);
        Intent edit = nextStarted(list);
        assertEquals(DoorEditorActivity.class.getName(), edit.getComponent().getClassName());
        DoorEditorActivity screen = start(DoorEditorActivity.class, edit);
        assertEquals("老街火锅", ((TextView) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("09:00", ((TextView) screen.findViewById(R.id.tv_time1)).getText().toString());
        assertEquals(1, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
        type(screen, R.id.et_name, "老街火锅总店");
        // Deleting the first picture stores an empty storeFirstMap while the one accessory stays.
        // Unlike the new-store form, the edit still commits without a first picture.
        click(screen, R.id.iv_delete);
        assertEquals("提交成功，等待审核", commit(screen));
        Map<String, Object> store = server.find("stores", "storeId", "2001");
        assertEquals("老街火锅总店", store.get("busName"));
        assertEquals("29.557", store.get("latitude"));
        assertEquals("301", store.get("industryId"));
        assertEquals("", store.get("storeFirstMap"));
        assertEquals(1, ((List<?>) store.get("accessory")).size());

        click(screen, R.id.imageAdd);
        tapPopup(screen, screen, R.id.tv_pictures);
        // Without a crop app the picked picture is uploaded as it is, and the upload still ends
        // with the success toast.
        answerWithoutCropApp(screen);
        waitForToast("上传成功");
    }

    @Test
    public void withoutACropAppANewStoresPicturesAreUploadedAsPicked() {
        approvedMerchant();
        NewDoorStoreActivity screen = start(NewDoorStoreActivity.class);
        click(screen, R.id.imageAdd);
        tapPopup(screen, screen, R.id.tv_pictures);
        answerWithoutCropApp(screen);
        waitForToast("上传成功");
        click(screen, R.id.iv_add);
        click(popup(), R.id.tv_pictures);
        answerWithoutCropApp(screen);
        waitFor(() -> ((GridView) screen.findViewById(R.id.gridview)).getAdapter() != null
                && ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount() == 1);
        // Both uncropped pictures reach the server, the first for the first-picture slot and the
        // second for the grid, so two uploads are held.
        assertEquals(2, server.uploads.size());
    }
}
