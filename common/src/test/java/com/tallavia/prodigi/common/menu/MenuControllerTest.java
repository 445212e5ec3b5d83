/*
 * Robolectric tests of the menu framework driven through MenuTestActivity. A fresh activity is
 * built before each test, and the test then clicks rows, sends keys or calls shared actions, and
 * reads the title view, the adapter's item titles and the activity's done log. The select helper
 * turns an item index into a list position by adding the header offset, then idles the main looper
 * so work posted by the click has run before the assertions. One test switches speech on in
 * preferences and reads what was spoken from the SpeechManager log tag.
 */
package com.tallavia.prodigi.common.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.TestApplication;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MessageItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MenuControllerTest {

    private MenuTestActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the menu is built and
        // laid out before any test looks at it.
        activity = Robolectric.buildActivity(MenuTestActivity.class).setup().get();
    }

    private String title() {
        return ((TextView) activity.findViewById(ViewIds.menu_title)).getText().toString();
    }

    /**
     * Joins each adapter item's title with a trailing '|', so the home menu reads "Open|Sub|" and
     * then the question's title; an empty adapter gives an empty string.
     */
    private String items() {
        final StringBuilder text = new StringBuilder();
        final MenuAdapter adapter = activity.menu.menuView.listView.getMenuAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            text.append(adapter.items.get(i).getTitle().text).append('|');
        }
        return text.toString();
    }

    /** Clicks the row of the current menu's item at the given index */
    private void select(final int index) {
        final MenuListView list = activity.menu.menuView.listView;
        // getChildAt counts only the visible children, so the first visible position is subtracted
        // from the adapter position to find the row view.
        final int position = index + list.getHeaderOffset();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensWithTitleAndItems() {
        assertEquals("Home", title());
        // The question's title comes from a platform string resource, so it is compared through
        // getString instead of a literal.
        assertEquals("Open|Sub|" + activity.getString(android.R.string.dialog_alert_title) + "|", items());
    }

    @Test
    public void keysMoveTheFocusAndSelect() {
        final MenuListView list = activity.menu.menuView.listView;
        list.requestFocus();
        // One down press and release moves the selection from the first item to the second, Sub,
        // which is why the expected position is 1 plus the header offset.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1 + list.getHeaderOffset(), list.getSelectedItemPosition());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowLooper.idleMainLooper();
        assertEquals("Sub", title());
    }

    @Test
    public void submenuOpensAndBackReturns() {
        select(1);
        assertEquals("Sub", title());
        // Sub shows Inner and then the search field, whose label is the platform search_go string.
        assertEquals("Inner|" + activity.getString(android.R.string.search_go) + "|", items());
        select(0);
        // Inner's Record does not go back, so the Sub menu stays open until onBackPressed returns
        // to Home.
        assertEquals("inner ", activity.done.toString());
        activity.onBackPressed();
        assertEquals("Home", title());
    }

    @Test
    public void editFieldTakesTextAndFiresItsEditorAction() {
        select(1);
        // In Sub the second visible child is the edit field row, after Inner.
        final EditText field = (EditText) activity.menu.menuView.listView.getChildAt(1);
        field.setText("dickens");
        // Firing the search action runs the listener that MenuTestActivity gave the field, which
        // logs "search:" followed by the field's text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("search:dickens ", activity.done.toString());
    }

    @Test
    public void batteryItemShowsTheLevel() {
        final BatteryMenuTestActivity battery = Robolectric.buildActivity(BatteryMenuTestActivity.class).setup().get();
        // The battery row's text is the battery_charging string formatted with the level, here 80.
        battery.onBatteryChanged(80, true, true);
        final TextView first = (TextView) battery.menu.menuView.listView.getChildAt(0);
        assertEquals(battery.getString(com.tallavia.prodigi.common.R.string.battery_charging, 80), first.getText().toString());
        assertEquals("Logout", ((TextView) battery.menu.menuView.listView.getChildAt(1)).getText().toString());
    }

    @Test
    public void withSpeechTheMenuIsSpokenUnderTheIndicator() {
        // The speech setting is read when the activity is built, so it is written first and the
        // activity rebuilt; the log is cleared so spoken() sees only what this activity says.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("settings_speech_on", true).commit();
        ShadowLog.clear();
        activity = Robolectric.buildActivity(MenuTestActivity.class).setup().get();
        final MenuListView list = activity.menu.menuView.listView;
        assertTrue(list instanceof MenuListViewAccessible);
        // On opening, the menu title is spoken first and then the row under the indicator.
        assertEquals("speak: Home|speak: Open|", spoken());
        // The scroll settles with Sub under the indicator.
        list.scrollListener.onPositionChanged(1);
        assertEquals("speak: Home|speak: Open|speak: Sub|", spoken());
        // A tap anywhere selects the row under the indicator, which is still Open here.
        select(2);
        assertEquals("open ", activity.done.toString());
    }

    /**
     * Joins the message of each entry logged under the SpeechManager tag with a trailing '|'.
     */
    private static String spoken() {
        final StringBuilder text = new StringBuilder();
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechManager")) {
            text.append(item.msg).append('|');
        }
        return text.toString();
    }

    @Test
    public void messageOkRunsItsAction() {
        // The message is added and shown directly; its OK row is item 0, and its Record logs "ok"
        // without going back.
        final MessageItem message = new MessageItem(new OcrMessage("Logged out"));
        message.setOkAction(activity.new Record("ok", false));
        activity.menu.addMenu(message);
        activity.menu.navigateTo(message);
        assertEquals("Logged out", title());
        select(0);
        assertEquals("ok ", activity.done.toString());
    }

    @Test
    public void sharedActionsGoToTheParentAndApplyTheTheme() {
        select(1);
        // The group that holds Sub is shown, anchored on Sub.
        final MenuItem sub = activity.menu.currentMenu;
        // NAVIGATE_PARENT shows Home and stores Sub as Home's anchor, so returning lands on the
        // row that was left.
        MenuController.NAVIGATE_PARENT.applyUpdate(activity.menu, sub, 1);
        assertEquals("Home", title());
        assertEquals(sub, activity.menu.anchors.get(activity.menu.currentMenu).item);
        // The scheme is stored as the enum's ordinal; APPLY_THEME reads it back, and the title's
        // text takes that scheme's foreground colour.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("listColorSchemesPref", ColorScheme.YELLOW_BLACK.ordinal()).commit();
        MenuController.APPLY_THEME.applyUpdate(activity.menu, sub, 1);
        final TextView title = (TextView) activity.findViewById(ViewIds.menu_title);
        assertEquals(ColorScheme.YELLOW_BLACK.foregroundColor, title.getCurrentTextColor());
    }

    @Test
    public void questionYesAndNoEachRunTheirAction() {
        final String yes = activity.getString(android.R.string.yes);
        final String no = activity.getString(android.R.string.no);
        // The question's rows are its lines, copy then cut, followed by yes and no, so the answers
        // sit at indexes 2 and 3. Both answers go back to Home, which is why select(2) opens the
        // question again before No is chosen.
        select(2);
        assertEquals(activity.getString(android.R.string.copy) + "|" + activity.getString(android.R.string.cut) + "|"
                + yes + "|" + no + "|", items());
        select(2);
        assertEquals("yes ", activity.done.toString());
        assertEquals("Home", title());
        select(2);
        select(3);
        assertEquals("yes no ", activity.done.toString());
        assertEquals("Home", title());
    }
}
