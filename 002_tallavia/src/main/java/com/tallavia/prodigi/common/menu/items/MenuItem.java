package com.tallavia.prodigi.common.menu.items;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuView;
import com.tallavia.prodigi.common.menu.TouchListenerProvider;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;

/**
 * A row of a menu, shown as its title.
 */
public abstract class MenuItem {

    /** Run when the item is activated; an item without one can not be activated */
    public MenuAction clickAction;

    /** Run on a long press; null when the item has none */
    public ItemAction longClickAction;

    /** The group that holds this item, set when it is added */
    MenuGroup parent;

    protected OcrMessage title;

    protected MenuItem(final int titleId) {
        this(CommonApplication.getAppResources().getMessage(titleId));
    }

    protected MenuItem(final OcrMessage title) {
        this.title = title;
    }

    public OcrMessage getTitle() {
        return title;
    }

    public final MenuGroup getParent() {
        return parent;
    }

    public abstract MenuItemType getType();

    public ItemViewType getViewType() {
        return ItemViewType.TEXT;
    }

    /** The action that the menu runs when the item is activated: by default, clickAction */
    public ItemAction getClickAction() {
        return ItemAction.RUN_CLICK_ACTION;
    }

    public ItemAction getLongClickAction() {
        return longClickAction;
    }

    /** The action run when the item comes under the cursor of an accessible list; none by default */
    public ItemAction getFocusAction() {
        return null;
    }

    public boolean canActivate(final boolean userInitiated) {
        return clickAction != null;
    }

    public boolean closesMenu() {
        return false;
    }

    /** Whether the button banner asks for a confirmation before the item is activated */
    public boolean needsConfirmation() {
        return false;
    }

    public void onActivated() {
    }

    public View createView(final Context context, final LayoutInflater inflater, final ViewGroup parent) {
        final TextView view = new TextView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MenuView.ITEM_HEIGHT));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void bindView(final View view, final ColorPalette palette, final boolean selected,
            final TouchListenerProvider touchListeners) {
        final TextView text = (TextView) view;
        text.setText(getTitle().text);
        text.setTextColor(palette.getForegroundColor());
        touchListeners.getTouchListener().applyHighlight(view);
    }

    @Override
    public String toString() {
        return getTitle().text;
    }
}
