/*
 * Builds a lookup table from the state constants to case numbers 1 to 4, where FOURTH maps to 3
 * and THIRD to 4.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.document.state.DocumentState;

/**
 * Maps each DocumentState value to its switch case index.
 */
final class DocumentStateSwitchMap {
    static final int[] cases = new int[DocumentState.values().length];

    static {
        // Each constant minus one is the index, so a value of 1 fills slot 0; a constant missing
        // at runtime is skipped by the catch and its slot stays 0.
        try {
            cases[DocumentState.FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DocumentState.SECOND - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DocumentState.FOURTH - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DocumentState.THIRD - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
