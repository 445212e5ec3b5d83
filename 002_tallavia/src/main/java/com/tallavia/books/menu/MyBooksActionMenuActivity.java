package com.tallavia.books.menu;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.QuestionItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Menu of action (delete) when a book is selected
 */
public class MyBooksActionMenuActivity extends AbstractMenuActivity {

    /**
     * logTag : To put in log messages about the deletion of a book
     */
    static final String logTag = MyBooksActionMenuActivity.class.getName();

    /**
     * actionMenu : group menu
     */
    private MenuGroup actionMenu;

    /**
     * deleteConfirmation : to confirm the delete of the book
     */
    private QuestionItem deleteConfirmation;

    @Override
    protected final void initMenu() {
        // Menu with a single action: deleting the selected book after a yes/no confirmation.
        actionMenu = new MenuGroup(R.string.settings_action_sub_cat);
        // Clears the sub-menu so that the delete confirmation is its only entry.
        actionMenu.items.clear();

        deleteConfirmation = new QuestionItem(R.string.settings_deleteBook_sub_cat, R.string.settings_deleteBook_question_line_1,
                R.string.settings_yes, R.string.settings_no);
        deleteConfirmation.addLine(R.string.settings_deleteBook_question_line_2);
        actionMenu.add(deleteConfirmation);
        // Yes deletes the book files and closes the menu; No only closes it.
        deleteConfirmation.setYesAction( new MyBooksDeleteListener(this));
        deleteConfirmation.setNoAction(new MyBooksCancelListener(this));

        menu.addMenu(actionMenu);
    }
}
