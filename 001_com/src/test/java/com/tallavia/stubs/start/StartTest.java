/*
 * Robolectric tests for Host, which reads typed command lines from an input stream and prints each
 * resulting screen to an output stream. The run helper feeds it the lines and splits what it
 * printed on the prompt, so element 0 is the output before the first line and element i is the
 * echo and screen after line i. The tests set up files, a downloaded book, installed apps or a
 * storage folder, then check which items appear on screen, what is spoken on return, the text
 * served by a book service, and where an export lands.
 */
package com.tallavia.stubs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tallavia.iris.activity.gallery.GalleryTest;
import com.tallavia.iris.activity.gallery.ImageActionMenuActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.system.KeyEventDispatcher;
import com.tallavia.stubs.books.BookServiceStub;
import com.tallavia.stubs.device.PackageInstaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start (README "Start"), on Iris's screens: what it prints and what a typed line reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-xhdpi")
public class StartTest {

	/**
	 * This gives each test its own folder, which is deleted after the test.
	 */
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/**
	 * writeText puts the text file in the app's text folder, creating the folder if needed, and
	 * then records the title for that file's path through PageSegmentationSerializer.
	 */
	private static void writeText(final String name, final String title, final String text) throws Exception {
		final File file = new File(IrisApplication.textFolder, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		new PageSegmentationSerializer().serializeTitle(title, file.getAbsolutePath(), "1", false);
	}

	/** Runs the start's host on the typed lines; the printed screens, each after its line. */
	private static String[] run(final String lines) throws Exception {
		// the app's process is new: no back key of an earlier test's clock
		KeyEventDispatcher.lastBackKeyTime = -1;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The print stream flushes automatically and writes UTF-8, and the bytes are decoded the
		// same way.
		new Host(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)), new PrintStream(printed, true, "UTF-8")).run();
		// Each split is on a newline followed by "> ", so screens[n] begins with the echo of the
		// nth typed line.
		return printed.toString("UTF-8").split("\n> ");
	}

	@Test
	public void onlyTheTextsThatTheScreenShowsArePrintedAndTapped() throws Exception {
		writeText("0000001Meeting.txt", "Meeting", "Meeting at noon");
		writeText("0000002Tickets.txt", "Tickets", "Tickets for the concert");
		// The lines are: open the text gallery through an intent, long-tap MEETING while it is off
		// screen, swipe left twice, then long-tap MEETING again.
		final String lines = "intent component=com.tallavia.iris.activity/com.tallavia.iris.activity.gallery.TextGalleryActivity\n"
				+ "longtap MEETING\nswipe left\nswipe left\nlongtap MEETING\n";
		final String[] screens = run(lines);

		// The gallery opens on its paste item, TICKETS beside it; MEETING lies beyond the screen's edge.
		assertTrue(screens[1], screens[1].contains("\n   PASTE TEXT\n   TICKETS\n"));
		assertFalse(screens[1], screens[1].contains("MEETING"));
		// A command aimed at a title that no visible view shows prints a notice, then the
		// unchanged screen.
		assertTrue(screens[2], screens[2].startsWith("longtap MEETING\n(no view shows \"MEETING\")\n== com.tallavia.iris.activity.gallery.TextGalleryActivity"));
		// Two swipes later the screen shows it, and the paste item is gone from the screen.
		assertTrue(screens[4], screens[4].contains("\n   TICKETS\n   MEETING\n"));
		assertFalse(screens[4], screens[4].contains("PASTE TEXT"));
		// Once the item is visible, the long tap opens the text item's action menu, titled with
		// the item.
		assertTrue(screens[5], screens[5].contains("== com.tallavia.iris.activity.gallery.TextItemActionMenuActivity\n   MEETING\n"));
	}

	@Test
	public void backFromACategoryTheGallerySpeaksOnceAndTheCategoryOpensAgain() throws Exception {
		// The images folder is emptied, so the gallery holds only the Letters category created
		// next.
		GalleryTest.clear(new File(IrisApplication.imagesFolder));
		new File(IrisApplication.imagesFolder, "Letters").mkdirs();
		final String lines = "intent component=com.tallavia.iris.activity/com.tallavia.iris.activity.gallery.ImageGalleryActivity\n"
				+ "tap LETTERS\nBACK\ntap LETTERS\n";
		// The lines are: open the image gallery, open Letters, press BACK, open Letters again.
		final String[] screens = run(lines);

		// The screen that comes back is resumed once (onPostResume, which speaks it, runs once).
		assertTrue(screens[3], screens[3].startsWith("BACK\n   (spoken) Gallery Letters\n== com.tallavia.iris.activity.gallery.ImageGalleryActivity\n"));
		// The second tap still reaches the category screen after going back.
		assertTrue(screens[4], screens[4].contains("== com.tallavia.iris.activity.gallery.CategoryGalleryActivity\n"));
	}

	/**
	 * This test adds two shadows for binding and for parcels across processes.
	 */
	@Test
	@Config(shadows = {ShadowBindingContext.class, ShadowProcessParcel.class})
	public void aBookThatBooksDownloadedIsReadInTheTextViewerThroughBooksOwnService() throws Exception {
		// Books' kept data folder, with a book downloaded from the book service (no account signed in)
		final File data = folder.newFolder("data");
		// The book is placed under the account-less folder of the books app's data folder, where
		// the viewer looks it up by file name.
		final File book = new File(data, "com.tallavia.books/files/None/1001_The Harbour Light.zip");
		book.getParentFile().mkdirs();
		// The book server runs only long enough to download the book: it is trusted inside this
		// JVM, asked for the content with a POST, and then stopped.
		final BookServiceStub books = BookServiceStub.startDefault();
		books.trustInThisJvm();
		final HttpURLConnection download = (HttpURLConnection) new URL(books.url() + "/download/content/1001/for/reader?api_key=k").openConnection();
		download.setRequestMethod("POST");
		download.setRequestProperty("X-password", "548A4F69A2970C07EBE9C7B9BA5B176B");
		Files.copy(download.getInputStream(), book.toPath());
		books.stop();
		// The installed apps are registered, so the viewer can find the books app's service.
		PackageInstaller.installApps(RuntimeEnvironment.getApplication());
		// These system properties point the start at the data folder and at the books app's
		// module. They are cleared in finally, so later tests do not see them.
		System.setProperty("device.data", data.getPath());
		System.setProperty("start.app.com.tallavia.books", new File("../002_tallavia").getAbsolutePath());
		try {
			// The lines are: open the viewer on the book through an intent, open the contents,
			// pick a chapter, then press BACK.
			final String[] screens = run("intent action=com.tallavia.iris.activity.TEXTVIEWER extra=ReadBook:true extra=filename:\"1001_The Harbour Light.zip\"\n"
					+ "tap Contents\ntap Still Water\nBACK\n");
			// The viewer shows the first page that Books' service in Books' process gives, and its chapter's page.
			assertTrue(screens[1], screens[1].contains("The First Storm The wind came in from the east before dawn"));
			// The table of contents lists the chapter names that the book service returns.
			assertTrue(screens[2], screens[2].contains("== com.tallavia.iris.activity.TableOfContentActivity\n   Table of contents\n   The First Storm\n   Still Water\n"));
			assertTrue(screens[3], screens[3].contains("In the morning the sea lay flat and grey"));
		} finally {
			System.clearProperty("device.data");
			System.clearProperty("start.app.com.tallavia.books");
		}
		// BACK saved the place beside the book: page 2 (1 from 0)
		final String state = new String(Files.readAllBytes(new File(book.getParent(), "1001_The Harbour Light.pxml").toPath()), StandardCharsets.UTF_8);
		// The saved page number counts from 0, so page 2 is stored as 1.
		assertTrue(state, state.contains("<page>1</page>"));
	}

	@Test
	public void theStoragesPublicFoldersHoldAnExportedPicture() throws Exception {
		final File storage = folder.newFolder("device");
		// The start's storage is pointed at a temporary device folder, so the exported copy can be
		// checked there.
		AppStart.storage(storage);
		final File picture = folder.newFile("0000001.jpg");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});

		// The action menu is opened on the picture through the File and Path extras.
		final ImageActionMenuActivity menu = Robolectric.buildActivity(ImageActionMenuActivity.class,
				new Intent().putExtra("File", picture.getName()).putExtra("Path", picture.getParent())).setup().get();
		// Each menu item titled Export is clicked by running its action directly. The cast assumes
		// that such an item is an ActionItem.
		for (final MenuItem item : menu.menu.currentMenu.items) {
			if (item.getTitle().text.equals("Export")) {
				((ActionItem) item).clickAction.execute();
			}
		}
		// Export copies the picture into the storage's Pictures folder under the same name.
		assertTrue(new File(storage, "Pictures/0000001.jpg").exists());
	}
}
