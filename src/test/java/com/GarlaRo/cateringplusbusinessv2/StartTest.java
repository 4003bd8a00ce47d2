/*
 * Covers the launch screen, which logs in with the phone and password saved through SPUtils and
 * then moves on by itself. startWith saves both values, starts WaitIngLoginActivity, waits for it
 * to finish and returns the class of the next screen it started.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.GarlaRo.cateringplusbusinessv2.activity.LoginActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.MainActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.WaitIngLoginActivity;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The app's start: the launcher logs in with the saved account. */
public class StartTest extends AppTest {
    private static String startWith(String phone, String password) {
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "phone", phone);
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "password", password);
        WaitIngLoginActivity activity = start(WaitIngLoginActivity.class);
        // The launch screen finishes itself once it has chosen where to go, so waiting for it to
        // finish waits for that choice.
        waitFor(activity::isFinishing);
        Intent next = nextStarted(activity);
        System.out.println("The app reached " + next.getComponent().getShortClassName());
        return next.getComponent().getClassName();
    }

    @Test
    public void approvedMerchantReachesMainScreen() {
        assertEquals(MainActivity.class.getName(), startWith("approved", "abc123"));
        assertEquals("1001", SPUtils.getSaveSP(RuntimeEnvironment.getApplication(), "UserId"));
        assertOverTls("/api/v3/businesses/business/userLogin");
    }

    @Test
    public void noSavedAccountWrongPasswordOrOtherStateReachLogin() {
        // No saved account, a wrong password and an unpaid account all land on LoginActivity,
        // unlike the login screen, which sends an unpaid account to PayInformationActivity.
        assertEquals(LoginActivity.class.getName(), startWith("", ""));
        assertEquals(LoginActivity.class.getName(), startWith("approved", "wrong1"));
        assertEquals(LoginActivity.class.getName(), startWith("unpaid", "abc123"));
    }
}
