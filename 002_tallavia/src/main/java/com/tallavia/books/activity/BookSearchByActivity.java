/*
 * Builds the search-by menu. It has three groups for title, author and content search, each
 * holding one text field whose search key goes to a SearchEditorActionListener, and one action
 * item that opens category search. Each listener is built with its prompt and search-type string
 * and is then given the field it serves. onBackPressed hides the keyboard and clears all three
 * fields.
 */
package com.tallavia.books.activity;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.tallavia.books.R;
import com.tallavia.books.menu.SearchEditorActionListener;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.EmbeddedListItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;

public class BookSearchByActivity extends AbstractMenuActivity  {

	/** The root menu. */
	private MenuGroup rootMenu;

	/**
	 * Kept as fields, unlike their groups, so onBackPressed can clear them.
	 */
	private EmbeddedListItem contentItem;
	private EmbeddedListItem authorItem;
	private EmbeddedListItem titleItem;

	@Override
	protected final void initMenu() {

		//DEFINE OBJECTS THAT MAINTAIN STATE

		rootMenu = new MenuGroup(R.string.settings_searchBy_sub_cat);


		MenuGroup searchByMenuTitle = new MenuGroup(R.string.ui_search_menu, R.string.ui_search_title);

		// The field needs its listener at construction, so the listener is built first and gets
		// the field afterwards through searchInput.
		SearchEditorActionListener titleListener = new SearchEditorActionListener(getString(R.string.ui_search_title),getString(R.string.titleSearch), this);
		titleItem = new EmbeddedListItem(R.string.ui_search_title_label, "",
				InputType.TYPE_CLASS_TEXT,
				EditorInfo.IME_ACTION_SEARCH, true, true,titleListener);
		titleListener.searchInput = titleItem;
		searchByMenuTitle.add(titleItem);
		rootMenu.add(searchByMenuTitle);

		MenuGroup searchByMenuAuthor = new MenuGroup(R.string.ui_author_menu, R.string.ui_author_search);

		SearchEditorActionListener authorListener = new SearchEditorActionListener(getString(R.string.ui_author_search),getString(R.string.authorSearch), this);


		authorItem = new EmbeddedListItem(R.string.ui_search_author_label, "",
				InputType.TYPE_CLASS_TEXT, // Text
				EditorInfo.IME_ACTION_SEARCH, true, true,authorListener);
		authorListener.searchInput = authorItem;
		searchByMenuAuthor.add(authorItem);
		rootMenu.add(searchByMenuAuthor);

		// Category search has no text field; it goes straight to CategorySearchClickListener.
		MenuItem searchByMenuCategory = new ActionItem(R.string.ui_category_menu);
		searchByMenuCategory.clickAction = new CategorySearchClickListener(this);
		rootMenu.add(searchByMenuCategory);


		MenuGroup searchByMenuContent = new MenuGroup(R.string.ui_content_menu, R.string.ui_content_search);


		SearchEditorActionListener contentListener = new SearchEditorActionListener(getString(R.string.ui_content_search),getString(R.string.contentSearch), this);

		contentItem = new EmbeddedListItem(R.string.ui_search_content_label, "",
				InputType.TYPE_CLASS_TEXT, // Text
				EditorInfo.IME_ACTION_SEARCH, true, true,contentListener);
		contentListener.searchInput = contentItem;
		searchByMenuContent.add(contentItem);
		rootMenu.add(searchByMenuContent);

		// Attached only after every group is built, so the root menu is complete when it is added.
		menu.addMenu(rootMenu);

	}

	@Override
	public  void onBackPressed() {
		// Super handles the back navigation first; the fields are then cleared so the next visit
		// starts empty.
		super.onBackPressed();
		hideKeyboard();
		contentItem.setText("");
		authorItem.setText("");
		titleItem.setText("");
	}

}
