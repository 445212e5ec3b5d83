package com.tallavia.books.network;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.tallavia.books.content.BookIndex;
import com.tallavia.books.content.BookPage;
import com.tallavia.books.content.DtbookTextExtractor;
import com.tallavia.books.content.EpubArchive;
import com.tallavia.books.content.SavedBookState;
import com.tallavia.prodigi.common.document.provider.DocumentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Basic implementation of an {@link DocumentProvider} that provides the contents of the
 * zipped document.
 * <p/>
 * Support for chapter display is provided by default.
 */
final class BookPageProvider extends DocumentProvider {

    /**
     * the book index
     */
    private BookIndex bookIndex;

    /**
     * the book text extractor
     */
    private DtbookTextExtractor pageReader;

    /**
     * service : Reference to the calling service.
     */
    final BooksReadingService service;

    /**
     * Prepares the provider with the path to the book archive.
     *
     * @param filePath The path of the archive on disk.
     */
    public BookPageProvider(final BooksReadingService service, final String filePath) {
        // Index and text extractor share one archive instance.
        this.service = service;
        final EpubArchive archive = new EpubArchive(filePath);
        bookIndex = new BookIndex(archive);
        try {
            // If the extractor cannot be created, pageReader stays null.
            pageReader = new DtbookTextExtractor(archive);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getPageText(final int pageNumber) {
        // Extract and parse the DTBook source for this page.
        final BookPage page = bookIndex.getPage(pageNumber);
        Log.i(BooksReadingService.logTag, "Parsing page " + page.pageId);
        if (pageReader == null) {
            return "";
        }
        final String pageText = pageReader.extractText(page.paragraphIds);
        return pageText;
    }

    @Override
    public final int getPageCount() {
        return bookIndex.pages.size();
    }

    @Override
    public final void saveState(final int pageNumber, final Rect bounds) {
        final EpubArchive archive = bookIndex.archive;

        final SavedBookState state = new SavedBookState();

        // Every saved state file is written with this fixed name value.
        state.name = "1.0.0.207";
        state.page = pageNumber;
        // flattenToString gives "left top right bottom". For example, Rect(0, 0, 100, 200) gives
        // "0 0 100 200", which Rect.unflattenFromString reads back.
        state.bounds = bounds.flattenToString();
        // Write the saved state file next to the book archive.
        final String stateFilePath = org.apache.commons.io.FilenameUtils.removeExtension(archive.getArchivePath()) + ".pxml";
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(stateFilePath), "UTF-8");
            new Persister().write(state, writer);
            // Touches the archive's timestamp so that the file shows when it was last read.
            if (new File(archive.getArchivePath()).setLastModified(System.currentTimeMillis())) {
                new StringBuilder("Last modified date of ").append(archive.filePath).append(" has been changed.");
            }
        } catch (Exception e) {
            Log.e(EpubArchive.TAG, "Exception while saving " + stateFilePath + " " + e.getMessage());
        } finally {
            // The writer is closed even when writing fails.
            EpubArchive.closeWriter(writer, stateFilePath);
        }
        // Saving the state also closes the text extractor.
        if (pageReader != null) {
            pageReader.close();
        }
    }

    @Override
    public final int getLastPage() {
        final EpubArchive archive = bookIndex.archive;
        // -1 means the cached state has not been loaded yet, so it is loaded once on first
        // request.
        if (archive.lastPage == -1) {
            archive.loadCache();
        }
        return archive.lastPage;
    }

    @Override
    public final Rect getLastBounds() {
        return bookIndex.archive.getBounds();
    }

    @Override
    public final List<String> getChapterNames() {
        final List<String> chapterNames = new ArrayList<>();
        // Names and pages come from separate loadChapters() calls, so they line up by position
        // only if both calls return the same order.
        chapterNames.addAll(bookIndex.loadChapters().keySet());
        return chapterNames;
    }

    @Override
    public final List getChapterPages() {
        final List chapterPageNumbers = new ArrayList<>();
        chapterPageNumbers.addAll(bookIndex.loadChapters().values());
        return chapterPageNumbers;
    }

    @Override
    public final int getPageForChapter(final String chapterId) {
        final BookIndex index = bookIndex;
        for (int i = 0; i < index.pages.size(); i++) {
            final BookPage page = index.pages.get(i);
            for (final String paragraphId : page.paragraphIds) {
                if (chapterId.equals(paragraphId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final String getPageLabel(final int pageNumber) {
        final BookPage page = bookIndex.getPage(pageNumber);
        String pageLabel = null;
        // Only try to retrieve the label if this page has a pageId.
        if (pageReader != null && !TextUtils.isEmpty(page.pageId)) {
            pageLabel = pageReader.extractText(page.pageId);
        }
        // If the label is empty, use the page number.
        if (TextUtils.isEmpty(pageLabel)) {
            pageLabel = String.valueOf(page.pageNumber);
        } else {
            // For any page after the first, the page number is used as a suffix.
            if (page.pageNumber > 1) {
                pageLabel += "." + page.pageNumber;
            }
        }
        return pageLabel;
    }
}
