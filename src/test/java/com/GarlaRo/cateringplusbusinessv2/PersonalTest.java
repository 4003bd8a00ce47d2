/*
 * Exercises each row of the personal tab. personalTab brings MainActivity to that tab, and opens
 * tells which activity a row starts. Each test then starts that activity itself and drives it. The
 * SMS screens get their codes through sendCode, which reads the code the server stored for the
 * phone, so a test can type either the right code or a wrong one. Results are read from toasts,
 * started intents and the server's tables.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.AboutCompanyActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AboutRulesActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.BandingTellNumberActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FadeBackActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.GcShareActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.MainActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.PhoneCatoryActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.UpdatePasswordActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.UpdatePhoneNumberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The personal tab's jobs. */
public class PersonalTest extends AppTest {
    /**
     * Opens MainActivity on the personal tab after approvedMerchant and returns once the exit
     * button exists, which shows that the tab's views are in place.
     */
    private static MainActivity personalTab() {
        approvedMerchant();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.id_tab_myself);
        waitFor(() -> main.findViewById(R.id.bt_exit) != null);
        return main;
    }

    /**
     * Taps a row and returns the class name of the activity it started. Robolectric only records
     * that activity and does not run it, so tests start it themselves when they need to drive it.
     */
    private static String opens(MainActivity main, int row) {
        click(main, row);
        return nextStarted(main).getComponent().getClassName();
    }

    /** Taps the send-code button for the number typed in the field; the code the server issued. */
    private static String sendCode(Activity screen, int phoneField, String phone) {
        // The toast is cleared first because the wait below ends at the first toast of any text,
        // and a leftover toast would end it at once.
        ShadowToast.reset();
        // A field id of 0 skips typing, and the phone argument then only chooses which issued code
        // is returned.
        if (phoneField != 0) {
            type(screen, phoneField, phone);
        }
        click(screen, R.id.tv_send);
        waitFor(() -> toast() != null);
        // For an empty or short number the server issued no code, so the map gives null. The
        // refusal toast still ends the wait.
        return server.smsCodes.get(phone);
    }

    @Test
    public void smsCodesRefuseEmptyAndShortNumbersAndCountDown() {
        approvedMerchant();
        BandingTellNumberActivity screen = start(BandingTellNumberActivity.class);
        assertNull(sendCode(screen, R.id.et_phone_number, ""));
        assertEquals("电话号码为空", toast());
        assertNull(sendCode(screen, R.id.et_phone_number, "1390000"));
        assertEquals("你输入的电话号码不正确！", toast());
        // An eleven-digit number gets a six-digit code, because issueCode builds codes from 100000
        // up to 999999.
        assertTrue(sendCode(screen, R.id.et_phone_number, "13900000009").matches("\\d{6}"));
        assertEquals("验证码已发送", toast());
        // After a send the button counts down, and its text ends with "(s)". The test waits for
        // that suffix instead of a fixed number.
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_send)).getText().toString().endsWith("(s)"));
    }

    /**
     * A fresh screen is started for each try so that no field keeps text from the one before. The
     * method returns the first toast that follows commit.
     */
    private static String changePassword(String old, String password, String again) {
        ShadowToast.reset();
        UpdatePasswordActivity screen = start(UpdatePasswordActivity.class);
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_password, password);
        type(screen, R.id.et_new_again, again);
        click(screen, R.id.bt_commit);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void changePasswordChecksThenOnlyTheNewOneLogsIn() {
        assertEquals(UpdatePasswordActivity.class.getName(), opens(personalTab(), R.id.company_pwd));
        // The checks are tried in order: no old password, the new and repeated passwords
        // differing, new equal to old, then a wrong old password that only the server can judge,
        // and finally a valid change.
        assertEquals("请输入旧密码", changePassword("", "new456", "new456"));
        assertEquals("两次输入的不一样", changePassword("abc123", "new456", "new457"));
        assertEquals("新密码不能和旧密码一样", changePassword("abc123", "abc123", "abc123"));
        assertEquals("原密码错误", changePassword("abc124", "new456", "new456"));
        assertEquals("密码修改成功", changePassword("abc123", "new456", "new456"));
        // After the change the old password is refused and the new one reaches MainActivity, so
        // the server's stored password has changed.
        assertNull(logIn("approved", "abc123"));
        assertEquals(MainActivity.class.getName(), logIn("approved", "new456").getComponent().getClassName());
    }

    @Test
    public void changePhoneChecksTheOldNumbersCodeThenTheNewOnes() {
        assertEquals(UpdatePhoneNumberActivity.class.getName(), opens(personalTab(), R.id.company_call));
        UpdatePhoneNumberActivity old = start(UpdatePhoneNumberActivity.class);
        // Committing before any code has been sent is refused at once with the verify-first toast.
        click(old, R.id.bt_commit);
        assertEquals("请验证过后再进行下一步", toast());
        // A code issued for the account's current number is typed in. It passes the old-number
        // check, closes the screen and starts BandingTellNumberActivity.
        type(old, R.id.et_sms_code, sendCode(old, 0, "13800000002"));
        click(old, R.id.bt_commit);
        waitFor(old::isFinishing);
        Intent next = nextStarted(old);
        assertEquals(BandingTellNumberActivity.class.getName(), next.getComponent().getClassName());
        assertSigned("/api/ourselves/mySelf/validateOldPhone", "YOUR_SIGN_SECRET");

        // The intent that left the old-number screen is passed on unchanged to the new-number
        // screen.
        BandingTellNumberActivity fresh = start(BandingTellNumberActivity.class, next);
        // A made-up code is typed before a real one is issued. The server must still refuse it
        // with the wrong-code message, even though a code now exists for that number.
        type(fresh, R.id.et_sms_code, "000000");
        sendCode(fresh, R.id.et_phone_number, "13900000009");
        ShadowToast.reset();
        click(fresh, R.id.bt_over);
        waitForToast("验证码错误");
        // A second send replaces the number's code in smsCodes, and only that new code is typed.
        // checkCode then removes it, so the same code cannot pass twice.
        type(fresh, R.id.et_sms_code, sendCode(fresh, R.id.et_phone_number, "13900000009"));
        ShadowToast.reset();
        click(fresh, R.id.bt_over);
        waitForToast("手机号更换成功");
        // The merchant with id 1001 must now hold the new number in the server's table.
        assertEquals("13900000009", server.find("merchants", "id", "1001").get("phone"));
        assertOverTls("/api/ourselves/mySelf/changePhone");
    }

    @Test
    public void feedbackRefusesEmptyTextAndIsKept() {
        assertEquals(FadeBackActivity.class.getName(), opens(personalTab(), R.id.feedback));
        FadeBackActivity screen = start(FadeBackActivity.class);
        // Sending with empty text is refused at once with the no-feedback toast.
        click(screen, R.id.tv_other);
        assertEquals("你还没有输入反馈意见哦", toast());
        type(screen, R.id.et_feedback, "希望增加打印小票");
        click(screen, R.id.tv_other);
        waitForToast("意见反馈成功");
        // The feedback row keeps the typed advice together with the account's phone, 13800000002,
        // so the app must send that number along with the text.
        assertEquals("希望增加打印小票", server.table("feedbacks").get(0).get("advice"));
        assertEquals("13800000002", server.table("feedbacks").get(0).get("telePhone"));
    }

    @Test
    public void loginDevicesListTheRecordedLogins() {
        // The login first adds a row to the server's logins table, and the device list then shows
        // that row.
        logIn("approved", "abc123");
        assertEquals(PhoneCatoryActivity.class.getName(), opens(personalTab(), R.id.phone_catory));
        PhoneCatoryActivity screen = start(PhoneCatoryActivity.class);
        waitFor(() -> list(screen, R.id.lv_phone_all).getAdapter() != null);
        // The row read is at list position 1. Its system name and its phone-model text must match
        // the first recorded login's systemName and phoneCatagory.
        View row = row(list(screen, R.id.lv_phone_all), 1);
        assertEquals("Android", ((TextView) row.findViewById(R.id.tv_systemName)).getText().toString());
        assertEquals(server.table("logins").get(0).get("phoneCatagory"),
                ((TextView) row.findViewById(R.id.tv_phone_catgry)).getText().toString());
    }

    @Test
    public void rulesAboutAndOtherPromotionOpenTheirPages() {
        MainActivity main = personalTab();
        // One tab serves all three rows because opening a row only records its intent. The pages
        // are then started one by one, and the about page must show version 1.0.
        assertEquals(AboutRulesActivity.class.getName(), opens(main, R.id.rules));
        assertEquals(GcShareActivity.class.getName(), opens(main, R.id.ll_others));
        assertEquals(AboutCompanyActivity.class.getName(), opens(main, R.id.aboutme));
        start(AboutRulesActivity.class);
        start(GcShareActivity.class);
        AboutCompanyActivity about = start(AboutCompanyActivity.class);
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void shareAndCallTheServiceNumber() {
        MainActivity main = personalTab();
        click(main, R.id.share);
        // Sharing is checked only through the prefix of its toast.
        assertTrue(toast().startsWith("分享: "));
        click(main, R.id.ll_call);
        Intent dial = nextStarted(main);
        // ACTION_DIAL opens the dialer with the service number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
