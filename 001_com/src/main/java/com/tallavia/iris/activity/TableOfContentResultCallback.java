/*
 * A menu action that returns the chosen paragraph from the table of contents to the caller and
 * closes the screen.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.util.Log;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class TableOfContentResultCallback implements
        MenuAction {
    private String paragraph;

    private TableOfContentActivity activity;


    TableOfContentResultCallback(TableOfContentActivity outer, String s) {
        this.activity = outer;
        this.paragraph = s;
    }

    @Override
    public void execute() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("paragraphToRead", paragraph);
        // The paragraph goes in the "paragraphToRead" extra, and the caller must check for this
        // exact result code, not RESULT_OK.
        this.activity.setResult(978351, returnIntent);
        Log.i(this.activity.TAG, paragraph);
        this.activity.finish();
    }
}
