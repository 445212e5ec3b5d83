package com.tallavia.iris.activity.gallery;

import android.content.Intent;
import android.os.Environment;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.editsettings.EditSettingsActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.BaseNameFilter;
import com.tallavia.iris.file.FileDeleter;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.settings.AppInfo;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.QuestionItem;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.io.File;
import java.io.IOException;

/**
 * The action menu of a gallery item, opened by a long press on it (request 105). "File" names the
 * item's file or folder and "Path" the folder holding it, or the item's own folder for a document
 * or category. Each entry ends with the result code that GalleryActivity handles: open -166, move
 * -43 (into a category) or -98 (back to the gallery), delete -32, export -87.
 */
public abstract class ItemActionMenuActivity extends AbstractMenuActivity {

	/** The item's file or folder name, and its name after a rename */
	String fileName;
	String originalName;
	String newName;
	/** The folder holding the item, or the item's own folder */
	String path;
	/** The folder that a move goes to */
	String targetPath;

	protected MenuGroup rootMenu;

	@Override
	protected final void initMenu() {
		fileName = originalName = getIntent().getStringExtra("File");
		path = getIntent().getStringExtra("Path");
		final CharSequence title = getIntent().getCharSequenceExtra("Value");
		rootMenu = new MenuGroup(new OcrMessage(title != null ? title.toString() : fileName));
		buildMenu();
		menu.addMenu(rootMenu);
	}

	/**
	 * Fills rootMenu with the item's entries.
	 */
	protected abstract void buildMenu();

	/**
	 * @return the item's file, or its folder for a document or category
	 */
	final File getItemFile() {
		return path.endsWith(fileName) ? new File(path) : new File(path, fileName);
	}

	/**
	 * The menu closes without announcing its closure.
	 */
	final void sayNothing() {
		announceClosure = false;
	}

	final void noAction() {
		announceClosure = false;
	}

	final boolean isImageDeleted() {
		return !getItemFile().exists();
	}

	protected final void addEntry(final int title, final MenuAction action) {
		final ActionItem item = new ActionItem(title);
		item.clickAction = action;
		rootMenu.add(item);
	}

	/** Opens the item again from the gallery */
	protected final void addOpenEntry() {
		addEntry(R.string.gallery_open, new MenuAction() {
			@Override
			public void execute() {
				setResult(-166);
				finish();
			}
		});
	}

	/** Renames the item through the name editor, which starts from the item's title */
	protected final void addRenameEntry() {
		addEntry(R.string.gallery_rename, new MenuAction() {
			@Override
			public void execute() {
				final Intent intent = new Intent(ItemActionMenuActivity.this, EditSettingsActivity.class);
				intent.putExtra("MenuTitle", R.string.gallery_rename);
				intent.putExtra("Value", new PageSegmentationSerializer().unserializeTitle(getItemFile().getAbsolutePath()));
				intent.putExtra("Path", path);
				startActivityForResult(intent, 2);
			}
		});
	}

	/**
	 * The name editor's answers. For a new category (request 1), the folder is made and the
	 * gallery shows it (-76). For a new title (request 2), the item's files (the image and those of
	 * its name) are named by its number and the title, as the OCR names a page's files, the title
	 * is written for the gallery and the gallery shows the item under it (-65); a name already
	 * taken is refused.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			// A new category: the gallery shows it (-76).
			final File category = new File(data.getStringExtra("Path"), data.getStringExtra("Value"));
			if (category.mkdirs()) {
				MediaNotifier.notifyFile(category);
			}
			final Intent result = new Intent();
			result.putExtra("File", category.getName());
			setResult(-76, result);
			finish();
		} else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			final String base = FileNames.stripAllExtensions(fileName);
			final String title = data.getStringExtra("Value");
			// As the OCR names a page's files: the page's seven-digit number, then its title
			final String newBase = (base.matches("[0-9]{7}.*") ? base.substring(0, 7) : "") + title;
			newName = newBase + fileName.substring(base.length());
			if (new File(path, newName).exists()) {
				final Intent info = new Intent(this, InfoDialogActivity.class);
				info.putExtra("MessageString", R.string.settings_image_already_exists);
				startActivity(info);
				return;
			}
			for (final File file : new File(path).listFiles(new BaseNameFilter(base))) {
				final File renamed = new File(path, newBase + file.getName().substring(base.length()));
				if (file.renameTo(renamed)) {
					MediaNotifier.notifyFile(renamed);
					MediaNotifier.notifyRemoved(file);
				}
			}
			new PageSegmentationSerializer().serializeTitle(title, new File(path, newName).getAbsolutePath(), AppInfo.getOwnVersion(), false);
			final Intent result = new Intent();
			result.putExtra("File", newName);
			setResult(-65, result);
			finish();
		}
	}

	/** Moves the item into another category, or back to the gallery from a category */
	protected final void addMoveEntry() {
		final MenuGroup moves = new MenuGroup(R.string.gallery_move);
		final File item = getItemFile();
		final File[] folders = FileUtils.listSubdirectories(new File(IrisApplication.imagesFolder));
		if (folders != null) {
			for (final File folder : folders) {
				if (!folder.equals(item.getParentFile()) && !folder.equals(item) && !FileUtils.isPageDirectory(folder)) {
					moves.add(new ItemMoveMenu(this, new OcrMessage(folder.getName()), folder.getAbsolutePath()));
				}
			}
		}
		if (!item.getParentFile().equals(new File(IrisApplication.imagesFolder))) {
			final ActionItem gallery = new ActionItem(R.string.app_gallery_name);
			gallery.clickAction = new ItemRenameConflictAction(this);
			moves.add(gallery);
		}
		// With nowhere to move to, the menu has no Move entry.
		if (!moves.items.isEmpty()) {
			rootMenu.add(moves);
		}
	}

	/** Deletes the item's files after a question; the gallery drops its item */
	protected final void addDeleteEntry() {
		addDeleteEntry(new ItemDismissAction(this));
	}

	/** Deletes the item's files or folder after a question, then closes the menu with done */
	protected final void addDeleteEntry(final MenuAction done) {
		final QuestionItem question = new QuestionItem(R.string.gallery_delete, R.string.gallery_delete_question,
				R.string.settings_yes, R.string.settings_no);
		question.setYesAction(new MenuAction() {
			@Override
			public void execute() {
				if (deleteImageOrDocument(new File[] { getItemFile() })) {
					done.execute();
				}
			}
		});
		question.setNoAction(new MenuAction() {
			@Override
			public void execute() {
				menu.goBack();
			}
		});
		rootMenu.add(question);
	}

	/** Copies the item's file to the device's pictures folder */
	protected final void addExportEntry() {
		addEntry(R.string.gallery_export, new MenuAction() {
			@Override
			public void execute() {
				final File source = getItemFile();
				final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				final File copy = new File(folder, source.getName());
				try {
					folder.mkdirs();
					FileUtils.copyFile(source, copy);
				} catch (IOException e) {
					return;
				}
				MediaNotifier.notifyFile(copy);
				setResult(-87);
				finish();
			}
		});
	}

	/**
	 * Deletes each file with the files of its name (text, layout, thumbnail), or each folder with
	 * its content.
	 *
	 * @return true if nothing of them is left
	 */
	final boolean deleteImageOrDocument(final File[] files) {
		boolean deleted = true;
		for (final File file : files) {
			if (file.isDirectory()) {
				new FileDeleter(file).deleteTarget();
			} else {
				new FileDeleter(file.getParentFile()).deleteMatching(file);
			}
			deleted &= !file.exists();
		}
		return deleted;
	}

	/** Moves the item to targetPath: a document folder whole, an image with the files of its name */
	final void moveImageOrDocument() {
		final File item = getItemFile();
		if (item.isDirectory()) {
			FileUtils.moveDirectoryContents(item.getAbsolutePath(), new File(targetPath, fileName).getAbsolutePath());
		} else {
			FileUtils.moveMatchingFiles(path, targetPath, fileName);
		}
	}

	/** Moves the document folder back to the gallery's folder */
	final void renameImageOrDocument() {
		targetPath = IrisApplication.imagesFolder;
		moveImageOrDocument();
	}

	/** Moves the file, with the files of its name, back to the gallery's folder */
	final void renameTextFile() {
		targetPath = IrisApplication.imagesFolder;
		moveImageOrDocument();
	}
}
