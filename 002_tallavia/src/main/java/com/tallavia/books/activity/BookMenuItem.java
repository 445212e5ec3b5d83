/*
 * Represents one stored book in the my-books menu. A click opens its file through
 * BookOpenListener, and the long-click action opens its actions menu through
 * BookActionMenuListener.
 */
package com.tallavia.books.activity;

import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.ActionItem;

final class BookMenuItem extends ActionItem {

	final MyBooksActivity activity;
	
	private final String fileName;
	
	BookMenuItem(MyBooksActivity activity, OcrMessage message, String fileName) {
		super(message);
		this.activity = activity;
		this.fileName = fileName;
		
		clickAction = new BookOpenListener(this, activity, fileName);
		longClickAction = new BookActionMenuListener(this, activity);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		BookMenuItem that = (BookMenuItem) o;
		// Equality adds the file name to the parent's check, and hashCode mixes in the same field,
		// so equal items always hash alike.
		return fileName.equals(that.fileName);	
	}
	
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + fileName.hashCode();
		return result;
	}
}
