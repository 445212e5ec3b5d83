/*
 * Saves and restores a page's OCR data as XML through one shared Simple XML Persister. File names
 * start from FileNames.stripExtension(imagePath): the segmentation goes in .xml, the title in
 * .lxml and the last rectangle in .rxml, and the document index at a caller-given path. serialize
 * copies a Page's zones, lines and words into the Serialized classes, opens the file on the
 * calling thread and leaves the XML write to a SegmentationWriteTask run in the background; the
 * other writers finish before returning. Read failures become false or null results, except in
 * unserializeDocIndex, which replaces a bad index with a default one.
 */
package com.tallavia.iris.ocr.serialization;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.ocr.OcrZoneInfo;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.Zone;
import com.tallavia.iris.settings.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class PageSegmentationSerializer {

	/**
	 * Shared by serializeLastRect and unserializeLastRect so the write and read paths agree on the
	 * same file name.
	 */
	public static String getLastRectFileExtension () {
		return ".rxml";
	}

	/**
	 * Used for every read and write in this class, and also by SegmentationWriteTask on a
	 * background thread.
	 */
	Persister persister = new Persister ();

	/**
	 * Log tag, also used by SegmentationWriteTask for its own errors.
	 */
	static final String TAG = PageSegmentationSerializer.class.getName ();

	/**
	 * To call only after the segmentation is done to save information for the first time to the disk
	 * 
	 */
	public final void serialize (Page segmentedPage, String tempDirectory, String imagePath, String version, boolean useTemp) {
		// The base name comes from FileNames.stripExtension(imagePath); every file of this page is
		// named from it.
		SerializedSegmentation serSegmentation = new SerializedSegmentation ();
		String fileNameToDeserializer = FileNames.stripExtension (imagePath);
		String filePath;
		// With useTemp the tempDirectory string is appended to the base name rather than used as a
		// folder, giving base + tempDirectory + .xml.
		if (useTemp)
			filePath = fileNameToDeserializer + tempDirectory + ".xml";
		else
			filePath = fileNameToDeserializer + ".xml";

		// Closed by SegmentationWriteTask after the background write, or here at once if opening
		// fails; this method must not close it after handing it off.
		Writer writer = null;

		// FileOutputStream creates or truncates the file now, on the caller's thread, before any
		// XML exists; only the XML write runs later.
		try {
			writer = openFileForWriting (filePath);
		} catch (Exception e) {
			Log.e (TAG, "Exception while opening serialized file for " + fileNameToDeserializer + " " + e.getMessage ());
			closeWriter (writer, fileNameToDeserializer); //this method checks if the writer is equals to null
			return;
		}

		serSegmentation.dpi = segmentedPage.getImageInfo ().dpi;
		serSegmentation.version = version;

		//For each Zone in the page, we will create a Serializedzone
		for (Zone zone : segmentedPage.getZones ()) {
			SerializedZone serZone = new SerializedZone ();
			serZone.id = zone.getId ();
			serZone.tableZone = zone.isTableZone ();

			//For each Android rectangle in the Zone
			for (android.graphics.Rect rect : zone.getRects ())
				serZone.rects.add (SerializedRectangle.create (rect));

			// Garbage zones keep their id, table flag and rects but are saved with no lines, so
			// unserialize rebuilds them empty.
			if (!zone.isGarbage ()) {
				//For each line in the Zone, unless the zone is garbage
				for (Line line : zone.get ()) {
					SerializedLine serLine = new SerializedLine ();
					//For each word in the line
					Vector <Word> v = line.getWords ();
					// A null word vector is saved as an empty word list, which unserialize reads
					// back as a line with no words.
					if (v != null) {
						for (Word w : v)
							serLine.words.add (SerializedWord.create (w));
					}

					serLine.text = line.text;
					serLine.rect = SerializedRectangle.create (line.rectangle);
					serLine.endP = line.endParagraph;

					serZone.lines.add (serLine);
				}
			}

			serSegmentation.zones.add (serZone);
		}

		//We write content to xml by using simpleframework
		IrisApplication.runInBackground (
				new SegmentationWriteTask (this, writer, serSegmentation, fileNameToDeserializer, filePath));
	}

	/**
	 * Writes version and title to base.lxml, or with useTemp to base + title + .lxml; errors are
	 * logged and the writer is closed in finally either way.
	 */
	public final void serializeTitle (String title, String imagePath, String version, boolean useTemp) {
		String path = null;
		Writer writer = null;
		String fileNameToDeserializer = FileNames.stripExtension (imagePath);
		try {
			if (useTemp)
				path = fileNameToDeserializer + title + ".lxml";
			else
				path = fileNameToDeserializer + ".lxml";
			SerializedTitle serTitle = new SerializedTitle ();
			serTitle.version = version;
			serTitle.title = title;

			// Serialized before the file is opened, so a failure leaves the file as it was.
			StringWriter buffer = new StringWriter ();
			persister.write (serTitle, buffer);
			writer = openFileForWriting (path);
			writer.write (buffer.toString ());
			// Reached only when the write succeeded; any exception above skips the scan.
			MediaNotifier.scanFile (new File (path));
		} catch (Exception e) {
			Log.e (TAG, "Exception while serializing " + fileNameToDeserializer + " " + e.getMessage ());
		} finally {
			closeWriter (writer, fileNameToDeserializer);
		}
	}

	/**
	 * Unlike serializeTitle, the file is opened and truncated before the XML is built, so a failed
	 * write can leave it empty or partial; unserializeDocIndex also calls this to store its
	 * default index.
	 */
	public final void serializeDocIndex (DocumentIndex index, String objectPath) {

		Writer writer = null;
		try {
			writer = openFileForWriting (objectPath);

			SerializedDocIndex serDocIndex = new SerializedDocIndex ();
			serDocIndex.version = index.version;
			serDocIndex.title = index.title;
			serDocIndex.lastPage = index.lastPage;
			serDocIndex.titleWasRenamedByUser = index.titleWasRenamedByUser;

			persister.write (serDocIndex, writer);
			MediaNotifier.scanFile (new File (objectPath));
		} catch (Exception e) {
			Log.e (TAG, "Exception while serializing " + objectPath + " " + e.getMessage ());
		} finally {
			closeWriter (writer, objectPath);
		}
	}

	/**
	 * Stores one rectangle and the version in base.rxml; a null rect is stored as zeros by
	 * SerializedRectangle.create.
	 */
	public final void serializeLastRect (Rect rect, String imagePath, String version) {
		Writer writer = null;
		String fileNameToDeserializer = FileNames.stripExtension (imagePath);
		String path = fileNameToDeserializer + getLastRectFileExtension ();
		try {
			writer = openFileForWriting (path);

			SerializedLastRect serRect = new SerializedLastRect ();
			serRect.version = version;
			serRect.rect = SerializedRectangle.create (rect);

			persister.write (serRect, writer);
			MediaNotifier.scanFile (new File (path));
		} catch (Exception e) {
			Log.e (TAG, "Exception while serializing " + path + " " + e.getMessage ());
		} finally {
			closeWriter (writer, path);
		}
	}

	/**
	 * Source path and from-file flag are set first, so dstPage carries them even when the file is
	 * missing or unreadable and false is returned.
	 */
	public final boolean unserialize (Page dstPage, String imagePath) {
		SerializedSegmentation serSegmentation;
		dstPage.setSourcePath (imagePath);
		dstPage.setFromFile (true);

		String fileNameToDeserializer = FileNames.stripExtension (imagePath);
		String filePath;
		filePath = fileNameToDeserializer + ".xml";
		File f = new File (filePath);
		if (!f.exists ()) {
			Log.e (TAG, "unserialize -> file " + filePath + " NOT FOUND");
			return false;
		}

		try {
			// The helper opens, parses and closes the file itself; a parse error lands in the
			// catch below and the method returns false, possibly after some zones were already
			// inserted.
			serSegmentation = openSegmentationForReading (filePath, null);
			dstPage.getImageInfo ().dpi = serSegmentation.dpi;

			//For each SerializedZone
			int size = serSegmentation.zones.size ();
			for (SerializedZone serZ : serSegmentation.zones) {
				Zone z = new Zone ();

				//For each Rectangle in the SerializedZone
				Vector <Rect> vecRect = new Vector <Rect> ();
				// An empty rect list is only logged; the zone is still built, with no rects.
				if (serZ.rects.isEmpty ())
					Log.e (TAG, "unserialize -> Zone WITHOUT rect !!");

				for (SerializedRectangle serRect : serZ.rects) {
					Rect r = serRect.getRect ();
					vecRect.add (r);
				}

				//For each line in the SerializedZone
				for (SerializedLine serLine : serZ.lines) {
					Rect r = serLine.rect.getRect ();
					Line l = Line.create (serZ.id, serLine.text, r, serLine.endP);

					//For each word in the line
					Vector <Word> v = new Vector <Word> ();
					for (SerializedWord serWord : serLine.words) {
						// A word is rebuilt only when the line has text and its start lies inside
						// that text; others are dropped with a log. getWord clamps the end itself,
						// so start is the only bound checked here.
						if (serLine.text.length () > 0) {
							if (serWord.start < serLine.text.length ()) {
								Word w = serWord.getWord (serLine.text);
								v.add (w);
							} else {
								Log.e (TAG, "unserialize -> INVALID start position : start=" + serWord.start + " line=" + serLine.text);
							}
						} else {
							Log.e (TAG, "unserialize -> EMPTY word");
						}

					}
					// Only the first word of each line goes through correctListItemLineBreak.
					if (!v.isEmpty ())
						correctListItemLineBreak (v.get (0));
					l.setWords (v);
					z.add (l);
				}
				z.setRects (vecRect);
				// OcrZoneInfo from the text is set here
				OcrZoneInfo info = new OcrZoneInfo ();
				info.id = serZ.id;
				// Counts down from the zone total so only the last zone read from the file gets
				// lastOfPage: with 3 zones size goes 2, 1, 0 and only the third is marked.
				if (--size <= 0) {
					info.lastOfPage = true;
				}
				z.setInfo (info);
				z.setTableZone (serZ.tableZone);
				dstPage.insertInOrder (z, true);
			}
			return true;
		} catch (Exception e) {
			Log.e (TAG, "Exception while unserializing " + filePath + " " + e.getMessage ());
		} finally {
			closeReader (null, filePath);
		}
		return false;
	}

	/**
	 * Reset list item line break to something else than a breaking character
	 */
	private void correctListItemLineBreak (Word w) {
		// w.text must be non-empty. The leading newline is swapped for one zero-width character,
		// so the text length and the word's start and end offsets still match.
		if (w.text.charAt (0) == '\n')
			w.text = "\u200B" + w.text.substring (1);// zero-width space
	}

	/**
	 * Returns the stored title, an empty string if there is none, or null if it cannot be read
	 */
	public final String unserializeTitle (String imagePath) {
		// No file gives the empty string, while a file that exists but cannot be read or parsed
		// gives null, so callers can tell the two apart.
		String string = "";
		String fileNameToDeserializer = FileNames.stripExtension (imagePath);
		File f = new File (fileNameToDeserializer + ".lxml");

		if (f.exists ()) {
			try {
				SerializedTitle serTitle = openTitleForReading (f, null);
				string = serTitle.title;
			} catch (Exception e) {
				return null;
			} finally {
				closeReader (null, f.getPath ());
			}
		}

		return string;
	}

	/**
	 * Any read failure, a missing file included, deletes the file and writes a fresh index with
	 * the app's own version, an empty title and lastPage 1, which is also what is returned.
	 */
	public final DocumentIndex unserializeDocIndex (String filePath) {
		DocumentIndex index = new DocumentIndex ();
		try {

			SerializedDocIndex serIndex = openDocIndexForReading (filePath, null);

			index.version = serIndex.version;
			index.title = serIndex.title;
			index.lastPage = serIndex.lastPage;
			index.titleWasRenamedByUser = serIndex.titleWasRenamedByUser;

		} catch (Exception e) {
			Log.e (TAG, "unserializeDocIndex EXCEPTION: " + e.getMessage ());
			// Deleted before serializeDocIndex recreates it at the same path; if that write fails
			// too it is only logged and the defaults are still returned.
			new File (filePath).delete ();
			index.version = AppInfo.getOwnVersion ();
			index.title = "";
			index.lastPage = 1;
			index.titleWasRenamedByUser = false;
			serializeDocIndex (index, filePath);
		} finally {
			closeReader (null, filePath);
		}

		// A file without the optional title element leaves title null, which is turned into an
		// empty string here.
		if (index.title == null)
			index.title = "";

		return index;
	}

	/**
	 * Returns null when base.rxml is missing or cannot be parsed, so callers must handle null.
	 */
	public final Rect unserializeLastRect (String imagePath) {
		String fileNameToDeserializer = FileNames.stripExtension (imagePath);

		try {
			SerializedLastRect serRect = openRectForReading (fileNameToDeserializer + getLastRectFileExtension (), null);
			return serRect.rect.getRect ();
		} catch (Exception e) {
			return null;
		} finally {
			closeReader (null, fileNameToDeserializer + getLastRectFileExtension ());
		}
	}

	/**
	 * Ignores a null reader and only logs an IOException on close; the reading helpers below call
	 * it from their finally blocks.
	 */
	private void closeReader (Reader reader, String fileNameToDeserializer) {
		if (reader != null) {
			try {
				reader.close ();
			} catch (IOException e) {
				Log.e (TAG, "Exception while closing reader for " + fileNameToDeserializer + " " + e.getMessage ());
			}
		}
	}

	/**
	 * Package-private so SegmentationWriteTask can close the writer after its background write; a
	 * null writer is ignored and close errors are only logged.
	 */
	final void closeWriter (Writer writer, String fileNameToDeserializer) {
		if (writer != null) {
			try {
				writer.close ();
			} catch (IOException e) {
				Log.e (TAG, "Exception while closing the writer for " + fileNameToDeserializer + " " + e.getMessage ());
			}
		}
	}

	/**
	 * Always UTF-8, matching the reading helpers below.
	 */
	private Writer openFileForWriting (String filePath) throws FileNotFoundException, UnsupportedEncodingException {
		FileOutputStream out = new FileOutputStream (filePath);
		Writer writer = new OutputStreamWriter (out, "UTF-8");

		return writer;
	}

	/**
	 * This and the three helpers below follow one pattern: open as UTF-8, parse with the shared
	 * persister, close in finally; a missing file throws FileNotFoundException before the try is
	 * reached.
	 */
	private SerializedSegmentation openSegmentationForReading (String filename, Reader reader)
			throws Exception {
		FileInputStream in = new FileInputStream (filename);
		Reader r = new InputStreamReader (in, "UTF-8");

		try {
			return persister.read (SerializedSegmentation.class, r);
		} finally {
			closeReader (r, filename);
		}
	}

	private SerializedTitle openTitleForReading (File title, Reader reader) throws Exception {
		FileInputStream in = new FileInputStream (title);
		Reader r = new InputStreamReader (in, "UTF-8");

		try {
			return persister.read (SerializedTitle.class, r);
		} finally {
			closeReader (r, title.getPath ());
		}
	}

	private SerializedLastRect openRectForReading (String filename, Reader reader) throws Exception {
		FileInputStream in = new FileInputStream (filename);
		Reader r = new InputStreamReader (in, "UTF-8");

		try {
			return persister.read (SerializedLastRect.class, r);
		} finally {
			closeReader (r, filename);
		}
	}

	private SerializedDocIndex openDocIndexForReading (String filePath, Reader reader) throws Exception {
		FileInputStream in = new FileInputStream (filePath);
		Reader r = new InputStreamReader (in, "UTF-8");

		try {
			return persister.read (SerializedDocIndex.class, r);
		} finally {
			closeReader (r, filePath);
		}
	}
}
