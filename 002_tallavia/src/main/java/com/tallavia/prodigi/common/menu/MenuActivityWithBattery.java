package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.BatteryItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.system.BatteryEventReceiver;
import com.tallavia.prodigi.common.system.BatteryStatus;

/**
 * General usage class for all menu screens that need to display a battery item
 * on the root menu.
 */
public abstract class MenuActivityWithBattery extends AbstractMenuActivity {

    /** Action rebuilding the root menu when a battery item is updated */
    protected static final ItemAction BATTERY_UPDATE = new BatteryMenuAction();

    public MenuGroup rootMenu;
    private BatteryItem batteryItem;
    private MenuGroup rootMenuKey;

    /**
     * Called once the battery item has been added to the root menu, to add the other items
     */
    protected abstract void addRootItems();

    /** Resets the battery item and refreshes it when the root menu is shown */
    @Override
    public final void refreshBattery() {
        // The message is cleared even when the root menu is hidden; the view is refreshed only
        // when it is shown.
        batteryItem.message = OcrMessage.EMPTY;
        if (menu.currentMenu == rootMenuKey) {
            // battery item is accessible, update it
            ItemAction.REFRESH_ITEM.applyUpdate(menu, batteryItem, 0);
        }
    }

    /**
     * Updates the battery item with the provided battery state
     * 
     * @param batteryLevel
     *            the battery level
     * @param isCharging
     *            the charging status
     * @param checkBatteryLevel
     *            passed on to the superclass when the root menu is not shown
     * @return true if the battery item was refreshed, else the superclass
     *         result
     */
    @Override
    public final boolean onBatteryChanged(final int batteryLevel, final boolean isCharging,
            final boolean checkBatteryLevel) {
        // The state is stored even off-screen, so the item is current when the root menu is next
        // shown.
        batteryItem.setBatteryState(batteryLevel, isCharging);

        /* Refresh the battery item if the root menu is shown */
        if (menu.currentMenu == rootMenuKey) {
            ItemAction.REFRESH_ITEM.applyUpdate(menu, batteryItem, 0);
            return true;
        } else {
            return super.onBatteryChanged(batteryLevel, isCharging, checkBatteryLevel);
        }
    }

    /** Configure the root menu with battery item */
    @Override
    protected final void initMenu() {
        // The root is rebuilt, with the battery item first, before it is registered.
        rootMenu = createRootMenu();
        rebuildRootMenu();
        menu.addMenu(rootMenu);
        final MenuGroup root = rootMenu;
        if (ApplicationPreferences.getInstance().generalSettings.getBoolean("settings_speech_on", false)) {
            // Index 1 is the first entry after the battery item, so the root needs at least two
            // items.
            final MenuItem secondItem = root.getItems().get(1);
            menu.anchorItem(root, secondItem, 1);
        }
    }

    /**
     * Rebuilds the root menu with a new battery item set to the current
     * battery state, then calls {@link #addRootItems()}
     */
    protected final void rebuildRootMenu() {
        final MenuGroup root = rootMenu;
        // All root items are dropped and the battery item is re-added at index 0; addRootItems() adds
        // the rest.
        root.items.clear();
        rootMenuKey = root;
        batteryItem = new BatteryItem();
        root.add(batteryItem);
        final BatteryStatus batteryStatus = BatteryEventReceiver.getBatteryState();
        // Level -1 means no battery reading yet; the item keeps its defaults.
        if (batteryStatus.level != -1) {
            batteryItem.setBatteryState(batteryStatus.level, batteryStatus.isCharging());
        }
        addRootItems();
    }

    protected abstract MenuGroup createRootMenu();
}
