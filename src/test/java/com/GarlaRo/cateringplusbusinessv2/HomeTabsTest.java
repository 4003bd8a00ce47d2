/*
 * Exercises the main screen's home and business tabs. On the home tab it covers verifying order
 * codes typed into the code field, the validation records screen, and the scanner and grid
 * shortcuts; on the business tab it covers the article list with reload, retry, like and share.
 * home() logs in an approved merchant and waits for the daily summary text to load. businessTab()
 * builds on home() by switching tabs and waiting for the article adapter, so every test starts
 * from a loaded screen. The server field's tables and its down flag let tests inspect stored data
 * and force network failures.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.AutoActivityActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.BusinessDetailsActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ConsumerSubActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.CouponActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.CouponDiYOngActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.DoorsManagerActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FlashSaleActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FreePrefectureActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.GoodsManagerActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.MainActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ValidationActivity;
import com.zbar.lib.SaomiaoCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (order codes, records, scan, grid) and the business tab (articles). */
public class HomeTabsTest extends AppTest {
    private static MainActivity home() {
        approvedMerchant();
        MainActivity main = start(MainActivity.class);
        // Waiting for the summary prefix makes sure the count request has answered before a test
        // reads the count or sends a code.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_message_gao)).getText().toString().startsWith("今日"));
        return main;
    }

    /**
     * Submits a code through the keyboard send action and returns the toast it causes. The field
     * must be cleared at once, even for a code that is refused.
     */
    private static String send(MainActivity main, String code) {
        // Reset first, so the wait below sees this code's toast rather than one left from an
        // earlier send.
        ShadowToast.reset();
        EditText field = (EditText) main.findViewById(R.id.et_number);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", field.getText().toString());
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void anUnusedCodeIsValidatedOnceAndCounted() {
        MainActivity main = home();
        // A fresh day starts at zero. The updated count is read from a newly built main screen
        // after the validation.
        assertEquals("今日已完成0个订单验证", ((TextView) main.findViewById(R.id.tv_message_gao)).getText().toString());
        assertEquals("验证成功", send(main, "880001"));
        // The validated flag is stored as the string true.
        assertEquals("true", server.find("orders", "code", "880001").get("validated"));
        MainActivity again = home();
        assertEquals("今日已完成1个订单验证", ((TextView) again.findViewById(R.id.tv_message_gao)).getText().toString());
    }

    @Test
    public void usedUnknownOthersAndEmptyCodesAreRefused() {
        MainActivity main = home();
        // An already used code, an unknown code, the code the test name calls another's, and an
        // empty field are checked in turn. The other's code gets the same refusal as an unknown
        // one.
        assertEquals("该验证码已使用", send(main, "880003"));
        assertEquals("验证码不存在", send(main, "123456"));
        assertEquals("验证码不存在", send(main, "990001"));
        assertEquals("请输入验证码", send(main, ""));
    }

    @Test
    public void recordsListTheValidatedOrders() {
        MainActivity main = home();
        click(main, R.id.tv_record);
        // The records button only starts ValidationActivity, so the screen is built separately
        // afterwards to inspect its rows.
        assertEquals(ValidationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        ValidationActivity records = start(ValidationActivity.class);
        waitFor(() -> list(records, R.id.lv_vallted_all).getAdapter() != null);
        View row = row(list(records, R.id.lv_vallted_all), 1);
        assertEquals("2026-01-05", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // The record row shows the used code with a DD prefix as the order number, together with
        // the store name.
        assertTrue(((TextView) row.findViewById(R.id.tv_goods_number)).getText().toString().contains("DD880003"));
        assertTrue(((TextView) row.findViewById(R.id.tv_doorname)).getText().toString().contains("老街火锅"));
        assertSigned("/api/orders/order/getValidateOrderRecordByTrue", "YOUR_SIGN_SECRET");
    }

    @Test
    public void noRecordsShowTheNoDataViewAndAFailureTheRetry() {
        // Merchant 1002 has no records, so the no-data view appears. The approved merchant is then
        // used with the server down to reach the error view instead.
        loggedIn("1002", "opened", "13800000004");
        ValidationActivity empty = start(ValidationActivity.class);
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        approvedMerchant();
        server.down = true;
        ValidationActivity failed = start(ValidationActivity.class);
        waitFor(() -> failed.findViewById(R.id.net_error).getVisibility() == View.VISIBLE);
        // The server is brought back before the retry tap so the reload succeeds and the list
        // container becomes visible again.
        server.down = false;
        click(failed, R.id.bt_net_again);
        waitFor(() -> list(failed, R.id.lv_vallted_all).getAdapter() != null);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void scanOpensTheScannerAndTheGridItsEightScreens() {
        MainActivity main = home();
        click(main, R.id.tv_scaner);
        assertEquals(SaomiaoCodeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        List<String> opened = new ArrayList<String>();
        // The eight grid cells are clicked in order, and each click's started intent is read
        // before the next click, so the list follows grid order.
        for (int i = 0; i < 8; i++) {
            grid.performItemClick(null, i, i);
            opened.add(nextStarted(main).getComponent().getClassName());
        }
        // The expected list fixes the order of the grid cells, from stores through to automatic
        // activities.
        List<String> expected = new ArrayList<String>();
        for (Class<?> type : Arrays.asList(DoorsManagerActivity.class, GoodsManagerActivity.class, CouponActivity.class,
                CouponDiYOngActivity.class, FlashSaleActivity.class, ConsumerSubActivity.class,
                FreePrefectureActivity.class, AutoActivityActivity.class)) {
            expected.add(type.getName());
        }
        assertEquals(expected, opened);
    }

    private static MainActivity businessTab() {
        MainActivity main = home();
        click(main, R.id.id_tab_business);
        // The tab's list can be absent until the tab is shown, so the null check guards the
        // adapter read.
        waitFor(() -> main.findViewById(R.id.lv_business_all) != null
                && list(main, R.id.lv_business_all).getAdapter() != null);
        return main;
    }

    @Test
    public void articlesAreListedAndPullToRefreshReloads() {
        MainActivity main = businessTab();
        ListView articles = list(main, R.id.lv_business_all);
        // The adapter count is the article count plus one, and the first article sits at position
        // 1, so article rows are offset by one throughout.
        assertEquals(2 + 1, articles.getAdapter().getCount());
        View row = row(articles, 1);
        assertEquals("如何做好开业活动", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("11-20", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_zan_number)).getText().toString());

        Map<String, Object> added = server.find("articles", "id", "502");
        // A second copy of article 502 makes the server return three articles, so only a real
        // reload can bring the count to 3 + 1.
        server.table("articles").add(added);
        pull(main.findViewById(R.id.lv_business_all));
        waitFor(() -> list(main, R.id.lv_business_all).getAdapter().getCount() == 3 + 1);
    }

    @Test
    public void retryReloadsTheArticles() {
        approvedMerchant();
        // The server is down before the main screen starts, so the first article load fails and
        // the error view shows.
        server.down = true;
        MainActivity main = start(MainActivity.class);
        click(main, R.id.id_tab_business);
        waitFor(() -> main.findViewById(R.id.net_error) != null
                && main.findViewById(R.id.net_error).getVisibility() == View.VISIBLE);
        server.down = false;
        click(main, R.id.bt_net_again);
        waitFor(() -> list(main, R.id.lv_business_all).getAdapter() != null);
        // After the retry the count is 3: the two articles plus the offset row.
        assertEquals(3, list(main, R.id.lv_business_all).getAdapter().getCount());
    }

    @Test
    public void likeCountsOncePerMerchant() {
        MainActivity main = businessTab();
        // Position 2 is the second article, id 502, whose likes are checked below.
        View row = row(list(main, R.id.lv_business_all), 2);
        assertTrue(row.findViewById(R.id.tv_zan).performClick());
        waitForToast("点赞成功");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_zan_yellow).getVisibility());
        // Redrawing with the clicked row as convertView checks that the adapter kept the liked
        // state: the plain like button is gone and the count shows 1.
        View redrawn = list(main, R.id.lv_business_all).getAdapter().getView(2, row, null);
        assertEquals(View.GONE, redrawn.findViewById(R.id.tv_zan).getVisibility());
        assertEquals("1", ((TextView) redrawn.findViewById(R.id.tv_zan_number)).getText().toString());
        // The server keeps likes as a list of merchant ids, so a merchant can only count once.
        assertEquals(Arrays.asList("1001"), server.find("articles", "id", "502").get("likedBy"));
        // The liked state survives building a new main screen and reloading the list.
        ListView reloaded = list(businessTab(), R.id.lv_business_all);
        View again = row(reloaded, 2);
        assertEquals(View.GONE, again.findViewById(R.id.tv_zan).getVisibility());
        // Binding the unliked first article into the liked row's view must reset both buttons, so
        // the adapter sets both visibilities on every bind.
        View reused = reloaded.getAdapter().getView(1, again, reloaded);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_zan).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.tv_zan_yellow).getVisibility());
    }

    @Test
    public void anArticleOpensItsPageAndShares() {
        MainActivity main = businessTab();
        ListView articles = list(main, R.id.lv_business_all);
        articles.performItemClick(row(articles, 1), 1, 1);
        Intent read = nextStarted(main);
        assertEquals(BusinessDetailsActivity.class.getName(), read.getComponent().getClassName());
        BusinessDetailsActivity page = start(BusinessDetailsActivity.class, read);
        // The details page lays out its views without ids: the title text is the second child's
        // second child, and the WebView is the fourth child of the title's parent.
        ViewGroup web = (ViewGroup) page.findViewById(R.id.tv_tiltle).getParent();
        assertEquals("如何做好开业活动", ((TextView) ((ViewGroup) web.getChildAt(1)).getChildAt(1)).getText().toString());
        // The loaded page address ends in the first article's id, 501.
        assertEquals("http://www.catering.example/App/AppAction/BusExperience/501",
                shadowOf((WebView) web.getChildAt(3)).getLastLoadedUrl());

        // Sharing is observed only through the toast it shows, which starts with the article
        // title.
        assertTrue(row(articles, 1).findViewById(R.id.tv_share).performClick());
        assertTrue(toast().startsWith("分享: 如何做好开业活动"));
    }
}
