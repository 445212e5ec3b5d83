package com.tallavia.prodigi.common.document.provider;

import android.graphics.Rect;
import android.os.IInterface;

import java.util.List;

/**
 * The pages of a document as the text viewer reads them: the reading service's
 * {@link DocumentProvider}, or its proxy in the viewer's process ({@link DocumentProvider#asInterface}).
 */
public interface IDocumentProvider extends IInterface {

    /** @return the text of the page (0-based). */
    String getPageText(int pageNumber);

    int getPageCount();

    /** Remembers the page and the bounds of the current word, to resume reading later. */
    void saveState(int pageNumber, Rect bounds);

    /** @return the page saved by {@link #saveState}, 0 when none was saved. */
    int getLastPage();

    /** @return the bounds saved by {@link #saveState}. */
    Rect getLastBounds();

    List<String> getChapterNames();

    /** @return the first element id of each chapter, in the order of {@link #getChapterNames()}. */
    List getChapterPages();

    /** @return the page holding the given chapter id, -1 when no page does. */
    int getPageForChapter(String chapterId);

    /** @return the label shown for the page. */
    String getPageLabel(int pageNumber);
}
