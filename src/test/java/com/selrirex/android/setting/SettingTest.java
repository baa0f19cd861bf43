/*
 * Robolectric tests for the settings screen opened from the Me tab after signing in as
 * qq-xiaoming. openSettings waits twice for AppGlobal to hold a new user object, once for the Me
 * tab and once for the settings screen, keeping the Me tab view in me and the screen's controller
 * for tearDown. Text edits pass through EditTextActivity, whose request is sent through a Parcel
 * and whose result is handed back by hand. The save menu item shows pending changes; saving must
 * update the stored user, and the Me tab with it.
 */
package com.selrirex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.AppConstants;
import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.ui.EditTextActivity_;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.SettingActivity_;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {

    /**
     * The Me tab's view, read after saving and after logging out.
     */
    private View me;
    /**
     * Kept so tearDown can take the screen through the rest of its lifecycle.
     */
    private ActivityController<SettingActivity_> controller;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Ends the screen, and with it its listening for the user, before the next test signs in. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop, destroy, in the order the system uses.
            controller.pause().stop().destroy();
        }
    }

    /** Signs in as 小明, opens the Me tab and taps its settings icon. */
    private SettingActivity_ openSettings() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        AppTestSupport.login("qq-xiaoming");
        // The wait compares references: it ends when a new user object is stored, even one with
        // equal values.
        final UserDetailInfo loggedIn = user();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Page 2 of the pager is the Me tab.
        pager.setCurrentItem(2);
        // The Me tab, then the settings screen, each show the stored user and then the server's.
        AppTestSupport.waitUntil(() -> user() != loggedIn);
        final UserDetailInfo shown = user();
        me = ((FragmentTabAdapter) pager.getAdapter()).getFragment(2).getView();
        me.findViewById(R.id.imgSetting).performClick();
        controller = Robolectric.buildActivity(SettingActivity_.class, shadowOf(home).getNextStartedActivity());
        final SettingActivity_ settings = controller.setup().get();
        // The id row showing "1" confirms the screen has drawn the server's user.
        AppTestSupport.waitUntil(() -> user() != shown && text(settings, R.id.txtId).equals("1"));
        return settings;
    }

    /**
     * Taps the row, types into the editor it opens and taps done; the editor is returned. The
     * request crosses to the editor as a parcel, as between processes.
     */
    private EditTextActivity_ edit(SettingActivity_ settings, int row, String typed) {
        settings.findViewById(row).performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Written to a parcel and read back from position 0, so only extras that survive being
        // flattened reach the editor.
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EditTextActivity_ editor = Robolectric.buildActivity(EditTextActivity_.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ((EditText) editor.findViewById(R.id.textEdit)).setText(typed);
        tapMenu(editor.findViewById(R.id.toolbar), R.id.done);
        // Only an editor that accepted the input has finished with a result; a refused input
        // leaves it open and nothing is returned.
        if (editor.isFinishing()) {
            shadowOf(settings).receiveResult(request, shadowOf(editor).getResultCode(),
                    shadowOf(editor).getResultIntent());
        }
        return editor;
    }

    private static void tapMenu(View toolbar, int item) {
        // Pending main-looper tasks run first so the menu reflects the latest state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Toolbar) toolbar).getMenu().performIdentifierAction(item, 0);
    }

    private static boolean hasSave(SettingActivity_ settings) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The save item is present only while there are unsaved changes; findItem gives null
        // otherwise.
        return ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save) != null;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static UserDetailInfo user() {
        return AppGlobal.getInstance().getUserDetailInfo();
    }

    /** The first view of the type under root, depth first. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nicknameAndSignatureEditedThenSaved() throws Exception {
        final SettingActivity_ settings = openSettings();
        assertFalse(hasSave(settings));
        edit(settings, R.id.layoutName, "大明");
        edit(settings, R.id.layoutDescription, "数学系大三");
        assertEquals("大明", text(settings, R.id.txtName));
        assertTrue(hasSave(settings));

        tapMenu(settings.findViewById(R.id.toolbar), R.id.action_save);
        AppTestSupport.waitUntil(() -> "大明".equals(user().getNickName()));
        assertEquals("数学系大三", user().getDescription());
        // The Me tab shows the new nickname too, not just the settings screen.
        assertEquals("大明", ((TextView) me.findViewById(R.id.txtName)).getText().toString());
        assertFalse(hasSave(settings));
    }

    @Test
    public void nicknameEditorRefusesEmptyAndKeepsTwelve() throws Exception {
        SettingActivity_ settings = openSettings();
        EditTextActivity_ editor = edit(settings, R.id.layoutName, "");
        assertFalse(editor.isFinishing());
        assertEquals(settings.getString(R.string.nick_name_not_is_null), AppTestSupport.lastToast());

        // Thirteen characters are typed; the editor accepts them, and the name keeps the first
        // twelve, dropping 叁.
        editor = edit(settings, R.id.layoutName, "一二三四五六七八九十壹贰叁");
        assertTrue(editor.isFinishing());
        assertEquals("一二三四五六七八九十壹贰", text(settings, R.id.txtName));
    }

    @Test
    public void sexBirthdayAndVisibilitySaved() throws Exception {
        SettingActivity_ settings = openSettings();
        settings.findViewById(R.id.layoutSex).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Value 1 is shown as women and stored as sex 1.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.women), text(settings, R.id.txtSex));

        settings.findViewById(R.id.layoutBirthday).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        // The picker spans from 100 years to 10 years before the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getMinDate());
        assertEquals(year - 100, c.get(Calendar.YEAR));
        c.setTimeInMillis(date.getMaxDate());
        assertEquals(year - 10, c.get(Calendar.YEAR));
        // Months are zero-based, so MARCH shows as 03.
        date.updateDate(2001, Calendar.MARCH, 4);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2001-03-04", text(settings, R.id.txtBirthday));

        settings.findViewById(R.id.switchVisible).performClick();
        tapMenu(settings.findViewById(R.id.toolbar), R.id.action_save);
        // The visibility switch was on; one tap turns it off, saved as 0.
        AppTestSupport.waitUntil(() -> user().getVisible() == 0);
        // clear() zeroes every field, so the expected time is midnight on 2001-03-04 in the
        // default time zone.
        c.clear();
        c.set(2001, Calendar.MARCH, 4);
        assertEquals(1, user().getSex());
        assertEquals(c.getTimeInMillis(), user().getBirthday());
    }

    /** Natively drawn, as in the README's start, where reading the picture's file needs java.io opened. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarUploadedThenSaved() throws Exception {
        // The picture is added before the screen opens; tapping the avatar row alone is enough to
        // make save appear.
        AppTestSupport.addPicture("avatar.png");
        SettingActivity_ settings = openSettings();
        settings.findViewById(R.id.layoutHead).performClick();
        assertTrue(hasSave(settings));

        tapMenu(settings.findViewById(R.id.toolbar), R.id.action_save);
        // The small image URL points at the server's upload path once the upload has been saved.
        AppTestSupport.waitUntil(() -> user().getHeadImg().getImgSmallUrl().contains("/files/upload"));
        assertFalse(hasSave(settings));
    }

    @Test
    public void clearCacheAsksThenEmptiesIt() throws Exception {
        // A 2048-byte file in the image cache directory gives the cache a size to show.
        File cached = new File(AppConstants.StoragePaths.imageCacheDir, "cached.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        final SettingActivity_ settings = openSettings();
        AppTestSupport.waitUntil(() -> !text(settings, R.id.txtCacheSize).isEmpty());

        settings.findViewById(R.id.layoutClearCache).performClick();
        // The tap only asks; the file is still there until the dialog is confirmed.
        assertTrue(cached.exists());
        confirm();
        // An emptied cache shows no size text.
        AppTestSupport.waitUntil(() -> text(settings, R.id.txtCacheSize).isEmpty());
        assertFalse(cached.exists());
    }

    @Test
    public void logoutAsksThenMeTabShowsLoginPrompt() throws Exception {
        SettingActivity_ settings = openSettings();
        settings.findViewById(R.id.btnLogOut).performClick();
        // Still signed in until the dialog is confirmed.
        assertTrue(AppGlobal.getInstance().isLoggedIn());
        confirm();
        AppTestSupport.waitUntil(() -> settings.isFinishing());
        assertFalse(AppGlobal.getInstance().isLoggedIn());
        // After logout the Me tab shows the not-logged-in prompt.
        assertNotNull(AppTestSupport.find(me, settings.getString(R.string.not_is_login)));
    }

    @Test
    public void saveItemHidesWhenChangeUndone() throws Exception {
        SettingActivity_ settings = openSettings();
        settings.findViewById(R.id.switchVisible).performClick();
        assertTrue(hasSave(settings));
        // Turning the switch back hides save, so it follows how the values differ from the stored
        // user, not whether anything was touched.
        settings.findViewById(R.id.switchVisible).performClick();
        assertFalse(hasSave(settings));
    }
}
