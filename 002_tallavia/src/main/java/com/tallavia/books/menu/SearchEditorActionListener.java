package com.tallavia.books.menu;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallavia.books.activity.BookSearchResultActivity;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.EmbeddedListItem;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * The menu item on editor action event.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * searchTitle : Title of the selected search
     */
    private String searchTitle;

    /**
     * searchType : Type of the selected search
     */
    private String searchType;

    /**
     * menuActivity : The activity reddening the option menu.
     */
    private AbstractMenuActivity menuActivity;

    /**
     * searchInput : item selected in the menu
     */
    public EmbeddedListItem searchInput;

    /**
     * Creates a menu item for the book search input with a event input (search).
     *
     * @param menuActivity : The activity reddening the option menu.
     * @param searchTitle : The title of the selected search
     * @param searchType : the type of the selected search
     */
    public SearchEditorActionListener(final String searchTitle, final String searchType, final AbstractMenuActivity menuActivity) {
        this.searchTitle = searchTitle;
        this.searchType = searchType;
        this.menuActivity = menuActivity;
    }

    /**
     * Only the IME search action starts a search; every other action is ignored.
     */
    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // Data is valid
                if (!searchInput.getText().equals(OcrMessage.EMPTY.text)) {
                    // Nothing is started once the activity is exiting, so no result screen opens
                    // behind a closing menu.
                    if (menuActivity.state != ActivityState.EXIT) {
                        final Intent sendEmailIntent = new Intent(menuActivity, BookSearchResultActivity.class);
                        sendEmailIntent.putExtra("searchTitle", searchTitle);
                        sendEmailIntent.putExtra("searchType", searchType);
                        //build the searchValue
                        final String searchValue = searchInput.getText();
                        sendEmailIntent.putExtra("searchValue", searchValue.toString());
                        // Tells the result activity not to announce that the menu closed.
                        sendEmailIntent.putExtra("AnnounceMenuClosure", false);
                        menuActivity.startActivity(sendEmailIntent);
                        // The menu is closed only after the result activity has been started.
                        menuActivity.closeMenu();
                    }
                    // Automatically exiting
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
