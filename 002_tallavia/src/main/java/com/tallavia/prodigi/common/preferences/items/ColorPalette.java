/*
 * Source of a background and a foreground color as int values.
 */
package com.tallavia.prodigi.common.preferences.items;

public interface ColorPalette {
    int getBackgroundColor();

    int getForegroundColor();
}
