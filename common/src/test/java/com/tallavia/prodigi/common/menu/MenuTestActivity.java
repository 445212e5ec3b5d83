/*
 * Builds the menu tree that MenuControllerTest drives: Home holds the Open action, the Sub group
 * with the Inner action and a search field, and a question whose yes and no answers go back. Each
 * action writes its name and a space into done, so a test compares that log with the sequence it
 * expects, such as "yes no ".
 */
package com.tallavia.prodigi.common.menu;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.EmbeddedListItem;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.QuestionItem;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A menu screen: an action, a submenu with an action and a search field, and a question whose
 * answers go back.
 */
public class MenuTestActivity extends AbstractMenuActivity {

    /**
     * Appended to by Record.execute and by the field's editor listener, and read by the tests.
     */
    final StringBuilder done = new StringBuilder();
    /**
     * Kept in a field so the editor listener, built in the same expression, can read the text when
     * it is called later.
     */
    EmbeddedListItem field;

    /** Records its name, then goes back to the parent menu as a dialog's answer does */
    final class Record implements MenuAction {
        final String name;
        final boolean back;

        Record(final String name, final boolean back) {
            this.name = name;
            this.back = back;
        }

        @Override
        public void execute() {
            done.append(name).append(' ');
            // The name is logged before goBack, so it is recorded even when the answer leaves the
            // menu.
            if (back) {
                menu.goBack();
            }
        }
    }

    @Override
    protected void initMenu() {
        final MenuGroup home = new MenuGroup(new OcrMessage("Home"));
        final ActionItem open = new ActionItem(new OcrMessage("Open"));
        open.clickAction = new Record("open", false);
        home.add(open);
        final MenuGroup sub = new MenuGroup(new OcrMessage("Sub"));
        final ActionItem inner = new ActionItem(new OcrMessage("Inner"));
        inner.clickAction = new Record("inner", false);
        sub.add(inner);
        field = new EmbeddedListItem(android.R.string.search_go, "", InputType.TYPE_CLASS_TEXT,
                EditorInfo.IME_ACTION_SEARCH, true, true, new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                        // Logs "search:" with the field's current text, e.g. "search:dickens ".
                        done.append("search:").append(field.getText()).append(' ');
                        return true;
                    }
                });
        sub.add(field);
        home.add(sub);
        // The title comes from dialog_alert_title, the first line from copy, and the answers from
        // yes and no; addLine adds cut, so the rows read copy, cut, yes, no.
        final QuestionItem question = new QuestionItem(android.R.string.dialog_alert_title, android.R.string.copy,
                android.R.string.yes, android.R.string.no);
        question.addLine(android.R.string.cut);
        question.setYesAction(new Record("yes", true));
        question.setNoAction(new Record("no", true));
        home.add(question);
        menu.addMenu(home);
    }
}
