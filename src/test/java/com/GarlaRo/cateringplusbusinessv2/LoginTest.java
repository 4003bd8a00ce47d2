/*
 * Drives the login screen, the version check made when it starts, the main screen's three tabs and
 * log-out against the test server. Each test reads what the app did from Robolectric's records of
 * toasts, dialogs and started services and activities. The login cases map each account to the
 * screen it must open next. The update case follows the dialog's confirm button to a started
 * UpdateService, and from there to an install intent whose file must hold bytes. The tab and
 * log-out cases call approvedMerchant before starting MainActivity.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.GarlaRo.cateringplusbusinessv2.activity.CommitActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.LoginActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.MainActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.PayInformationActivity;
import com.GarlaRo.cateringplusbusinessv2.fragment.BusinessFragment;
import com.GarlaRo.cateringplusbusinessv2.fragment.HomeFragment;
import com.GarlaRo.cateringplusbusinessv2.fragment.PersonalFragment;
import com.GarlaRo.cateringplusbusinessv2.service.UpdateService;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, the update check, the three tabs and log out. */
public class LoginTest extends AppTest {
    @Test
    public void emptyAccountOrPasswordIsRefused() {
        // A refused login starts no next screen, so logIn yields null and only the toast shows
        // which check failed. The second call pairs a known account with an empty password, so
        // only the password is at fault.
        assertNull(logIn("", "abc123"));
        assertEquals("你还没有输入账号", toast());
        assertNull(logIn("approved", ""));
        assertEquals("密码为空", toast());
    }

    @Test
    public void rightCredentialsLeadByTheMerchantsState() {
        // The approved and opened accounts both reach MainActivity, while newcomer and refused
        // both go to CommitActivity and unpaid goes to PayInformationActivity. The next screen
        // therefore follows the account's state, not just whether the login succeeded.
        assertEquals(MainActivity.class.getName(), logIn("approved", "abc123").getComponent().getClassName());
        assertEquals("1001", SPUtils.getSaveSP(RuntimeEnvironment.getApplication(), "UserId"));
        assertEquals(MainActivity.class.getName(), logIn("opened", "abc123").getComponent().getClassName());
        assertEquals(CommitActivity.class.getName(), logIn("newcomer", "abc123").getComponent().getClassName());
        assertEquals(CommitActivity.class.getName(), logIn("refused", "abc123").getComponent().getClassName());
        assertEquals(PayInformationActivity.class.getName(), logIn("unpaid", "abc123").getComponent().getClassName());
        // Each login adds a row to the server's logins table, and the first row must carry the
        // system name the app sent. The device list in PersonalTest shows this value later.
        assertEquals("Android", server.table("logins").get(0).get("systemName"));
        assertOverTls("/api/v3/businesses/business/userLogin");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // A password that is one character off is refused, and the toast repeats the message from
        // the server's answer.
        assertNull(logIn("approved", "abc124"));
        assertEquals("账号或密码错误", toast());
    }

    @Test
    public void newerVersionOpensTheUpdateDialogWhoseConfirmDownloadsIt() {
        // Raising the update record's versionCode to 2 offers a version that the check on
        // LoginActivity's start must treat as newer than the app's own.
        server.update.put("versionCode", 2);
        LoginActivity login = start(LoginActivity.class);
        // The dialog can appear only after the server has answered, so the test polls for it
        // instead of reading it right after start.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.findViewById(R.id.tv_comint_update).performClick());
        // Confirming must start UpdateService, and the test takes its intent from the
        // application's record of started services.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records a started service and does not run it, so the test builds the
        // service from the same intent and calls onStartCommand to run the download.
        UpdateService updateService = Robolectric.buildService(UpdateService.class, service).create().get();
        updateService.onStartCommand(service, 0, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The download must end by starting an activity for the package-archive type whose file
        // uri points at the saved file. A non-empty file shows that the bytes the server sent for
        // the update path were written.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void sameVersionOpensNoDialog() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // With the seeded update record no dialog is expected, and there is no condition to poll
        // for something that never appears. The test therefore pauses twice, each pause followed
        // by a waitFor pass, and only then checks that no dialog was shown.
        Thread.sleep(300);
        waitFor(() -> true);
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theThreeTabsOpenAndSwitch() {
        approvedMerchant();
        MainActivity main = start(MainActivity.class);
        // Each tab's views may exist only after the switch to it, so every switch waits for a view
        // that only that tab holds: the home message, the business list, then the exit button.
        waitFor(() -> main.findViewById(R.id.tv_message_gao) != null);
        click(main, R.id.id_tab_business);
        waitFor(() -> main.findViewById(R.id.lv_business_all) != null);
        click(main, R.id.id_tab_myself);
        waitFor(() -> main.findViewById(R.id.bt_exit) != null);
        // The business list is still found but not shown, so switching tabs hides the previous one
        // instead of removing it.
        assertTrue(main.findViewById(R.id.bt_exit).isShown());
        assertTrue(!main.findViewById(R.id.lv_business_all).isShown());
        click(main, R.id.id_tab_home);
        waitFor(() -> main.findViewById(R.id.tv_message_gao).isShown());
        assertTrue(!main.findViewById(R.id.bt_exit).isShown());
    }

    @Test
    public void logOutClearsTheLoginAndReturnsToLogin() {
        approvedMerchant();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.id_tab_myself);
        waitFor(() -> main.findViewById(R.id.bt_exit) != null);
        click(main, R.id.bt_exit);
        // The log-out confirm is read through the same confirm-view id that the update dialog
        // uses.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.findViewById(R.id.tv_comint_update).performClick());
        // Confirming leaves an empty string under UserId, starts LoginActivity and finishes
        // MainActivity.
        assertEquals("", SPUtils.getSaveSP(RuntimeEnvironment.getApplication(), "UserId"));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
