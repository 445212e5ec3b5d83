/*
 * Builds navigation data for one EpubArchive. The constructor immediately splits the sorted SMIL
 * entries into BookPage records. loadChapters lazily turns the NCX navPoints into an ordered map
 * from display title to fragment id. Both loaders call parseArchive on the shared archive when the
 * fields they need are still unset. Parse failures are logged, not thrown.
 */
package com.tallavia.books.content;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BookIndex {
  private static final String TAG = BookIndex.class.getName();
  /**
   * Created once in the constructor; each loader builds its own documentBuilder from it.
   */
  private DocumentBuilderFactory documentBuilderFactory;
  private DocumentBuilder documentBuilder;
  public EpubArchive archive;
  public ArrayList<BookPage> pages;
  /**
   * Null until loadChapters succeeds, then cached so later calls return the same map.
   */
  private LinkedHashMap<String, String> chapters;

  public BookIndex(EpubArchive book) {
    this.archive = book;
    this.documentBuilderFactory = DocumentBuilderFactory.newInstance();
    loadPages();
  }

  /**
   * Returns null when no document builder can be created; chapters stays null, so the next call
   * retries. Titles are keys, so a duplicate title overwrites the earlier fragment id but keeps
   * the earlier insertion position.
   */
  public final LinkedHashMap<String, String> loadChapters() {
    if (chapters == null) {
      Element element;
      String title;
      String firstTagId;
      String level;
      NodeList navPoints;
      NodeList list;
      Node navPoint;

      try {
        this.documentBuilder = documentBuilderFactory.newDocumentBuilder();
        chapters = new LinkedHashMap<>();
        if (archive.ncxDocument == null) {
          archive.parseArchive();
        }

        // getElementsByTagName searches the whole tree, so nested navPoints are included, each
        // parent before its children.
        navPoints = archive.ncxDocument.getElementsByTagName("navPoint");

        for (int i = 0; i < navPoints.getLength(); i++) {
          title = null;
          firstTagId = null;

          navPoint = navPoints.item(i);

          list = navPoint.getChildNodes();

          // Only direct children are scanned, so a parent never picks up a nested navPoint's label
          // or content.
          for (int j = 0; j < list.getLength(); j++) {
            Node node = list.item(j);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
              level = node.getNodeName();
              if ("navLabel".equals(level)) {
                element = (Element) node;
                NodeList textNodes = element.getElementsByTagName("text");
                if (textNodes.getLength() > 0) {
                  title = textNodes.item(0).getTextContent();
                  // String.trim only strips characters up to U+0020, so these three space variants
                  // are turned into plain spaces first.
                  title = title.replace('\u00a0', ' '); // remove non breaking space
                  title = title.replace('\u2007', ' '); // remove non breaking space
                  title = title.replace('\u202f', ' '); // remove non breaking space
                  title = title.trim(); // trim surrounding spaces
                }
              } else if ("content".equals(level)) {
                element = (Element) node;
                String fragment = element.getAttribute("src");
                // For example, "text.xml#lvl2" yields "lvl2". A src without '#' yields null, so
                // that navPoint adds no entry.
                String[] fragmentParts = fragment.split("#");
                firstTagId = fragmentParts.length > 1 ? fragmentParts[1] : null;
              }

              // Checked after every child, so label and content can appear in either order.
              // Clearing both afterwards stops a second put.
              if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(firstTagId)) {
                StringBuilder chapterName = new StringBuilder(title);
                // Only the immediate parent is checked, so every nested depth gets the same
                // two-space indent.
                if ("navPoint".equals(navPoint.getParentNode().getNodeName())) {
                  // add indentation if it's a sublevel in the table of contents
                  chapterName.insert(0, "  ");
                }

                chapters.put(chapterName.toString(), firstTagId);
                // reset variables values
                title = firstTagId = null;
              }
            }
          }
        }
      } catch (ParserConfigurationException e) {
        Log.w(TAG, "Unable to parse the table of content.");
      }
    }

    return chapters;
  }

  /**
   * An empty list yields a placeholder page with a null id, no paragraphs and number 1. Otherwise
   * the index is clamped: -3 gives 0, and 50 with 10 pages gives 9.
   */
  public final BookPage getPage(int pageFile) {
    if (pages.isEmpty()) {
      return new BookPage(null, new String[0], 1);
    }
    int pages_zero_index = Math.max(0, Math.min(pages.size() - 1, pageFile));
    return pages.get(pages_zero_index);
  }

  /**
   * Walks each par element across all SMIL files, carrying state over file boundaries. For
   * example, pagenum "pg5" followed by 45 "p" pars emits (pg5, 20 ids, 1) and (pg5, 20 ids, 2),
   * then (pg5, 5 ids, 3) at the next pagenum or at the end. Ids gathered before the first pagenum
   * are dropped when it arrives, unless a 20-paragraph split already emitted them with a null
   * pageId.
   */
  private void loadPages() {
    try {
      this.documentBuilder = documentBuilderFactory.newDocumentBuilder();

      if (archive.zipFile == null) {
        archive.parseArchive();
      }
      ZipFile zipFile = archive.zipFile;

      pages = new ArrayList<>();
      String pageId = null;
      ArrayList<String> paragraphIds = new ArrayList<>();
      if (archive.smilEntries == null) {
        archive.parseArchive();
      }
      int paragraphParsed = 0;
      int pageNumber = 1;

      for (ZipEntry entry : archive.smilEntries) {
        // Each entry is opened from the archive's zip file in name order.
        Document document = documentBuilder.parse(zipFile.getInputStream(entry));

        NodeList paragraphs = document.getElementsByTagName("par");
        for (int i = 0; i < paragraphs.getLength(); i++) {
          Node node = paragraphs.item(i);
          if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element element = (Element) node;
            switch (element.getAttribute("class")) {
              case "pagenum":
                if (!paragraphIds.isEmpty() && pageId != null) {
                  pages.add(new BookPage(pageId, paragraphIds.toArray(new String[paragraphIds.size()]), pageNumber));
                }
                // The pagenum element's own id names the page but is not added to its paragraph
                // ids.
                pageId = element.getAttribute("id");
                paragraphIds.clear();
                paragraphParsed = 0;
                // pageNumber counts splits within one pagenum, not pages of the whole book.
                pageNumber = 1;
                break;
              case "p":
                paragraphParsed++;
                paragraphIds.add(element.getAttribute("id"));
                // split long pages every 20 paragraphs
                if (20 == paragraphParsed) {
                  pages.add(new BookPage(pageId, paragraphIds.toArray(new String[paragraphIds.size()]), pageNumber));
                  paragraphIds.clear();
                  paragraphParsed = 0;
                  pageNumber++;
                }
                break;
              default:
                // Other classes contribute ids but do not count toward the 20-paragraph split.
                paragraphIds.add(element.getAttribute("id"));
            }
          }
        }
      }
      // Flushes the trailing ids, even when no pagenum was ever seen and pageId is null.
      if (!paragraphIds.isEmpty()) {
        pages.add(new BookPage(pageId, paragraphIds.toArray(new String[paragraphIds.size()]), pageNumber));
      }
    } catch (ParserConfigurationException | IOException | SAXException e) {
      Log.w(TAG, "Unable to parse book page list.");
    }
  }
}
