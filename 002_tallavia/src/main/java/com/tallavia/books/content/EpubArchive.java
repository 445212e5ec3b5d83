/*
 * Indexes an EPUB-style zip under the books storage directory in one pass. parseArchive classifies
 * entries by extension: it parses the OPF and NCX into DOM documents and keeps the XML and SMIL
 * entries for later streaming. The other content classes read the package-private fields directly
 * and call parseArchive when they find them unset. Separately, loadCache reads the last page and
 * view bounds from a sibling .pxml file, falling back to zero defaults when that file is absent.
 */
package com.tallavia.books.content;

import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import com.tallavia.books.network.BooksWebUtils;

public class EpubArchive {
    public static final String TAG = EpubArchive.class.getName();

    //---------------------------------------------------------------------------
    // The path to the epub archive relative to the books storage directory
    public String filePath = null;

    //---------------------------------------------------------------------------
    // Smil entries of the archive, sorted by name
    ArrayList<ZipEntry> smilEntries;

    //---------------------------------------------------------------------------
    // Chapter source file (xml file)
    ZipEntry xmlEntry;

    //---------------------------------------------------------------------------
    // Page Number
    public int lastPage = -1;

    //---------------------------------------------------------------------------
    // Bounds - loaded from the saved state file
    private Rect bounds;

    //---------------------------------------------------------------------------
    // Zip objects
    ZipFile zipFile;
    private Document opfDocument;
    /**
     * Stays null if the archive has no .ncx entry. With several entries of the same extension, the
     * last one enumerated wins, here and for the OPF and XML fields.
     */
    Document ncxDocument;

    public EpubArchive(String path) {
        filePath = path;
    }

    /**
     * Calls loadCache lazily, which also sets lastPage. If the .pxml exists but cannot be read,
     * bounds stays null and each call retries.
     */
    public final Rect getBounds() {
        if (null == bounds) {
            loadCache();
        }
        return bounds;
    }

    /**
     * Each call replaces smilEntries and zipFile. A failure mid-enumeration leaves the fields
     * filled so far, and smilEntries is left unsorted.
     */
    final void parseArchive() {
        try {
            final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            smilEntries = new ArrayList<ZipEntry>();

            zipFile = new ZipFile(getArchivePath());
            Enumeration<?> entries = zipFile.entries();
            ZipEntry entry;
            String ext;

            // go through the zip and collect the ZipEntries of all files
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                // Takes the text after the last dot and matches it case-sensitively, so "A.SMIL"
                // or a name without a dot is skipped.
                ext = org.apache.commons.io.FilenameUtils.getExtension(entry.getName());
                switch (ext) {
                    case "opf":
                        // Package metadata file
                        opfDocument = docBuilder.parse(zipFile.getInputStream(entry));
                        // Merges adjacent text nodes so later getTextContent reads are consistent.
                        opfDocument.getDocumentElement().normalize();
                        break;
                    case "xml":
                        // Main source file (xml document)
                        xmlEntry = entry;
                        break;
                    case "smil":
                        // smil documents
                        smilEntries.add(entry);
                        break;
                    case "ncx":
                        // table of content
                        ncxDocument = docBuilder.parse(zipFile.getInputStream(entry));
                        ncxDocument.getDocumentElement().normalize();
                        break;
                }
            }

            // sort smil entries by name
            Collections.sort(smilEntries, new EntryNameComparator(this));

        } catch (SAXException | IOException | ParserConfigurationException e) {
            Log.e(TAG, "Unable to parse XML file");
            e.printStackTrace();
        }
    }

    public final void loadCache() {
        // Swaps the extension, for example "dir/book.epub" becomes "dir/book.pxml".
        String path = org.apache.commons.io.FilenameUtils.removeExtension(getArchivePath()) + ".pxml";
        if (new File(path).exists()) {
            Reader reader = null;
            try {
                final Persister persister = new Persister();

                reader = new InputStreamReader(
                        new FileInputStream(path), "UTF-8");
                // Any failure here, including a missing element, is logged and leaves lastPage and
                // bounds unchanged. Rect.unflattenFromString returns null for a malformed string.
                final SavedBookState state = persister.read(SavedBookState.class, reader);
                lastPage = state.page;
                bounds = Rect.unflattenFromString(state.bounds);
            } catch (Exception e) {
                Log.e(TAG, "Exception while loading " + path + " " + e.getMessage());
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Exception while closing the reader for " + path + " "
                                + e.getMessage());
                    }
                }
            }
        } else {
            // Defaults
            lastPage = 0;
            // Without a saved file the reader starts at page 0 with empty bounds.
            bounds = new Rect(0, 0, 0, 0);
        }
    }

    /**
     * A null writer is a no-op, and a close failure is logged instead of thrown.
     */
    public static void closeWriter(Writer writer, String path) {
        if (null != writer) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception while closing the writer for " + path + " "
                        + e.getMessage());
            }
        }
    }


    public final String getArchivePath() {
        // Plain concatenation: no separator is inserted between the storage directory and
        // filePath.
        return BooksWebUtils.getStorageDir() + filePath;
    }

}
