package com.tallavia.books.activity;

import com.tallavia.prodigi.common.feedback.ToastMessage;
import com.tallavia.prodigi.common.menu.item.MessageMenuItem;

final class BookMenuItem extends MessageMenuItem {

	final MyBooksActivity activity;
	
	private final String fileName;
	
	BookMenuItem(MyBooksActivity activity, ToastMessage message, String fileName) {
		super(message);
		this.activity = activity;
		this.fileName = fileName;
		
		itemListener = new BookOpenListener(this, activity, fileName);
		itemAction = new BookActionMenuListener(this, activity);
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
		return fileName.equals(that.fileName);	
	}
	
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + fileName.hashCode();
		return result;
	}
}
