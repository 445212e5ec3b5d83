package com.tallavia.books.menu;

import com.tallavia.books.R;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.ConfirmationItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.SubMenu;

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
    private SubMenu actionMenu;

    /**
     * deleteConfirmation : to confirm the delete of the book
     */
    private ConfirmationItem deleteConfirmation;

    @Override
    protected final void initMenu() {
        // Menu with a single action: deleting the selected book after a yes/no confirmation.
        actionMenu = new SubMenu(R.string.settings_action_sub_cat);
        // Clears the sub-menu so that the delete confirmation is its only entry.
        actionMenu.items.clear();

        deleteConfirmation = new ConfirmationItem(R.string.settings_deleteBook_sub_cat, R.string.settings_deleteBook_question_line_1,
                R.string.settings_yes, R.string.settings_no);
        deleteConfirmation.addQuestionLine(R.string.settings_deleteBook_question_line_2);
        actionMenu.addItem((MenuItem) deleteConfirmation);
        // Yes deletes the book files and closes the menu; No only closes it.
        deleteConfirmation.setYesListener( new MyBooksDeleteListener(this));
        deleteConfirmation.setNoListener(new MyBooksCancelListener(this));

        menu.addItem((MenuGroup) actionMenu);
    }
}
