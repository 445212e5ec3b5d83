package com.tallavia.prodigi.common.menu.items;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.tallavia.prodigi.common.menu.MenuView;
import com.tallavia.prodigi.common.menu.TouchListenerProvider;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;

/**
 * An edit field in a menu, labelled with its title. Its editor action (search, next, done) goes
 * to the given listener.
 */
public class EmbeddedListItem extends MenuItem implements TextWatcher {

    private final int inputType;
    private final int imeAction;
    /** Whether the field takes the focus, and so the keyboard, when it is shown */
    public final boolean showsKeyboard;
    /** Whether the typed text may be spoken (not for a password) */
    public final boolean speaksText;
    private final TextView.OnEditorActionListener editorListener;

    private String text;
    /** Set when the shown field must be filled again from the item's text */
    public boolean needsReset;

    public EmbeddedListItem(final int labelId, final String text, final int inputType, final int imeAction,
            final boolean showsKeyboard, final boolean speaksText, final TextView.OnEditorActionListener listener) {
        super(labelId);
        this.text = text;
        this.inputType = inputType;
        this.imeAction = imeAction;
        this.showsKeyboard = showsKeyboard;
        this.speaksText = speaksText;
        this.editorListener = listener;
    }

    /** The text typed so far */
    public final String getText() {
        return text;
    }

    /** Replaces the text; the field shows it when it is bound again */
    public final void setText(final String text) {
        this.text = text;
        needsReset = true;
    }

    @Override
    public MenuItemType getType() {
        return MenuItemType.ITEM;
    }

    @Override
    public ItemViewType getViewType() {
        return ItemViewType.EDIT;
    }

    @Override
    public View createView(final Context context, final LayoutInflater inflater, final ViewGroup parent) {
        final EditText field = new EditText(context);
        field.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MenuView.ITEM_HEIGHT));
        field.setSingleLine();
        return field;
    }

    @Override
    public void bindView(final View view, final ColorPalette palette, final boolean selected,
            final TouchListenerProvider touchListeners) {
        final EditText field = (EditText) view;
        // A recycled field may still report to another item.
        final Object previous = field.getTag();
        if (previous != this) {
            if (previous instanceof TextWatcher) {
                field.removeTextChangedListener((TextWatcher) previous);
            }
            field.setTag(this);
            field.setText(text);
            field.addTextChangedListener(this);
        } else if (needsReset) {
            field.setText(text);
        }
        needsReset = false;
        field.setHint(getTitle().text);
        field.setInputType(inputType);
        field.setImeOptions(imeAction);
        field.setOnEditorActionListener(editorListener);
        field.setTextColor(palette.getForegroundColor());
        if (showsKeyboard) {
            field.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        text = s.toString();
    }
}
