/*
 * Tests package management. It covers the list with each package's item counts, creating a package
 * from pictures, a name and chosen items, editing that keeps untouched fields, deletion, adding a
 * single item, and picking a package for other forms. The seeded package with id 801 is what the
 * list, edit, delete and chooser tests start from. Private helpers open the list once it has
 * loaded, commit a screen and return its toast, and drive the item chooser.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.AddGoodsActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ChooseGoodsActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ChooseGoodsModifyActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ChooseOrderComboActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.GoodsManagerActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyGoodsActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.NewAddGoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Packages: list, add with its items, edit, delete, a new single item, choosing a package. */
public class GoodsTest extends AppTest {
    /**
     * Returns the package list only after its adapter is set, so callers can read rows right away.
     */
    private static GoodsManagerActivity packages() {
        approvedMerchant();
        GoodsManagerActivity screen = start(GoodsManagerActivity.class);
        waitFor(() -> list(screen, R.id.lv_goods_all).getAdapter() != null);
        return screen;
    }

    /**
     * Clears earlier toasts first, so the value returned is the one caused by this commit.
     */
    private static String commit(android.app.Activity screen) {
        ShadowToast.reset();
        click(screen, R.id.bt_commit);
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Taps items in the item chooser and confirms; what it returns. */
    private static Intent choose(Intent request, int... rows) {
        ChooseGoodsActivity chooser = start(ChooseGoodsActivity.class, request);
        ListView items = (ListView) chooser.findViewById(R.id.lv_goods);
        waitFor(() -> items.getAdapter().getCount() > 0);
        for (int row : rows) {
            items.performItemClick(null, row, row);
        }
        click(chooser, R.id.tv_other);
        return shadowOf(chooser).getResultIntent();
    }

    @Test
    public void theListShowsEachPackageWithItsItems() {
        View row = row(list(packages(), R.id.lv_goods_all), 1);
        assertEquals("双人套餐", ((TextView) row.findViewById(R.id.tv_door_name)).getText().toString());
        // Each item's name is followed by its count in brackets, and items are joined with no
        // separator.
        assertEquals("毛肚 (2)土豆片 (1)", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // Another merchant with no packages gets the no-data view instead of rows.
        loggedIn("1002", "opened", "13800000004");
        GoodsManagerActivity none = start(GoodsManagerActivity.class);
        waitFor(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewPackageTakesItsPicturesNameAndChosenItems() {
        GoodsManagerActivity list = packages();
        click(list, R.id.tv_other);
        assertEquals(AddGoodsActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        AddGoodsActivity screen = start(AddGoodsActivity.class);
        assertEquals("图片没有上传哦", commit(screen));
        click(screen, R.id.ll_take_photos);
        // The main picture goes through the popup and a crop answer before rl_photos shows. The
        // second picture, added via iv_add, ends up in the grid. The saved record later has one
        // accessory.
        tapPopup(screen, screen, R.id.tv_pictures);
        answer(screen, new Intent().setData(picture()));
        answerCrop(screen);
        waitFor(() -> screen.findViewById(R.id.rl_photos).getVisibility() == View.VISIBLE);
        click(screen, R.id.iv_add);
        click(popup(), R.id.tv_pictures);
        answer(screen, new Intent().setData(picture()));
        answerCrop(screen);
        waitFor(() -> screen.findViewById(R.id.gridview) != null
                && ((android.widget.GridView) screen.findViewById(R.id.gridview)).getAdapter() != null);
        assertEquals("你没有填写套餐的名称", commit(screen));
        type(screen, R.id.et_taocangname, "三人套餐");
        assertEquals("你还没有选择套餐内容", commit(screen));

        click(screen, R.id.content);
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(ChooseGoodsActivity.class.getName(), request.getComponent().getClassName());
        // Rows 0, 0, 1, 2 give three items, with the first counted twice. This is why the saved
        // package has three entries and a singleNumber of 2.
        answer(screen, choose(request, 0, 0, 1, 2));
        assertEquals("保存成功", commit(screen));
        Map<String, Object> saved = server.find("packages", "packageName", "三人套餐");
        List<?> items = (List<?>) saved.get("packageToSingleProducts");
        assertEquals(3, items.size());
        assertEquals(2, ((Map<?, ?>) items.get(0)).get("singleNumber"));
        // packageFirstMap must be a key the server received as an upload, so the stored picture
        // path comes from the upload reply.
        assertTrue(server.uploads.containsKey((String) saved.get("packageFirstMap")));
        assertEquals(1, ((List<?>) saved.get("accessories")).size());
    }

    @Test
    public void withoutACropAppPicturesAreUploadedAsPickedAndACancelledCameraCropsNothing() {
        GoodsManagerActivity list = packages();
        AddGoodsActivity screen = start(AddGoodsActivity.class);
        click(screen, R.id.iv_add);
        click(popup(), R.id.take_photos);
        // Cancelling the camera must not start anything after it. The null check proves no crop
        // screen was requested.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(camera.intent, android.app.Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        click(screen, R.id.ll_take_photos);
        tapPopup(screen, screen, R.id.tv_pictures);
        // When no crop app answers, the picked picture is still uploaded and shown as picked.
        answerWithoutCropApp(screen);
        waitFor(() -> screen.findViewById(R.id.rl_photos).getVisibility() == View.VISIBLE);

        // The edit screen is opened from the seeded row of the list loaded at the start of this
        // test.
        row(list(list, R.id.lv_goods_all), 1).findViewById(R.id.tv_change).performClick();
        ModifyGoodsActivity edit = start(ModifyGoodsActivity.class, nextStarted(list));
        click(edit, R.id.iv_add);
        click(popup(), R.id.tv_pictures);
        answerWithoutCropApp(edit);
        // The edit screen's grid ends up holding exactly one added picture.
        waitFor(() -> ((android.widget.GridView) edit.findViewById(R.id.gridview)).getAdapter() != null
                && ((android.widget.GridView) edit.findViewById(R.id.gridview)).getAdapter().getCount() == 1);
    }

    @Test
    public void anEditKeepsWhatWasNotChangedAndTakesNewItems() {
        // The stored image is set on the server before the list loads. This lets the save be
        // checked for passing the existing image through unchanged.
        server.find("packages", "id", "801").put("packageImage", "/Upload/kept.png");
        GoodsManagerActivity list = packages();
        row(list(list, R.id.lv_goods_all), 1).findViewById(R.id.tv_change).performClick();
        Intent edit = nextStarted(list);
        assertEquals(ModifyGoodsActivity.class.getName(), edit.getComponent().getClassName());
        ModifyGoodsActivity screen = start(ModifyGoodsActivity.class, edit);
        assertEquals("双人套餐", ((TextView) screen.findViewById(R.id.et_taocangname)).getText().toString());
        type(screen, R.id.et_taocangname, "情侣套餐");
        assertEquals("保存成功", commit(screen));
        Map<String, Object> saved = server.find("packages", "id", "801");
        assertEquals("情侣套餐", saved.get("packageName"));
        assertEquals("/Upload/kept.png", saved.get("packageImage"));
        // Only the name was edited, yet both original items remain.
        assertEquals(2, ((List<?>) saved.get("packageToSingleProducts")).size());

        // The same edit intent opens a fresh screen, now showing the renamed package.
        ModifyGoodsActivity again = start(ModifyGoodsActivity.class, edit);
        click(again, R.id.content);
        Intent request = shadowOf(again).peekNextStartedActivityForResult().intent;
        assertEquals(ChooseGoodsModifyActivity.class.getName(), request.getComponent().getClassName());
        ChooseGoodsModifyActivity chooser = start(ChooseGoodsModifyActivity.class, request);
        ListView items = (ListView) chooser.findViewById(R.id.lv_goods);
        waitFor(() -> items.getAdapter().getCount() == 3);
        // The edit chooser lists three items and marks an item already in the package with its
        // count, here "×2".
        assertTrue(items.getAdapter().getItem(0).toString().endsWith("×2"));
        items.performItemClick(null, 1, 1);
        click(chooser, R.id.tv_other);
        answer(again, shadowOf(chooser).getResultIntent());
        // One more tap in the edit chooser takes the package from two entries to three.
        assertEquals("保存成功", commit(again));
        assertEquals(3, ((List<?>) server.find("packages", "id", "801").get("packageToSingleProducts")).size());
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndThePackage() {
        GoodsManagerActivity list = packages();
        ListView rows = list(list, R.id.lv_goods_all);
        row(rows, 1).findViewById(R.id.tv_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list drops from two rows to one once the dialog is confirmed.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertNull(server.find("packages", "id", "801"));
    }

    @Test
    public void aNewSingleItemCanThenBeChosen() {
        approvedMerchant();
        NewAddGoodsActivity screen = start(NewAddGoodsActivity.class);
        // With nothing filled, the first check is the name. Then, with the picture, sort and name
        // given, the missing price is reported.
        assertEquals("套餐名称不能为空", commit(screen));
        click(screen, R.id.ll_take_photos);
        click(popup(), R.id.tv_pictures);
        answer(screen, new Intent().setData(picture()));
        waitFor(() -> screen.findViewById(R.id.rl_photos).getVisibility() == View.VISIBLE);
        type(screen, R.id.tv_sort, "肥牛");
        type(screen, R.id.et_taocangname, "份");
        assertEquals("价格不能为空哦", commit(screen));
        type(screen, R.id.tv_single_price, "42");
        commit(screen);
        // The save is confirmed by the screen finishing, not by a particular toast.
        waitFor(screen::isFinishing);
        Map<String, Object> single = server.find("singles", "singleName", "肥牛");
        assertTrue(server.uploads.containsKey((String) single.get("singleFirstMap")));
        ChooseGoodsActivity chooser = start(ChooseGoodsActivity.class);
        ListView items = (ListView) chooser.findViewById(R.id.lv_goods);
        // The new single item raises the chooser's item count to four.
        waitFor(() -> items.getAdapter().getCount() == 4);
    }

    @Test
    public void choosingAPackageReturnsTheOneTappedAndItsAddButtonAddsOne() {
        approvedMerchant();
        ChooseOrderComboActivity screen = start(ChooseOrderComboActivity.class);
        ListView combos = list(screen, R.id.lv_choose_combo_all);
        waitFor(() -> combos.getAdapter() != null && combos.getAdapter().getCount() == 2);
        // Tapping position 1 returns the seeded package's name and id as extras and finishes the
        // chooser.
        combos.performItemClick(row(combos, 1), 1, 1);
        assertEquals("双人套餐", shadowOf(screen).getResultIntent().getStringExtra("PACKAGE_NAME"));
        assertEquals("801", shadowOf(screen).getResultIntent().getStringExtra("PACKAGE_ID"));
        assertTrue(screen.isFinishing());
        ChooseOrderComboActivity again = start(ChooseOrderComboActivity.class);
        // The chooser's tv_other button opens the add-package screen.
        click(again, R.id.tv_other);
        assertEquals(AddGoodsActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
