/*
 * Named font sizes, each holding a size number that falls from 10 at MINIMUM to 3 at MAXIMUM, plus
 * the regular FontManager face.
 */
package com.tallavia.prodigi.common.preferences.items;

public enum FontSize {
    MINIMUM(10),
    SMALL(9),
    MEDIUM(8),
    MEDIUM_LARGE(7),
    LARGE(6),
    VERY_LARGE(5),
    EXTRA_LARGE(4),
    MAXIMUM(3);
    
    public final int size;

    public final com.tallavia.prodigi.common.ui.FontManager.Face regular = com.tallavia.prodigi.common.ui.FontManager.REGULAR;

    private FontSize(int size) {
        this.size = size;
    }
}
