package com.tallavia.prodigi.common.menu;

/**
 * Maps a scroll mode, less one, to the case of MenuListViewAccessible.onModeChanged that enters
 * it: 1 for BOTTOM, 2 for TOP, 3 for NORMAL.
 */
final class ModeOrdinalMap {

    private ModeOrdinalMap() {
    }

    static final int[] ordinalMap = { 3, 2, 1 };
}
