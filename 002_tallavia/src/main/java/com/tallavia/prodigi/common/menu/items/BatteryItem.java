package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * The first item of a root menu: it shows the battery level and whether the battery charges.
 */
public final class BatteryItem extends MenuItem {

    /** The shown level; empty until a battery state is known */
    public OcrMessage message = OcrMessage.EMPTY;

    public BatteryItem() {
        super(OcrMessage.EMPTY);
    }

    public void setBatteryState(final int level, final boolean charging) {
        message = OcrMessage.withValue(CommonApplication.getAppResources()
                .getMessage(charging ? StringIds.battery_charging : StringIds.battery_level), level);
    }

    @Override
    public OcrMessage getTitle() {
        return message;
    }

    @Override
    public MenuItemType getType() {
        return MenuItemType.ITEM;
    }
}
