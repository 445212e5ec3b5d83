/*
 * Shows a table of contents built from two parallel string lists passed in the launching intent.
 * There is one menu entry per chapter title, and each entry opens the paragraph text at the same
 * index. The group is then added to the menu and opened.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.util.ArrayList;

public class TableOfContentActivity extends AbstractMenuActivity {

    private MenuGroup tocSection;
    final String TAG = TableOfContentActivity.class.getName();

    @Override
    protected final void initMenu() {

        tocSection = new MenuGroup(R.string.table_of_content);
        // Both extras must be present, and the paragraphs list must be at least as long as the
        // titles list, because each title index is also used to read a paragraph.
        ArrayList<String> chapterTitles = getIntent().getStringArrayListExtra("chaptersTitle");
        ArrayList<String> chapterContents = getIntent().getStringArrayListExtra("chaptersParagraphs");

        //add name of chapters to menu
        for(int i=0; i<chapterTitles.size(); ++i) {
            String s = chapterTitles.get(i);
            // The title is used as both arguments of the OcrMessage.
            ActionItem item = new ActionItem(new OcrMessage(s, s));

            String content = chapterContents.get(i);
            item.clickAction = new TableOfContentResultCallback(this, content);

            tocSection.add(item);
        }
        menu.addMenu(tocSection);
        menu.navigateTo(tocSection);
    }
}
