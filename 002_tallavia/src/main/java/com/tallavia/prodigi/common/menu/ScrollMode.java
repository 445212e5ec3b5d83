package com.tallavia.prodigi.common.menu;

/**
 * Scroll modes of a menu list (see MenuListViewAccessible.onModeChanged).
 */
public final class ScrollMode {

    private ScrollMode() {
    }

    public static final int NORMAL = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;
}
