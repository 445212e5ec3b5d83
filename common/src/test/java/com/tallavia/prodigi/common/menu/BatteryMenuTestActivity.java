/*
 * A menu screen whose root group, titled Settings, holds only a Logout action; the tests find the
 * base class's battery row at child 0 and Logout at child 1.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A root menu with the battery item first.
 */
public class BatteryMenuTestActivity extends MenuActivityWithBattery {

    @Override
    protected MenuGroup createRootMenu() {
        return new MenuGroup(new OcrMessage("Settings"));
    }

    @Override
    protected void addRootItems() {
        rootMenu.add(new ActionItem(new OcrMessage("Logout")));
    }
}
