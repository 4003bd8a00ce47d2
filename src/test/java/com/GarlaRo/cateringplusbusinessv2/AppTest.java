package com.GarlaRo.cateringplusbusinessv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.GarlaRo.cateringplusbusinessv2.shadows.PaidAlipay;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.GarlaRo.cateringplusbusinessv2.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, with fresh seed data for each test. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS serves the https paths
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @Before
    public void resetData() throws Exception {
        server.reset();
        PaidAlipay.paid = false;
    }

    /** Lets the main looper and the requests run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests in flight finish (a list screen loads in onCreate and again in onResume). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Saves the login of a seeded merchant, as a login does. */
    protected static void loggedIn(String id, String account, String phone) {
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "UserId", id);
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "Account", account);
        SPUtils.setSaveSP(RuntimeEnvironment.getApplication(), "phoneNumber", phone);
    }

    protected static void approvedMerchant() {
        loggedIn("1001", "approved", "13800000002");
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in on the login screen; the screen it opens, or null. */
    protected static Intent logIn(String account, String password) {
        ShadowToast.reset();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || toast() != null);
        return nextStarted(login);
    }

    /** The text of the latest toast, plain or styled. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null && view.findViewById(R.id.tvForToast) != null) {
            return ((TextView) view.findViewById(R.id.tvForToast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The list inside a pull-to-refresh view: its row 0 is the header. */
    protected static ListView list(Activity activity, int id) {
        return (ListView) ((ViewGroup) activity.findViewById(id)).getChildAt(1);
    }

    /** A new view of the list's row at this position (1 is the first item). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Drags the pull-to-refresh view down from its top and lets go. */
    protected static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], 10, ys[i], 0));
        }
    }

    /** A small picture saved as a file, as the album or the camera leaves one. */
    protected static Uri picture(File file) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }

    protected static Uri picture() {
        return picture(new File(Environment.getExternalStorageDirectory(), "album/" + System.nanoTime() + ".png"));
    }

    /** Answers the screen's latest request for a result. */
    protected static void answer(Activity activity, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** Answers the screen's request for a picture on a phone that has no crop app. */
    protected static void answerWithoutCropApp(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        answer(activity, new Intent().setData(picture()));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    /** Answers the screen's crop request as a crop app does: the cropped picture lands in its output file. */
    protected static void answerCrop(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", request.intent.getAction());
        picture(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    /** The popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a view of the screen's own photo popup, whose clicks the screen handles itself. */
    protected static void tapPopup(View.OnClickListener screen, Activity activity, int id) {
        View view = new View(activity);
        view.setId(id);
        screen.onClick(view);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fails unless the app asked for this path, and over TLS alone. */
    protected static void assertOverTls(String path) {
        assertTrue(path + " was not asked for", server.bodies.containsKey(path));
        assertFalse(path + " went over plain http", server.overHttp.contains(path));
    }

    /** Fails unless the JSON body last sent to this path is signed MD5(&name=value… + secret). */
    protected static void assertSigned(String path, String secret) {
        Map<String, String> body = new Gson().fromJson(server.bodies.get(path),
                new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
        String sign = body.remove("sign");
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> field : body.entrySet()) {
            fields.append('&').append(field.getKey()).append('=').append(field.getValue());
        }
        assertEquals(MD5Utils.md5(fields + secret), sign);
    }

    /** Whether the screen's loading dialog is still up. */
    protected static boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }
}
