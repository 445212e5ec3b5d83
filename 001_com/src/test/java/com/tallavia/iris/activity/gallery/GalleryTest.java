/*
 * Exercises the gallery screens under Robolectric against real files. Each test lays out images,
 * documents and texts in the application's images and text folders, starts the gallery or menu
 * activities from intents, and checks either the page titles the carousel shows or the files a
 * menu action leaves. The folders are fixed paths shared by every test of the run, so setUp
 * empties them and then recreates the Receipts category and the text folder. Menu activities are
 * built on their own from the intent the gallery recorded, and the test hands each menu's result
 * code back to the gallery with receiveResult. Helpers write a blank JPEG and a one-page document
 * with its index, open an item menu from its two extras, and find a menu entry by its title.
 */
package com.tallavia.iris.activity.gallery;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.iris.activity.ApplicationCarouselActivityTest;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.TextViewerActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.serialization.DocumentIndex;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.ocr.services.OcrRemoteService;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.iris.view.CarouselView;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.QuestionItem;
import com.tallavia.prodigi.common.view.MessageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The gallery: its screens list what is on disk; its item menus rename, move and delete the files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class GalleryTest {

	/**
	 * The images folder is the image gallery's root and receipts is a category folder inside it.
	 * That folder is why RECEIPTS heads the image gallery's expected page lists.
	 */
	private final File images = new File(IrisApplication.imagesFolder);
	private final File receipts = new File(images, "Receipts");

	/** The folders are the same for every test of the run: each starts them empty. */
	public static void clear(final File folder) {
		// listFiles gives null for a plain file or a missing path, so the recursion stops there
		// and only the delete below runs; a missing root is therefore harmless.
		final File[] files = folder.listFiles();
		if (files != null) {
			for (final File file : files) {
				clear(file);
			}
		}
		// Children are deleted first because File.delete removes a folder only when it is empty.
		folder.delete();
	}

	@Before
	public void setUp() {
		// Both folders are emptied before either is recreated, so nothing a previous test wrote
		// survives.
		clear(images);
		clear(new File(IrisApplication.textFolder));
		// mkdirs also recreates images as the parent of receipts, so each test starts with exactly
		// one category and an empty text folder.
		receipts.mkdirs();
		new File(IrisApplication.textFolder).mkdirs();
	}

	private static void writeImage(final File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 40 by 60 ARGB bitmap is saved as a JPEG at quality 80: the tests need a real
			// JPEG file, not any particular picture.
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
	}

	/** A document: a folder of pages with its index, titled as given. */
	private static File writeDocument(final File folder, final String title) throws IOException {
		// The folder gets one page, 0000001.jpg, and an index.xml holding the version, title and
		// lastPage set below.
		folder.mkdirs();
		writeImage(new File(folder, "0000001.jpg"));
		final DocumentIndex index = new DocumentIndex();
		index.version = "1";
		index.title = title;
		// lastPage starts at 1, so the 2 that leavingADocumentKeepsItsIndexWhole expects can only
		// come from the gallery's own write.
		index.lastPage = 1;
		new PageSegmentationSerializer().serializeDocIndex(index, new File(folder, "index.xml").getAbsolutePath());
		return folder;
	}

	private static <T extends ItemActionMenuActivity> T openMenu(final Class<T> kind, final String file, final File path) {
		// The item's file name and the absolute path of the folder that holds it go in as the File
		// and Path extras. setup runs create, start and resume, so rootMenu is ready for the
		// caller.
		final Intent intent = new Intent().putExtra("File", file).putExtra("Path", path.getAbsolutePath());
		return Robolectric.buildActivity(kind, intent).setup().get();
	}

	/**
	 * Matches the exact title text and returns the first such item. Throwing AssertionError makes
	 * a missing entry fail the test by its name instead of with a null pointer later.
	 */
	private static MenuItem entry(final MenuGroup group, final String title) {
		for (final MenuItem item : group.items) {
			if (item.getTitle().text.equals(title)) {
				return item;
			}
		}
		throw new AssertionError("no entry " + title);
	}

	@Test
	public void theGalleriesListTheCategoriesImagesAndTextsOnDisk() throws Exception {
		// Four things are on disk: an untitled picture, a document folder titled Minutes in its
		// index, a text file with a serialized title, and the Receipts folder from setUp.
		writeImage(new File(images, "0000001.jpg"));
		writeDocument(new File(images, "0000000"), "Minutes");
		final File text = new File(IrisApplication.textFolder, "Shopping.txt");
		Files.write(text.toPath(), "Bread and milk".getBytes(StandardCharsets.UTF_8));
		new PageSegmentationSerializer().serializeTitle("Shopping", text.getAbsolutePath(), "1", false);

		final ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
		ApplicationCarouselActivityTest.waitForLoad(gallery);
		// The asserted order is the category, the TEXTS entry, the untitled picture as an empty
		// title, then the document under its index title. All titles show upper-cased.
		assertEquals(asList("RECEIPTS", "TEXTS", "", "MINUTES"), ApplicationCarouselActivityTest.pages(gallery));

		final TextGalleryActivity texts = Robolectric.buildActivity(TextGalleryActivity.class).setup().get();
		ApplicationCarouselActivityTest.waitForLoad(texts);
		// The text gallery puts PASTE TEXT first, then each text under its serialized title, so
		// Shopping.txt shows as SHOPPING.
		assertEquals(asList("PASTE TEXT", "SHOPPING"), ApplicationCarouselActivityTest.pages(texts));
	}

	@Test
	public void aDeviceWithoutCapturesOpensTheGalleryAndItsOcrService() throws Exception {
		// clear removes the whole images folder, including the Receipts category from setUp.
		clear(images);
		final ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
		ApplicationCarouselActivityTest.waitForLoad(gallery);
		// With no images folder the gallery still loads and shows only TEXTS. The service lines
		// below then run its create and destroy with the folder missing, and the test passes as
		// long as neither step throws.
		assertEquals(asList("TEXTS"), ApplicationCarouselActivityTest.pages(gallery));
		// The accurate OCR service, which the gallery binds, watches the images folder.
		Robolectric.buildService(OcrRemoteService.class).create().destroy();
	}

	@Test
	public void anOcrResultRetitlesItsImage() throws Exception {
		// The name is only a number, so until a title is serialized for it the image shows as an
		// empty page.
		final File image = new File(images, "0000001.jpg");
		writeImage(image);
		final ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
		ApplicationCarouselActivityTest.waitForLoad(gallery);
		assertEquals(asList("RECEIPTS", "TEXTS", ""), ApplicationCarouselActivityTest.pages(gallery));

		// The OCR service read the page and wrote its title: the service's event retitles the item.
		new PageSegmentationSerializer().serializeTitle("Invoice", image.getAbsolutePath(), "1", false);
		// The update is called on the gallery directly, with the image's path, once the title file
		// exists. Idling the main looper then runs whatever the call posted before the titles are
		// read.
		gallery.onOcrBackgroundUpdate(image.getAbsolutePath());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("RECEIPTS", "TEXTS", "INVOICE"), ApplicationCarouselActivityTest.pages(gallery));
	}

	@Test
	public void pastedTextBecomesATextItem() throws Exception {
		// The clipboard is filled before the gallery starts. The current item's getOpenAction is
		// then called for its effect, which the shadow records as a started text viewer.
		final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", "Meeting at noon"));
		final TextGalleryActivity texts = Robolectric.buildActivity(TextGalleryActivity.class).setup().get();
		ApplicationCarouselActivityTest.waitForLoad(texts);
		texts.getCurrentItem().getOpenAction();

		final Intent viewer = shadowOf(texts).getNextStartedActivity();
		assertEquals(TextViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getBooleanExtra("pastedText", false));
		final File saved = new File(viewer.getStringExtra("filename"));
		// The save can finish after the intent is recorded, so the loop polls every 10 ms, at most
		// 200 times (about 2 s), and stops as soon as the file has any bytes.
		for (int i = 0; i < 200 && saved.length() == 0; i++) {
			Thread.sleep(10);
		}
		assertEquals("Meeting at noon", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		// The viewer opens after the save emptied the clipboard: it shows the saved text.
		for (int i = 0; i < 200 && clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0; i++) {
			// The same bounded wait, this time until the clipboard's first item has empty text.
			Thread.sleep(10);
		}
		// The viewer is built from the recorded intent, so it reads the same filename and
		// pastedText extras the gallery sent.
		final Activity opened = Robolectric.buildActivity(TextViewerActivity.class, viewer).setup().get();
		assertEquals("Meeting at noon", ((TextView) opened.findViewById(R.id.text_view)).getText().toString());
	}

	@Test
	public void aTextReopensAtTheWordWhereTheViewerLeftIt() throws Exception {
		// No title is serialized for Letter.txt, and it sits at index 1, after PASTE TEXT at index
		// 0.
		Files.write(new File(IrisApplication.textFolder, "Letter.txt").toPath(), "Dear Sir,\nthank you.".getBytes(StandardCharsets.UTF_8));
		final TextGalleryActivity texts = Robolectric.buildActivity(TextGalleryActivity.class).setup().get();
		ApplicationCarouselActivityTest.waitForLoad(texts);
		texts.items.get(1).getOpenAction();
		// The gallery starts the viewer for a result, which is how it hears the viewer's word rect
		// later. A text not read before opens with an all-zero rect.
		final Intent open = shadowOf(texts).getNextStartedActivityForResult().intent;
		assertEquals(new Rect(0, 0, 0, 0), open.getParcelableExtra("CurrentWordRect"));

		// Back in the viewer returns the rect of its word, which the gallery keeps for the text.
		final TextViewerActivity viewer = Robolectric.buildActivity(TextViewerActivity.class, open).setup().get();
		// BACK finishes the viewer with a result intent carrying the rect of its current word,
		// here 0, 0, 4, 4.
		viewer.onBackPressed();
		final Rect word = shadowOf(viewer).getResultIntent().getParcelableExtra("CurrentWordRect");
		assertEquals(new Rect(0, 0, 4, 4), word);
		// The recorded request intent, with the viewer's code and data, goes back to the gallery
		// as the result it asked for. The next open of the same item carries the rect the gallery
		// kept.
		shadowOf(texts).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		texts.items.get(1).getOpenAction();
		assertEquals(word, shadowOf(texts).getNextStartedActivity().getParcelableExtra("CurrentWordRect"));
	}

	@Test
	public void aCategoryTappedBesideTheCurrentItemIsWhereTheGalleryComesBack() throws Exception {
		// The controller is kept so the gallery can be paused, stopped, restarted and resumed
		// around the category screen.
		final ActivityController<ImageGalleryActivity> controller = Robolectric.buildActivity(ImageGalleryActivity.class).setup();
		final ImageGalleryActivity gallery = controller.get();
		ApplicationCarouselActivityTest.waitForLoad(gallery);
		// The gallery rests on TEXTS; a tap as long as a finger's (80 ms) on RECEIPTS, beside it, opens the category.
		assertEquals(1, gallery.carouselView.getNearestPage());
		// Half the width is the centre of the middle page, and one pageWidth to its left lands on
		// the neighbour at index 0. For example, with a 1000-pixel view and 300-pixel pages, x =
		// 500 - 300 = 200.
		final float x = gallery.carouselView.getWidth() / 2f - gallery.carouselView.pageWidth;
		final float y = gallery.carouselView.getHeight() / 2f;
		// Both events share this down time. The up event's own time is read after the looper has
		// moved 80 ms on, so the gesture lasts 80 ms.
		final long down = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// idleFor advances the paused main looper's clock by 80 ms and runs any task due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		gallery.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		final Intent category = shadowOf(gallery).getNextStartedActivity();
		assertEquals(CategoryGalleryActivity.class.getName(), category.getComponent().getClassName());

		// Back from it, the gallery rests on RECEIPTS, the item it speaks, which alone is highlighted.
		controller.pause().stop();
		shadowOf(gallery).receiveResult(category, Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		// Idling lets anything the resume posted finish before the page is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, gallery.carouselView.getNearestPage());
		assertEquals("Receipts", gallery.getCurrentItem().getTitle().text);
		final ViewGroup pages = gallery.carouselView.getPageContainer();
		// Alpha is 255 on the current page and 185 on its neighbour, so only page 0 is drawn at
		// full opacity.
		assertEquals(255, Color.alpha(CarouselView.getPageTextView(pages, 0).getCurrentTextColor()));
		assertEquals(185, Color.alpha(CarouselView.getPageTextView(pages, 1).getCurrentTextColor()));
	}

	@Test
	public void renameAndMoveChangeTheFiles() throws Exception {
		// The name is a seven-digit number followed by the title. The .txt with the same base name
		// is expected to follow the picture through rename and move.
		final File image = new File(images, "0000001Harbour.jpg");
		writeImage(image);
		Files.write(new File(images, "0000001Harbour.txt").toPath(), "Dear Sir".getBytes(StandardCharsets.UTF_8));
		new PageSegmentationSerializer().serializeTitle("Harbour", image.getAbsolutePath(), "1", false);
		final ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class).setup().get();
		ApplicationCarouselActivityTest.waitForLoad(gallery);

		// Rename, from the title: the files keep their number and take the new title, which the gallery shows.
		gallery.items.get(gallery.findItemIndex(image.getName())).getSecondaryAction();
		// getSecondaryAction, called on the line above for its effect, started the item's menu for
		// a result; the menu is built from that recorded intent.
		final Intent menuIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;
		final ImageActionMenuActivity menu = Robolectric.buildActivity(ImageActionMenuActivity.class, menuIntent).setup().get();
		// The Rename entry starts an editor whose Value extra holds the current title.
		entry(menu.rootMenu, "Rename").clickAction.execute();
		final ShadowActivity shadow = shadowOf(menu);
		final Intent editor = shadow.getNextStartedActivity();
		assertEquals("Harbour", editor.getStringExtra("Value"));
		// The rename happens while the result is delivered: the files are checked right after,
		// with no idle.
		shadow.receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("Value", "Letter"));
		assertTrue(new File(images, "0000001Letter.jpg").exists());
		assertTrue(new File(images, "0000001Letter.txt").exists());
		assertFalse(image.exists());
		// The menu finishes with -65. The gallery is handed that code and the menu's result
		// intent, then loaded again before its titles are read.
		assertEquals(-65, shadow.getResultCode());
		shadowOf(gallery).receiveResult(menuIntent, -65, shadow.getResultIntent());
		ApplicationCarouselActivityTest.waitForLoad(gallery);
		assertEquals(asList("RECEIPTS", "TEXTS", "LETTER"), ApplicationCarouselActivityTest.pages(gallery));

		// Move into the category, then back to the gallery.
		final ImageActionMenuActivity moveIn = openMenu(ImageActionMenuActivity.class, "0000001Letter.jpg", images);
		entry((MenuGroup) entry(moveIn.rootMenu, "Move"), "Receipts").clickAction.execute();
		assertTrue(new File(receipts, "0000001Letter.jpg").exists());
		assertTrue(new File(receipts, "0000001Letter.txt").exists());
		assertFalse(new File(images, "0000001Letter.jpg").exists());
		// The result also carries the destination folder as the Path extra.
		assertEquals(-43, shadowOf(moveIn).getResultCode());
		assertEquals(receipts.getAbsolutePath(), shadowOf(moveIn).getResultIntent().getStringExtra("Path"));

		final ImageActionMenuActivity moveOut = openMenu(ImageActionMenuActivity.class, "0000001Letter.jpg", receipts);
		// From inside Receipts, the Gallery entry moves the picture back to the images root and
		// ends with code -98.
		entry((MenuGroup) entry(moveOut.rootMenu, "Move"), "Gallery").clickAction.execute();
		assertTrue(new File(images, "0000001Letter.jpg").exists());
		assertFalse(new File(receipts, "0000001Letter.jpg").exists());
		assertEquals(-98, shadowOf(moveOut).getResultCode());

		// A document's new title goes to its index.
		final File document = writeDocument(new File(images, "0000003"), "Minutes");
		final DocumentActionMenuActivity documentMenu = openMenu(DocumentActionMenuActivity.class, "0000003", document);
		entry(documentMenu.rootMenu, "Rename").clickAction.execute();
		shadowOf(documentMenu).receiveResult(shadowOf(documentMenu).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("Value", "Agenda"));
		assertEquals("Agenda", new PageSegmentationSerializer().unserializeDocIndex(new File(document, "index.xml").getAbsolutePath()).title);
		assertEquals(-109, shadowOf(documentMenu).getResultCode());
	}

	@Test
	public void leavingADocumentKeepsItsIndexWhole() throws Exception {
		final File document = writeDocument(new File(images, "0000001"), "Logbook");
		// A second page is added after the index was written with lastPage 1.
		writeImage(new File(document, "0000002.jpg"));
		final ActivityController<DocumentGalleryActivity> controller = Robolectric.buildActivity(DocumentGalleryActivity.class,
				new Intent().putExtra("FolderPath", document.getAbsolutePath())).setup();
		ApplicationCarouselActivityTest.waitForLoad(controller.get());
		// Position 1 is page 2, the page whose number the index is expected to keep.
		controller.get().scrollToPosition(1);
		// BACK on page 2: the gallery that comes back reads the index at once.
		controller.pause();
		// The index is read straight after pause, with no looper idle. So lastPage 2 must already
		// be on disk when onPause returns, and the title must survive that rewrite.
		final DocumentIndex index = new PageSegmentationSerializer().unserializeDocIndex(new File(document, "index.xml").getAbsolutePath());
		assertEquals("Logbook", index.title);
		assertEquals(2, index.lastPage);
	}

	@Test
	public void withNowhereToMoveTheMenusOpenWithoutMove() throws Exception {
		// The delete succeeds because setUp left Receipts empty. With no category, there is no
		// Move target.
		receipts.delete();
		writeImage(new File(images, "0000001.jpg"));
		final ImageActionMenuActivity menu = openMenu(ImageActionMenuActivity.class, "0000001.jpg", images);
		final DocumentActionMenuActivity documentMenu = openMenu(DocumentActionMenuActivity.class, "0000003",
				writeDocument(new File(images, "0000003"), "Minutes"));
		// The picture has Open, Rename, Delete, Export; the document Open, Rename, Delete.
		assertEquals(4, menu.rootMenu.items.size());
		// Four entries for the picture and three for the document: a Move entry in either menu
		// would change these counts.
		assertEquals(3, documentMenu.rootMenu.items.size());
	}

	/** The Receipts category, loaded, with one picture titled Receipt. */
	private ActivityController<CategoryGalleryActivity> openReceipts(final File image) throws Exception {
		// The picture goes wherever the caller says, normally inside Receipts, and gets the
		// serialized title Receipt. The category then opens from its folder path and name.
		writeImage(image);
		new PageSegmentationSerializer().serializeTitle("Receipt", image.getAbsolutePath(), "1", false);
		final Intent open = new Intent().putExtra("FolderPath", receipts.getAbsolutePath()).putExtra("FolderName", "Receipts");
		final ActivityController<CategoryGalleryActivity> controller = Robolectric.buildActivity(CategoryGalleryActivity.class, open).setup();
		ApplicationCarouselActivityTest.waitForLoad(controller.get());
		return controller;
	}

	@Test
	public void deletingTheLastImageShowsTheEmptyMessage() throws Exception {
		// This is the only picture in Receipts, so deleting it empties the category.
		final File image = new File(receipts, "0000002.jpg");
		final CategoryGalleryActivity category = openReceipts(image).get();
		assertEquals(asList("RECEIPT"), ApplicationCarouselActivityTest.pages(category));

		// The item's menu, as a long press opens it.
		category.getCurrentItem().getSecondaryAction();
		final Intent menuIntent = shadowOf(category).getNextStartedActivityForResult().intent;
		final ImageActionMenuActivity menu = Robolectric.buildActivity(ImageActionMenuActivity.class, menuIntent).setup().get();
		// The action taken is the item second from the end of the question's list, cast to
		// ActionItem. Executing it removes the file at once and ends the menu with code -32.
		final QuestionItem delete = (QuestionItem) entry(menu.rootMenu, "Delete");
		((ActionItem) delete.items.get(delete.items.size() - 2)).clickAction.execute();
		assertFalse(image.exists());
		assertEquals(-32, shadowOf(menu).getResultCode());

		// The result comes with no intent: the code alone makes the category hide its carousel and
		// show the EMPTY message.
		shadowOf(category).receiveResult(menuIntent, -32, null);
		assertEquals(View.GONE, category.carouselView.getVisibility());
		assertEquals("EMPTY", ((MessageView) category.findViewById(R.id.messageview)).getText());
	}

	/** Whether the screen shows a view with that text (ImageViewerActivityTest asks it too). */
	public static boolean shows(final Activity activity, final String text) {
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case.
		// isShown then keeps only views that are visible together with all their ancestors.
		final ArrayList<View> views = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (final View view : views) {
			if (view.isShown()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theMenusMessageShowsOnTheGalleryThatComesBack() throws Exception {
		// The controller is kept so the category can be paused while its menu is in front and
		// resumed afterwards.
		final ActivityController<CategoryGalleryActivity> controller = openReceipts(new File(receipts, "0000002.jpg"));
		final CategoryGalleryActivity category = controller.get();
		category.getCurrentItem().getSecondaryAction();
		final Intent menuIntent = shadowOf(category).getNextStartedActivityForResult().intent;
		// The category is paused before the menu is built, as it would be when the menu covers it.
		controller.pause();
		final ActivityController<ImageActionMenuActivity> menu = Robolectric.buildActivity(ImageActionMenuActivity.class, menuIntent).setup();
		// The test reads Export's result code from the menu's shadow rather than fixing a number.
		entry(menu.get().rootMenu, "Export").clickAction.execute();

		// As on the device: the closed menu is still the current screen when the gallery hears the
		// result, then the gallery comes back, with the message, until its time is up.
		menu.pause();
		shadowOf(category).receiveResult(menuIntent, shadowOf(menu.get()).getResultCode(), null);
		controller.resume();
		assertTrue(shows(category, "Exported"));
		// Three seconds of looper time pass, and by then the message is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(shows(category, "Exported"));
	}
}
