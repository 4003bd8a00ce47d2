package com.GarlaRo.cateringplusbusinessv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.GarlaRo.cateringplusbusinessv2.activity.ActivityTimeActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ChooseOrderComboActivity;
import com.GarlaRo.cateringplusbusinessv2.utils.RichEditor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The parts that every marketing activity form shares: picture, stores, editors, date, list rows. */
public abstract class FormTest extends AppTest {
    /** Picks a picture from the album through the form's photo popup; it is uploaded and shown. */
    protected static void takePicture(Activity form) {
        click(form, R.id.ll_take_photos);
        click(popup(), R.id.tv_pictures);
        answer(form, new Intent().setData(picture()));
        waitFor(() -> form.findViewById(R.id.rl_photos).getVisibility() == View.VISIBLE);
    }

    /** Ticks the first store in the store chooser once the form has loaded the stores. */
    protected static void chooseFirstStore(Activity form) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> {
            click(form, R.id.store);
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView stores = (ListView) shadowOf(chooser).getView();
        stores.setItemChecked(0, true);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) form.findViewById(R.id.tv_store)).getText().length() > 0);
    }

    /** The text of the HTML that an editor returned. */
    protected static String text(Object html) {
        return Html.fromHtml(String.valueOf(html)).toString().trim();
    }

    /** Writes text in the rich-text editor that the row opens, and takes back its HTML. */
    protected static void write(Activity form, int row, Class<? extends Activity> editor, String text) {
        click(form, row);
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals(editor.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(editor, request).setup().get();
        ((RichEditor) screen.findViewById(R.id.et_feedback)).setText(text);
        click(screen, R.id.bt_commit);
        answer(form, shadowOf(screen).getResultIntent());
    }

    /** Picks today's date, moved by some years, in the date picker the row opens. */
    protected static void pickDate(Activity form, int row, int years) {
        click(form, row);
        FragmentActivity activity = (FragmentActivity) form;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("choose_time") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose_time");
        NumberPicker year = (NumberPicker) picker.getDialog().findViewById(R.id.year);
        year.setValue(year.getValue() + years);
        picker.getDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("choose_time") == null);
    }

    /** Sets the activity time in its screen, the end a year after or before the start. */
    protected static void activityTime(Activity form, int row, boolean endAfterStart) {
        click(form, row);
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        ActivityTimeActivity times = Robolectric.buildActivity(ActivityTimeActivity.class, request).setup().get();
        if (((TextView) times.findViewById(R.id.tv_open_date)).getText().length() == 0) {
            ShadowToast.reset();
            click(times, R.id.bt_commit);
            assertEquals("你没有选择开始年份", toast());
        }
        pick(times, R.id.tv_open_date, "year_month_day", 0);
        pick(times, R.id.tv_open_time, "hour_minute", 0);
        pick(times, R.id.tv_over_date, "year_month_day", endAfterStart ? 1 : -1);
        pick(times, R.id.tv_over_time, "hour_minute", 0);
        click(times, R.id.bt_commit);
        answer(form, shadowOf(times).getResultIntent());
    }

    private static void pick(FragmentActivity screen, int field, String tag, int years) {
        click(screen, field);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        NumberPicker year = (NumberPicker) picker.getDialog().findViewById(R.id.year);
        if (years != 0) {
            year.setValue(year.getValue() + years);
        }
        picker.getDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Chooses the seeded package in the package chooser that the row opens. */
    protected static void choosePackage(Activity form, int row) {
        click(form, row);
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        ChooseOrderComboActivity chooser = Robolectric.buildActivity(ChooseOrderComboActivity.class, request).setup().get();
        ListView combos = list(chooser, R.id.lv_choose_combo_all);
        waitFor(() -> combos.getAdapter() != null && combos.getAdapter().getCount() == 2);
        combos.performItemClick(row(combos, 1), 1, 1);
        answer(form, shadowOf(chooser).getResultIntent());
    }

    /** A list screen once its loads are done. */
    protected static ListView loaded(Activity screen, int list) {
        ListView rows = list(screen, list);
        waitFor(() -> rows.getAdapter() != null);
        settle();
        return rows;
    }

    protected static String commit(Activity form) {
        ShadowToast.reset();
        click(form, R.id.bt_commit);
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Opens the list row's edit screen; the intent it starts. */
    protected static Intent editRow(Activity list, ListView rows, int position) {
        row(rows, position).findViewById(R.id.tv_change).performClick();
        return nextStarted(list);
    }

    /** Deletes the list row after the question, and waits until it is gone. */
    protected static void deleteRow(ListView rows, int position) {
        int before = rows.getAdapter().getCount();
        row(rows, position).findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(before - 1, rows.getAdapter().getCount());
    }

    protected static String field(String table, String id, String field) {
        Map<String, Object> item = server.find(table, "id", id);
        return item == null ? null : String.valueOf(item.get(field));
    }
}
