package com.tallavia.iris.activity;

import android.os.Bundle;

import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuEntry;
import com.tallavia.prodigi.common.menu.items.SubMenu;
import com.tallavia.prodigi.common.text.OcrMessage;

import java.util.ArrayList;

public class TableOfContentActivity extends AbstractMenuActivity {

    private SubMenu tocSection;
    final String TAG = TableOfContentActivity.class.getName();

    @Override
    protected final void onCreateMenu(Bundle b) {

        tocSection = new SubMenu(R.string.table_of_content);
        ArrayList<String> chapterTitles = getIntent().getStringArrayListExtra("chaptersTitle");
        ArrayList<String> chapterContents = getIntent().getStringArrayListExtra("chaptersParagraphs");

        //add name of chapters to menu
        for(int i=0; i<chapterTitles.size(); ++i) {
            String s = chapterTitles.get(i);
            MenuEntry item = new MenuEntry(new OcrMessage(s, s));

            String content = chapterContents.get(i);
            item.action = new TableOfContentResultCallback(this, content);

            tocSection.add(item);
        }
        menuController.show(tocSection);
    }
}
