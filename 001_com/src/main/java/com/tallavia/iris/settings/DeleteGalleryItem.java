/*
 * Yes/no question item for deleting the gallery, with a two-line question and yes/no labels. Yes
 * is wired to DeleteGalleryConfirmAction and no to DeleteGalleryCancelAction. Both share the given
 * MenuController, so either answer ends with goBack.
 */
package com.tallavia.iris.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.QuestionItem;

public final class DeleteGalleryItem extends QuestionItem {
	public DeleteGalleryItem(final MenuController menu) {
		super(R.string.settings_deleteGallery_sub_cat,
				R.string.settings_deleteGallery_question, R.string.settings_yes,
				R.string.settings_no);
		this.addLine(R.string.settings_deleteGallery_question_line2);
		this.setYesAction(new DeleteGalleryConfirmAction(this, menu));
		this.setNoAction(new DeleteGalleryCancelAction(this, menu));
	}
}
