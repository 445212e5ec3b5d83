/*
 * Menu screen listing the user's local books. onStart launches LocalBooksLoadTask only while
 * needsBookLoad is set and then clears the flag, so later starts skip the reload until
 * requestBookLoad sets it again. onActivityResult reacts to the result codes of screens this
 * activity started. It can remove the entry at a returned bookPosition, show the empty-library
 * message, or finish. A long back press opens the book settings screen.
 */
package com.tallavia.books.activity;

import android.content.Intent;
import android.util.Log;

import com.tallavia.books.R;
import com.tallavia.books.content.EpubArchive;
import com.tallavia.books.settings.BookSettings;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MessageItem;
import com.tallavia.prodigi.common.menu.items.InfoItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.sound.BeepType;

public class MyBooksActivity extends AbstractMenuActivity {
	private static final String logTag = MyBooksActivity.class.getName();
	MenuGroup bookMenu;

	/**
	 * Starts as true, so the first onStart loads the books.
	 */
	boolean needsBookLoad = true;

	/** Builds the intent that opens the given book file in the text viewer. */
	static Intent createReadIntent(final String filename) {
		final Intent intent = new Intent();
		// An EpubArchive is built from the file only to supply the CurrentWordRect extra.
		final EpubArchive position = new EpubArchive(filename);
		// The text viewer is addressed by action name rather than by class, and CLEAR_TASK is
		// added to the flags.
		intent.setAction("com.tallavia.iris.activity.TEXTVIEWER");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("ReadBook", true);
		intent.putExtra("CurrentWordRect", position.getBounds());
		intent.putExtra("filename", filename);
		intent.putExtra("AnnounceMenuClosure", false);
		return intent;
	}

	/** Makes the next start reload the local books. */
	static boolean requestBookLoad(final MyBooksActivity activity) {
		// The method always returns true, so callers learn nothing from the result.
		activity.needsBookLoad = true;
		return true;
	}

	@Override
	protected final void initMenu() {
		// The group starts with a single empty info item.
		this.bookMenu = new MenuGroup(R.string.myBooks);
		this.bookMenu.add(new InfoItem(OcrMessage.EMPTY));
		this.menu.addMenu(this.bookMenu);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 28469317:
			this.showEmptyMessage();
			break;
		case 1265175216:
			switch (requestCode) {
			case 61560265:
				// -1 means no position came back, and the list is left unchanged.
				final int bookPosition = data.getIntExtra("bookPosition", -1);
				if (bookPosition != -1) {
					// Removing the last book switches to the empty message. Otherwise navigation
					// returns to the book group from its anchor.
					this.bookMenu.getItems().remove(bookPosition);
					if (this.bookMenu.getItems().isEmpty()) {
						this.showEmptyMessage();
					} else {
						this.menu.resetAnchor(this.bookMenu);
						this.menu.navigateTo(this.bookMenu);
					}
				}
				break;

			default:
				break;
			}
			break;

		case 36147823:
			this.finish();
			break;

		// Any result code not listed is only logged. The request code is examined for one result
		// code only.
		default:
			Log.e(MyBooksActivity.logTag, "Missing result code " + resultCode);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.needsBookLoad) {
			new LocalBooksLoadTask(this).execute();
			// Cleared after the launch, so later starts do not reload.
			this.needsBookLoad = false;
		}
	}

	@Override
	public final void onBackLongPress() {
		this.preferenceStore.play(BeepType.BEEP);
		// Request code 0 matches no case in onActivityResult, so only the result code decides what
		// follows.
		this.startActivityForResult(new Intent(this, BookSettings.class), 0);
	}

	final void showEmptyMessage() {
		// The dialog's OK action is FinishMyBooksListener, and navigation moves straight to the
		// dialog.
		final MessageItem dialog = new MessageItem(R.string.myBooks_empty, R.string.settings_ok);
		this.menu.addMenu(dialog);
		dialog.setOkAction(new FinishMyBooksListener(this));
		this.menu.navigateTo(dialog);
	}
}
