package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.ScrollMode;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.util.Vector;

/**
 * A group of menu entries under a title: the root of a menu screen, or a submenu that is an item
 * of its parent group and opens when it is activated.
 */
public class MenuGroup extends MenuItem {

    /** The entries, in the order they are listed */
    public final Vector<MenuItem> items = new Vector<MenuItem>();

    private final OcrMessage subtitle;

    public MenuGroup(final OcrMessage title) {
        super(title);
        subtitle = OcrMessage.EMPTY;
    }

    public MenuGroup(final int titleId) {
        this(CommonApplication.getAppResources().getMessage(titleId));
    }

    public MenuGroup(final int titleId, final int subtitleId) {
        super(titleId);
        subtitle = CommonApplication.getAppResources().getMessage(subtitleId);
    }

    /** Adds the item at the end of the group and makes this group its parent */
    public final void add(final MenuItem item) {
        items.add(item);
        item.parent = this;
    }

    public final Vector<MenuItem> getItems() {
        return items;
    }

    public final OcrMessage getSubtitle() {
        return subtitle;
    }

    /**
     * The message that announces the group: its title unless a group says more.
     */
    public OcrMessage getMessage() {
        return getTitle();
    }

    @Override
    public MenuItemType getType() {
        return MenuItemType.ITEM;
    }

    /** Activating the group opens it */
    @Override
    public ItemAction getClickAction() {
        return MenuController.ENTER_SUBMENU;
    }

    @Override
    public boolean canActivate(final boolean userInitiated) {
        return !items.isEmpty();
    }

    /** Called when the menu leaves this group for its parent */
    public void onLeave() {
    }

    /** A group inside another one shows the back button */
    public boolean showsBackButton() {
        return parent != null;
    }

    /** The scroll mode of the list that shows the group (see ScrollMode) */
    public int getListStyle() {
        return ScrollMode.NORMAL;
    }
}
