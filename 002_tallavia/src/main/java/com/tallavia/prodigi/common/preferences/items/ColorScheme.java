/*
 * Fixed set of display color schemes. Each holds a label index plus background, foreground, focus
 * background and focus foreground colors as int values, and exposes the first two through
 * ColorPalette. current reads the selected scheme from the app's default shared preferences.
 */
package com.tallavia.prodigi.common.preferences.items;

import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;

public enum ColorScheme implements ColorPalette {
    /**
     * Arguments in order are label index, background, foreground, focus background and focus
     * foreground. Label indexes do not follow declaration order: YELLOW_BLACK is declared sixth
     * (ordinal 5) but has label index 2.
     */
    BLACK_WHITE(0, -16777216, -1, -16777216, -1),
    WHITE_BLACK(1, -1, -16777216, -16777216, -1),
    BLACK_GRAY(16, -16777216, -3355444, -16777216, -3355444),
    GRAY_BLACK(17, -3355444, -16777216, -16777216, -3355444),
    BLACK_YELLOW(11, -16777216, -256, -16777216, -256),
    YELLOW_BLACK(2, -256, -16777216, -16777216, -256),
    BLACK_ORANGE(10, -16777216, -23296, -16777216, -23296),
    ORANGE_BLACK(3, -23296, -16777216, -16777216, -23296),
    BLACK_LIGHT_BLUE(9, -16777216, -16728065, -16777216, -16728065),
    LIGHT_BLUE_BLACK(4, -16728065, -16777216, -16777216, -16728065),
    BLACK_PURPLE(8, -16777216, -6283024, -16777216, -6283024),
    PURPLE_BLACK(5, -6283024, -16777216, -16777216, -6283024),
    BLACK_GREEN(7, -16777216, -16711936, -16777216, -16711936),
    GREEN_BLACK(6, -16711936, -16777216, -16777216, -16711936),
    BLUE_YELLOW(12, -16776961, -256, -16776961, -256),
    YELLOW_BLUE(13, -256, -16776961, -16776961, -256),
    WHITE_BLUE(14, -1, -16776961, -16776961, -1),
    BLUE_WHITE(15, -16776961, -1, -16776961, -1),
    BEIGE_BLACK(19, -4953515, -16777216, -16777216, -4953515),
    BLACK_BEIGE(18, -16777216, -4953515, -16777216, -4953515);
    
    public final int backgroundColor;
    public final int focusBackgroundColor;
    public final int focusForegroundColor;
    // Position of this scheme's label in the color scheme message array.
    final int index;
    public final int foregroundColor;

    private ColorScheme(int index, int backgroundColor, int foregroundColor, int focusBackgroundColor, int focusForegroundColor) {
        this.index = index;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.focusBackgroundColor = focusBackgroundColor;
        this.focusForegroundColor = focusForegroundColor;
    }

    public final int getForegroundColor() {
        return this.foregroundColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * The scheme that the settings hold ("listColorSchemesPref"), black and white unless set.
     */
    public static ColorScheme current() {
        // With no stored value, the fallback is BLACK_WHITE's ordinal, 0.
        final int index = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext())
                .getInt("listColorSchemesPref", BLACK_WHITE.ordinal());
        // The stored int is taken as a position in declaration order, not as the label index.
        // Anything outside 0 to 19 falls back to BLACK_WHITE: a stored 5 gives YELLOW_BLACK, while
        // 25 or -1 gives BLACK_WHITE.
        return values()[index >= 0 && index < values().length ? index : BLACK_WHITE.ordinal()];
    }
}
