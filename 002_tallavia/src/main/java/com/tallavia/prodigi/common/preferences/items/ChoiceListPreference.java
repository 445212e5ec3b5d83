package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * A list preference that stores the index of its choice, stepped by increase and decrease.
 */
public abstract class ChoiceListPreference extends ListPreference {
    /**
     * Set by subclasses whose choice is applied without asking.
     */
    protected boolean forced = false;

    protected ChoiceListPreference(SharedPreferences preferences, String key, PreferenceRegistry registry, int nameId) {
        super(preferences, key, registry, nameId);
    }

    /**
     * @return the index chosen when nothing is stored
     */
    protected abstract int getDefaultChoice();

    @Override
    protected final int getValue() {
        return getDefaultChoice();
    }

    public OcrMessage getValueText() {
        return getColor();
    }

    public boolean increase(boolean loop) {
        return selectNext(loop);
    }

    public boolean decrease(boolean loop) {
        return selectPrevious(loop);
    }

    /**
     * @return the index after index, the first after the last when loop is set, else the last
     */
    protected final int nextIndex(int index, boolean loop) {
        if (index < choices.size() - 1) {
            return index + 1;
        }
        return loop ? 0 : choices.size() - 1;
    }

    /**
     * @return the index before index, the last before the first when loop is set, else the first
     */
    protected final int previousIndex(int index, boolean loop) {
        if (index > 0) {
            return index - 1;
        }
        return loop ? choices.size() - 1 : 0;
    }

    /**
     * @return the stored index
     */
    public final int getSelectedIndex() {
        return getInt();
    }
}
