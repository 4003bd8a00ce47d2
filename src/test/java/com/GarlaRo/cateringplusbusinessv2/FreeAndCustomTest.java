/*
 * Tests free-zone and custom activities, two forms that save into the same customize table and
 * differ only in the customeizeType they store. A shared add helper walks either form through its
 * validation messages in order, so a test can create one item of each kind. Each test then checks
 * that its own list shows only its kind, that an edit keeps the type, and that deleting one kind
 * leaves the other in place. The custom test also covers the list's empty and network-error
 * states.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.AddAutoActActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AddFreeActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.AutoActivityActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentAutoActivityActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ContentWriteAutoActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FreePrefectureActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifFreePrefectureActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyAutoActibitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Free zone and custom activities, one kind of item told apart by customeizeType. */
public class FreeAndCustomTest extends FormTest {
    /** Fills and saves an add form of either type; the saved item. */
    private static Map<String, Object> add(Class<? extends Activity> type, String title) {
        // Each commit checks the next missing field in turn: picture, theme, then usage limit. A
        // failing step therefore means that field's check moved or changed. A date one year back
        // is rejected as before now, and today's date saves.
        Activity form = Robolectric.buildActivity(type).setup().get();
        assertEquals("图片没有上传哦", commit(form));
        takePicture(form);
        chooseFirstStore(form);
        assertEquals("你还没有填写活动主题", commit(form));
        type(form, R.id.tv_theme, title);
        write(form, R.id.content, ContentWriteAutoActivity.class, title + "的内容");
        assertEquals("你还没选择使用限制", commit(form));
        write(form, R.id.choise, ContentAutoActivityActivity.class, "限本店");
        pickDate(form, R.id.time, -1);
        assertEquals("选择有效期必须在当前时间之后哦！", commit(form));
        pickDate(form, R.id.time, 0);
        assertEquals("保存成功", commit(form));
        return server.find("customize", "title", title);
    }

    @Test
    public void freeZoneItemsAreAddedListedOnTheirOwnEditedAndDeleted() {
        approvedMerchant();
        // A custom item is added first so that the free-zone list has an item of the other type to
        // leave out. The same item is checked again after the delete.
        String custom = (String) add(AddAutoActActivity.class, "自定义一号").get("id");
        Map<String, Object> free = add(AddFreeActivity.class, "免费饮料");
        assertEquals("10311002", free.get("customeizeType"));
        String id = (String) free.get("id");

        FreePrefectureActivity list = start(FreePrefectureActivity.class);
        ListView rows = loaded(list, R.id.lv_free_all);
        assertSigned("/api/v3/activities/customize/GetCustomizeList", "YOUR_SIGN_KEY");
        // A count of two, with the free item at position 1, shows that the custom item added
        // earlier is not in this list.
        assertEquals(1 + 1, rows.getAdapter().getCount());
        assertEquals("免费饮料", ((TextView) row(rows, 1).findViewById(R.id.tv_door_name)).getText().toString());
        click(list, R.id.tv_other);
        // The list's tv_other button opens the free add form.
        assertEquals(AddFreeActivity.class.getName(), nextStarted(list).getComponent().getClassName());

        Intent edit = editRow(list, rows, 1);
        ModifFreePrefectureActivity form = start(ModifFreePrefectureActivity.class, edit);
        assertEquals("免费饮料", ((TextView) form.findViewById(R.id.tv_theme)).getText().toString());
        // The edit form must load the stored picture into its image view, not only the text
        // fields.
        assertNotNull(((ImageView) form.findViewById(R.id.iv_iamge)).getDrawable());
        type(form, R.id.tv_theme, "免费酸梅汤");
        assertEquals("保存成功", commit(form));
        assertEquals("免费酸梅汤", field("customize", id, "title"));
        assertEquals("10311002", field("customize", id, "customeizeType"));
        // The content is stored as HTML, so text() strips the tags before checking that the
        // original text survived the title edit.
        assertTrue(text(field("customize", id, "content")).contains("免费饮料的内容"));

        deleteRow(rows, 1);
        assertNull(server.find("customize", "id", id));
        assertNotNull(server.find("customize", "id", custom));
    }

    @Test
    public void customActivitiesAreAddedListedOnTheirOwnEditedAndDeleted() {
        approvedMerchant();
        add(AddFreeActivity.class, "免费饮料");
        Map<String, Object> custom = add(AddAutoActActivity.class, "生日有礼");
        assertEquals("10311001", custom.get("customeizeType"));
        String id = (String) custom.get("id");

        AutoActivityActivity list = start(AutoActivityActivity.class);
        ListView rows = loaded(list, R.id.lv_auto_all);
        assertEquals(1 + 1, rows.getAdapter().getCount());
        assertEquals("生日有礼", ((TextView) row(rows, 1).findViewById(R.id.tv_door_name)).getText().toString());

        ModifyAutoActibitActivity form = start(ModifyAutoActibitActivity.class, editRow(list, rows, 1));
        assertEquals("生日有礼", ((TextView) form.findViewById(R.id.tv_theme)).getText().toString());
        type(form, R.id.tv_theme, "生日送蛋糕");
        assertEquals("保存成功", commit(form));
        assertEquals("生日送蛋糕", field("customize", id, "title"));
        assertEquals("10311001", field("customize", id, "customeizeType"));

        deleteRow(rows, 1);
        assertNull(server.find("customize", "id", id));
        // With the only custom item gone, a pull refresh shows the no-data view. Setting
        // server.down before the next pull switches it to the network-error view.
        pull(list.findViewById(R.id.lv_auto_all));
        waitFor(() -> list.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        server.down = true;
        pull(list.findViewById(R.id.lv_auto_all));
        waitFor(() -> list.findViewById(R.id.net_error).getVisibility() == View.VISIBLE);
    }
}
