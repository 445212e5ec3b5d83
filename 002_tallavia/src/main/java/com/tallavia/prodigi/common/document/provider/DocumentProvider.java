package com.tallavia.prodigi.common.document.provider;

import android.graphics.Rect;
import android.os.Binder;

import java.util.List;

/**
 * The binder through which a reading service hands the pages of a document to the text viewer.
 */
public abstract class DocumentProvider extends Binder {

    /** @return the text of the page (0-based). */
    public abstract String getPageText(int pageNumber);

    public abstract int getPageCount();

    /** Remembers the page and the bounds of the current word, to resume reading later. */
    public abstract void saveState(int pageNumber, Rect bounds);

    /** @return the page saved by {@link #saveState}, 0 when none was saved. */
    public abstract int getLastPage();

    /** @return the bounds saved by {@link #saveState}. */
    public abstract Rect getLastBounds();

    public abstract List<String> getChapterNames();

    /** @return the first element id of each chapter, in the order of {@link #getChapterNames()}. */
    public abstract List getChapterPages();

    /** @return the page holding the given chapter id, -1 when no page does. */
    public abstract int getPageForChapter(String chapterId);

    /** @return the label shown for the page. */
    public abstract String getPageLabel(int pageNumber);
}
