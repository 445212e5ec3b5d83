package com.tallavia.iris.activity.gallery;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.QuestionItem;

import java.io.File;

/**
 * The action menu of a category: create a category, delete this one with its content.
 */
public class CategoryActionMenuActivity extends ItemActionMenuActivity {

	@Override
	protected void buildMenu() {
		addEntry(R.string.gallery_create_category, new ItemCreateCategoryAction(this));
		final QuestionItem question = new QuestionItem(R.string.gallery_delete, R.string.gallery_delete_question,
				R.string.settings_yes, R.string.settings_no);
		question.setYesAction(new MenuAction() {
			@Override
			public void execute() {
				if (deleteImageOrDocument(new File[] { getItemFile() })) {
					new CategoryDismissAction(CategoryActionMenuActivity.this).execute();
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
}
