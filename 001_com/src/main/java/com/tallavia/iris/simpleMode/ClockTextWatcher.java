/*
 * Keeps the clock text sized to its panel. Whenever the watched clock's text changes, the text is
 * refitted using the owner's label size and the panel's current width.
 */
package com.tallavia.iris.simpleMode;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.tallavia.prodigi.common.ui.TextFitter;

final class ClockTextWatcher implements TextWatcher {
    final SimpleModeWidgets    owner;
    final TextView view;

    ClockTextWatcher(SimpleModeWidgets simpleModeWidgets, TextView textView) {
    // ===================================================================================== constructor
        owner = simpleModeWidgets;
        view = textView;
    }

    /**
     * Only onTextChanged does any work; this callback and beforeTextChanged are left empty.
     */
    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s,
            int start, int count, int after) {}

    /**
     * Runs on every change to the clock text, such as each new minute. The width passed to the
     * fitter is the panel's layout width less 50, so a 640-wide panel fits text into 590.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
    // ===================================================================================== onTextChanged
        TextFitter.fit(view, s.toString(), owner.labelTextSize, (owner.itemView.getLayoutParams().width - 50));
    }
}
