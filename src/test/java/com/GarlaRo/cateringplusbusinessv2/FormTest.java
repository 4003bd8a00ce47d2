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

    /** Picks today's date in the date picker the row opens, or a year earlier. */
    protected static void pickDate(Activity form, int row, boolean lastYear) {
        click(form, row);
        FragmentActivity activity = (FragmentActivity) form;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("choose_time") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose_time");
        NumberPicker year = (NumberPicker) picker.getDialog().findViewById(R.id.year);
        year.setValue(year.getValue() - (lastYear ? 1 : 0));
        picker.getDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("choose_time") == null);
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
