/*
 * Walks a new merchant through joining: choosing an industry, registering with an SMS code,
 * submitting qualifications with a licence picture and paying the entry fee. It also covers the
 * forgotten-password reset, the store details form with its address search, and the handbook,
 * agreement and big picture pages. Each flow types into fields, clicks, and reads the toast or the
 * next started intent, then checks the record the test server stored and that the requests went
 * over TLS. The register, submit and payScreen helpers fill a form and return its toast or a
 * loaded screen, so a test can try bad inputs before a good one. Shared preferences carry state
 * between screens, such as the chosen industry, the user id and the order number.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.CommitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContinueActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FindAddressActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ForgetPasswordActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ImageBigActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.JoinProgressActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.JoinShopSortActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.LoginActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.MainActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.OpenStoreHandbookActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.PayInformationActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.RigsiterActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.UsersAgreementActivity;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.shadows.PaidAlipay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining as a new merchant, the entry fee, the forgotten password and the joining pages. */
public class JoinTest extends AppTest {
    @Test
    public void freeJoinListsTheCategoriesAndAPickOpensRegister() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.bt_freejoin);
        assertEquals(JoinShopSortActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        JoinShopSortActivity sort = start(JoinShopSortActivity.class);
        ListView groups = (ListView) sort.findViewById(R.id.classify_mainlist);
        waitFor(() -> groups.getAdapter() != null);
        // Two industry groups load. Picking group 1 fills the child list with its two entries.
        assertEquals(2, groups.getAdapter().getCount());
        groups.performItemClick(null, 1, 1);
        ListView children = (ListView) sort.findViewById(R.id.classify_morelist);
        assertEquals(2, children.getAdapter().getCount());
        // Picking child 1 saves its id 402 in the hangye preferences and opens register.
        children.performItemClick(null, 1, 1);
        assertEquals(RigsiterActivity.class.getName(), nextStarted(sort).getComponent().getClassName());
        assertEquals("402", sort.getSharedPreferences("hangye", 0).getString("IndusId", ""));
        click(sort, R.id.tv_other);
        // tv_other opens the handbook with Website 3, the same extra the handbook test passes in
        // directly.
        assertEquals(3, nextStarted(sort).getIntExtra("Website", 0));
    }

    private static String register(RigsiterActivity screen, String account, String password, String again, String phone) {
        // All four fields are retyped on every call, so each attempt starts from the given values.
        // The first toast the click causes is returned.
        ShadowToast.reset();
        type(screen, R.id.et_username, account);
        type(screen, R.id.et_pwd, password);
        type(screen, R.id.et_pwd_again, again);
        type(screen, R.id.et_phone_number, phone);
        click(screen, R.id.bt_rigster);
        // Waiting for any toast covers checks that answer at once as well as those that wait for
        // the server.
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void registerChecksItsFieldsAndTheCodeThenCreatesTheMerchant() {
        RigsiterActivity screen = start(RigsiterActivity.class);
        assertEquals("请输入账号", register(screen, "", "abc123", "abc123", "13911112222"));
        // A digits-only password breaks the rule that it must mix digits and letters within 6 to
        // 20 characters.
        assertEquals("密码必须是6-20位之间的数字和字母", register(screen, "shop9", "123456", "123456", "13911112222"));
        assertEquals("两次输入的不一样", register(screen, "shop9", "abc123", "abc124", "13911112222"));
        assertEquals("请输入正确的电话", register(screen, "shop9", "abc123", "abc123", "1391111"));
        // Typing a join code reveals the help-fill question, which must then be answered before
        // registering.
        type(screen, R.id.et_join_code, "AP1001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.help_ziliao).getVisibility());
        assertEquals("你还没有选择是否帮填资料", register(screen, "shop9", "abc123", "abc123", "13911112222"));
        click(screen, R.id.rb_yes);
        // A made-up code is refused before any code has been sent.
        type(screen, R.id.et_code, "000000");
        assertEquals("验证码错误", register(screen, "shop9", "abc123", "abc123", "13911112222"));

        click(screen, R.id.tv_send);
        waitForToast("验证码已发送");
        // The code is read from what the server recorded as sent to that phone.
        type(screen, R.id.et_code, server.smsCodes.get("13911112222"));
        assertEquals("注册成功", register(screen, "shop9", "abc123", "abc123", "13911112222"));
        Intent next = nextStarted(screen);
        assertEquals(CommitActivity.class.getName(), next.getComponent().getClassName());
        // The help-fill choice travels to the qualifications screen as the isHelpFill extra.
        assertEquals("10181001", next.getStringExtra("isHelpFill"));
        Map<String, Object> merchant = server.find("merchants", "account", "shop9");
        assertEquals("10071001", merchant.get("state"));
        // Registration saves the new merchant id under UserId, and a pay order for that merchant
        // already exists.
        assertEquals(merchant.get("id"), SPUtils.getSaveSP(RuntimeEnvironment.getApplication(), "UserId"));
        assertNotNull(server.find("payOrders", "busUserId", (String) merchant.get("id")));
        // Both the register call and the send-code call must have gone over TLS.
        assertOverTls("/api/v3/businesses/business/register");
        assertOverTls("/api/v3/publics/public/sendValidateCode");

        // Registering the same account again with a fresh, valid code is refused, so the duplicate
        // check comes after the code check.
        click(screen, R.id.tv_send);
        waitForToast("验证码已发送");
        type(screen, R.id.et_code, server.smsCodes.get("13911112222"));
        assertEquals("该账号已注册", register(screen, "shop9", "abc123", "abc123", "13911112222"));
    }

    private static String submit(CommitActivity screen, String number, String licence, String name) {
        // Clears earlier toasts, fills the three text fields, presses submit and returns the toast
        // that follows.
        ShadowToast.reset();
        type(screen, R.id.et_companynumber, number);
        type(screen, R.id.et_zhi_name, licence);
        type(screen, R.id.et_user_name, name);
        click(screen, R.id.bt_shenhe);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void qualificationsUploadTheLicenceAndMoveTheMerchantToUnpaid() {
        loggedIn("1003", "newcomer", "13800000001");
        CommitActivity screen = start(CommitActivity.class);
        // Checks run in field order: registration number, licence name, then the person's name,
        // which must be Chinese characters. With all three valid, a picture is still required:
        // either the licence or both sides of the ID card.
        assertEquals("注册号不能为空", submit(screen, "", "老街火锅店", "张三"));
        assertEquals("营业执照名字不能为空", submit(screen, "915000001", "", "张三"));
        assertEquals("姓名只能输入汉字", submit(screen, "915000001", "老街火锅店", "Zhang"));
        assertEquals("营业执照和身份证正反面二选一", submit(screen, "915000001", "老街火锅店", "张三"));

        click(screen, R.id.ll_takess);
        // tapPopup chooses the gallery option, and the picture intent answers that pick. The
        // upload toast and the shown picture area confirm the upload.
        tapPopup(screen, screen, R.id.tv_pictures);
        answer(screen, new Intent().setData(picture()));
        waitForToast("图片上传成功");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_tupians).getVisibility());

        assertEquals("资料已提交，请缴纳入驻费", submit(screen, "915000001", "老街火锅店", "张三"));
        assertEquals(PayInformationActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        Map<String, Object> merchant = server.find("merchants", "id", "1003");
        assertEquals("10071005", merchant.get("state"));
        // The licence path saved with the qualification must be a key in the server's uploads,
        // which ties the record to the uploaded file.
        String licencePath = ((Map<?, ?>) merchant.get("qualification")).get("businessLicensePhoto").toString();
        assertTrue(server.uploads.containsKey(licencePath));
        assertOverTls("/api/v3/businesses/business/submitQualification");
    }

    @Test
    public void aRegisterDraftKeepsTheAccountButNoPassword() {
        // A controller is used so the screen can be paused, stopped and destroyed, which stores
        // the draft. A new screen then restores only the account name.
        ActivityController<RigsiterActivity> draft = Robolectric.buildActivity(RigsiterActivity.class).setup();
        type(draft.get(), R.id.et_username, "shop9");
        type(draft.get(), R.id.et_pwd, "abc123");
        type(draft.get(), R.id.et_pwd_again, "abc123");
        draft.pause().stop().destroy();
        RigsiterActivity again = start(RigsiterActivity.class);
        assertEquals("shop9", ((TextView) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.et_pwd)).getText().toString());
        // Nothing is kept under RigsiterConforword either.
        assertEquals("", SPUtils.getSaveSP(RuntimeEnvironment.getApplication(), "RigsiterConforword"));
    }

    @Test
    public void theCameraTakesTheIdCardPictures() {
        loggedIn("1003", "newcomer", "13800000001");
        CommitActivity screen = start(CommitActivity.class);
        click(screen, R.id.ll_idcard_zm);
        // The camera's output file is prepared before the camera option is tapped. The result then
        // arrives with no intent, so the picture must come from that file.
        picture(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.take_photos);
        answer(screen, null);
        waitFor(() -> screen.findViewById(R.id.rl_idcard_zm).getVisibility() == View.VISIBLE);
    }

    private static PayInformationActivity payScreen() {
        loggedIn("1005", "unpaid", "13800000005");
        // The pay screen loads the fee for the order number kept in preferences. Waiting for the
        // amount ensures it arrived.
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "orderNumber", "BO1005");
        PayInformationActivity screen = start(PayInformationActivity.class);
        waitFor(() -> "1000.00".equals(((TextView) screen.findViewById(R.id.tv_money)).getText().toString()));
        return screen;
    }

    @Test
    public void theEntryFeeIsShownAndTheStandInsLeaveTheMerchantUnpaid() {
        PayInformationActivity screen = payScreen();
        click(screen, R.id.bt_pay);
        // Without a payment method chosen, the button only shows a toast.
        assertEquals("你还没有选择支付方式", toast());
        click(screen, R.id.ali_pay);
        click(screen, R.id.bt_pay);
        // Unless PaidAlipay.paid is set, the Alipay path reports failure. The WeChat path starts
        // no screen.
        waitForToast("支付失败");
        click(screen, R.id.wechat_pay);
        click(screen, R.id.bt_pay);
        assertNull(nextStarted(screen));
        // Neither path changed the merchant's state, and logging in again still leads to the pay
        // screen.
        assertEquals("10071005", server.find("merchants", "id", "1005").get("state"));
        assertEquals(PayInformationActivity.class.getName(), logIn("unpaid", "abc123").getComponent().getClassName());
    }

    @Test
    public void aPaidAlipayAnswerOpensTheMainScreen() {
        // Set before the screen is built so the Alipay call reports success. The screen then opens
        // main and finishes.
        PaidAlipay.paid = true;
        PayInformationActivity screen = payScreen();
        click(screen, R.id.ali_pay);
        click(screen, R.id.bt_pay);
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() {
        // The send button texts the saved phone number, so the code is later read for that number.
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "phoneNumber", "13800000002");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgotpwd);
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        ForgetPasswordActivity screen = start(ForgetPasswordActivity.class);
        click(screen, R.id.bt_commit);
        assertEquals("验证码为空", toast());
        click(screen, R.id.tv_send);
        waitForToast("验证码已发送");
        type(screen, R.id.et_phone_code, server.smsCodes.get("13800000002"));
        type(screen, R.id.et_new_pwd, "123456");
        click(screen, R.id.bt_commit);
        // A digits-only password fails here under a 6-18 rule, narrower than register's 6-20.
        assertEquals("密码必须是6-18位之间的数字和字母", toast());
        type(screen, R.id.et_new_pwd, "reset88");
        // With garbled answers the reset must report failure and hide the loading indicator rather
        // than hang.
        server.garbled = true;
        click(screen, R.id.bt_commit);
        waitForToast("修改失败");
        assertFalse(loading());
        server.garbled = false;
        click(screen, R.id.bt_commit);
        waitFor(screen::isFinishing);
        assertOverTls("/api/businesses/business/forgotPassword");
        // Logging in as approved with the new password proves the reset was stored.
        assertEquals(MainActivity.class.getName(), logIn("approved", "reset88").getComponent().getClassName());
    }

    @Test
    public void storeDetailsTakeTheAddressAndFirstPictureThenGoOnToQualifications() {
        JoinProgressActivity progress = start(JoinProgressActivity.class);
        // The progress screen's login button opens the login screen without anyone logged in.
        click(progress, R.id.bt_login);
        assertEquals(LoginActivity.class.getName(), nextStarted(progress).getComponent().getClassName());

        loggedIn("1003", "newcomer", "13800000001");
        ContinueActivity screen = start(ContinueActivity.class);
        click(screen, R.id.company_address);
        // The address finder is started for a result. Searching and picking result 0 produces the
        // result intent that fills the address.
        Intent find = shadowOf(screen).peekNextStartedActivityForResult().intent;
        FindAddressActivity finder = start(FindAddressActivity.class, find);
        type(finder, R.id.keyWord, "解放碑1号");
        ((TextView) finder.findViewById(R.id.keyWord)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) finder.findViewById(R.id.map_list);
        found.performItemClick(null, 0, 0);
        answer(screen, shadowOf(finder).getResultIntent());
        // The chosen result's full address fills et_address. Its latitude and district are checked
        // on the saved store below.
        assertEquals("重庆市渝中区解放碑1号", ((TextView) screen.findViewById(R.id.et_address)).getText().toString());

        click(screen, R.id.imageAdd);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_pictures);
        answer(screen, new Intent().setData(picture()));
        waitFor(() -> screen.findViewById(R.id.rl_tupian).getVisibility() == View.VISIBLE);

        type(screen, R.id.et_username, "山城小面");
        type(screen, R.id.et_phone, "02360000009");
        // Drains every intent started so far, so the check after commit sees only what commit
        // starts.
        while (nextStarted(screen) != null) {
            continue;
        }
        // With the server down, commit shows a failure and clears the loading indicator, leaving
        // the form ready for a retry.
        server.down = true;
        click(screen, R.id.bt_commit);
        waitForToast("提交失败");
        assertFalse(loading());
        server.down = false;
        click(screen, R.id.bt_commit);
        // The qualifications screen starts only after the server answers, hence the wait.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CommitActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        Map<String, Object> store = server.find("stores", "busName", "山城小面");
        assertEquals("29.56", store.get("latitude"));
        assertEquals("渝中区", store.get("district"));
        // The store's first picture path must match an upload the server holds.
        assertTrue(server.uploads.containsKey((String) store.get("storeFirstMap")));
        click(screen, R.id.tv_other);
        assertEquals(3, nextStarted(screen).getIntExtra("Website", 0));
    }

    @Test
    public void theHandbookAgreementAndBigPicturePagesOpen() {
        OpenStoreHandbookActivity handbook = start(OpenStoreHandbookActivity.class,
                new Intent().putExtra("Website", 3));
        // Website 3 makes the page load the open-store handbook address.
        assertEquals("http://www.merchant-api.example/App/AppAction/OpenStore", loadedUrl(handbook));
        start(UsersAgreementActivity.class);
        ImageBigActivity big = start(ImageBigActivity.class,
                new Intent().putExtra("pictureMax", "http://www.shop-service.example/Upload/none.png"));
        // Tapping the big picture closes its screen.
        click(big, R.id.iv_big);
        assertTrue(big.isFinishing());
    }

    private static String loadedUrl(android.app.Activity page) {
        // Returns the last URL loaded by the page's WebView, found as the fourth child of the
        // title's parent, the same layout the article page uses.
        android.view.ViewGroup web = (android.view.ViewGroup) page.findViewById(R.id.tv_tiltle).getParent();
        return shadowOf((WebView) web.getChildAt(3)).getLastLoadedUrl();
    }
}
