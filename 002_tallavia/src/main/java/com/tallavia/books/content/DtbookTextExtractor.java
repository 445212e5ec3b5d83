package com.tallavia.books.content;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DtbookTextExtractor {
  private static final String TAG = DtbookTextExtractor.class.getName();
  private XmlPullParser parser;
  private InputStream stream;
  private final EpubArchive archive;
  private boolean inParagraph = false;

  public DtbookTextExtractor(EpubArchive book) throws IOException, XmlPullParserException {
    this.archive = book;
    this.open();
  }

  public final void close() {
    try {
      this.stream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public final String extractText(String... paragraphsIds) {
    StringBuilder buf = new StringBuilder();

    final int lastElementIndex = paragraphsIds.length - 1;
    for (int i = 0; i < paragraphsIds.length; i++) {
      this.appendFromElement(paragraphsIds[i], buf, false, i == lastElementIndex);
    }

    return buf.toString();
  }

  private void open() throws IOException, XmlPullParserException {
    if (archive.xmlEntry == null) {
      archive.parseArchive();
    }
    this.stream = archive.zipFile.getInputStream(archive.xmlEntry);

    this.parser = Xml.newPullParser();
    this.parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
    this.parser.setInput(this.stream, null);
    this.parser.nextTag();

    this.parser.require(XmlPullParser.START_TAG, null, "dtbook");
    this.parser.next();
  }

  /**
   * Append the element with the id from a DTBook xml file to the StringBuilder
   *
   * @param id       id of the element to append
   * @param buf      buffer receiving the text
   * @param retried  has the function already been retried. To fight infinite recursion.
   * @param lastItem if the element id is the final element we want to extract strings from.
   */
  private void appendFromElement(String id, StringBuilder buf, boolean retried, boolean lastItem) {

    String separator = separator(lastItem);

    try {
      while (this.parser.next() != XmlPullParser.END_DOCUMENT) {
        switch (this.parser.getEventType()) {
          case XmlPullParser.START_TAG:
            if (processElement(id, buf, separator)) {
              return; // the element was found and appended
            }
            break;
          case XmlPullParser.END_TAG:
            if (this.inParagraph) {
              String tag = this.parser.getName();
              if ("p".equals(tag)) {
                this.inParagraph = false;

                // Replace last 'whitespace' inserted in buf by paragraph breaks correct whitespace
                if (buf.length() > 0) {
                  separator = separator(lastItem);
                  buf.replace(buf.length() - 1, buf.length(), separator);
                }
              }
            }
            break;
          default:
            break;
        }
      }

      this.close();
      this.open();

      if (retried) {
        Log.w(TAG, "id " + id + " not found");
      } else {
        this.appendFromElement(id, buf, true, lastItem);
      }
    } catch (XmlPullParserException | IOException e) {
      e.printStackTrace();

      this.close();
      try {
        this.open();

        if (retried) {
          Log.w(TAG, "id " + id + " not found");
        } else {
          this.appendFromElement(id, buf, true, lastItem);
        }
      } catch (XmlPullParserException | IOException e1) {
        e1.printStackTrace();
      }
    }
  }

  private String separator(boolean lastElement) {
    if (lastElement) {
      return "";
    }
    if (this.inParagraph) {
      return " ";
    }
    return "\n";
  }

  private boolean processElement(String id, StringBuilder buf, String separator)
      throws IOException, XmlPullParserException {

    switch (this.parser.getName()) {

      case "head":
        // Ignore header
        XmlPullParser parser = this.parser;
        if (parser.getEventType() != XmlPullParser.START_TAG) {
          throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
          switch (parser.next()) {
            case XmlPullParser.END_TAG:
              depth--;
              break;
            case XmlPullParser.START_TAG:
              depth++;
              break;
          }
        } // Go through the header
        break;
      case "p": // Look for the element, but collect the paragraph if it's found
        if (this.appendIfMatches(id, buf)) {
          buf.append(separator);
          return true;
        } else if (this.collectParagraph(id, buf)) {
          inParagraph = true;
          return true;
        }
        break;
      case "book":
      case "frontmatter":
      case "bodymatter":
      case "level":
      case "level1":
      case "level2":
      case "level3":
      case "level4":
      case "level5":
      case "level6":
        // just go through tags, don't do anything
        break;
      default: // Look at the attribute id to see if text should be read inside the current element
        if (this.appendIfMatches(id, buf)) {
          buf.append(separator);
          return true;
        }
        break;
    }

    return false;
  }

  private boolean collectParagraph(String id, StringBuilder buf) throws IOException,
      XmlPullParserException {

    while (true) {
      // if eventType is start tag, test if this is the element to read, if that's the case, end reading paragraph
      if (this.parser.next() == XmlPullParser.END_TAG) {
        String name = this.parser.getName();
        if ("p".equals(name)) {
          return false;
        }
      }
      if (this.parser.getEventType() == XmlPullParser.START_TAG
          && this.processElement(id, buf, " ")) {
        return true;
      }
    }
  }

  private boolean appendIfMatches(String id, StringBuilder buf) throws IOException,
      XmlPullParserException {
    if (id.equals(this.parser.getAttributeValue(null, "id"))) {
      this.appendText(buf);
      return true;
    }
    return false;
  }

  private void appendText(StringBuilder buf) throws IOException, XmlPullParserException {
    String separator = "";
    while (this.parser.next() != XmlPullParser.END_TAG) {
      // Add a space between contained tags
      switch (this.parser.getEventType()) {
        case XmlPullParser.START_TAG:
          buf.append(separator);
          separator = " ";
          this.appendText(buf);
          break;
        case XmlPullParser.TEXT:
          if (!this.parser.isWhitespace()) {
            buf.append(this.parser.getText());
          }
          break;
        default:
          break;
      }
    }
  }

}
