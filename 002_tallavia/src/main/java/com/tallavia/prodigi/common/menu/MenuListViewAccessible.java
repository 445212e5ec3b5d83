/*
 * List in which the selected item is the row under a fixed scroll indicator, not the row that was
 * touched. Placeholder header and footer rows let the first and last items scroll under the
 * indicator row. itemOffset records which visible row the indicator covers, and clicks, header
 * offsets and scroll offsets are all derived from it. applyCurrentTheme must run once the list
 * sits in its parent layout, before any mode change or theme update, because those need the
 * indicator view it looks up.
 */
package com.tallavia.prodigi.common.menu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.ui.UiConfig;

/**
 * Menu list whose selected item stays under a fixed indicator.
 */
public class MenuListViewAccessible extends MenuListView implements AdapterView.OnItemClickListener {

    /**
     * Width of the indicator border, a thirteenth of the item height: with ITEM_HEIGHT 260 it is
     * 20 pixels.
     */
    private static final int STROKE_WIDTH = MenuView.ITEM_HEIGHT / 13;

    /** Row offset of the selected item on the view */
    private int itemOffset = 1;

    private ImageView scrollIndicator;
    private boolean layoutReady;

    /** Current menu mode */
    private int mode;
    private int initialMode;

    /** Placeholder row added as header */
    protected View headerView;
    /** Placeholder footer row added when the header is removed */
    protected View footerView;
    /** Last placeholder footer row */
    protected View bottomFooterView;

    /** Listener for item clicks */
    private AdapterView.OnItemClickListener itemClickListener;

    public MenuListViewAccessible(final Context context) {
        this(context, null);
    }

    public MenuListViewAccessible(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuListViewAccessible(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void applyCurrentTheme() {
        MenuListViewAccessible.class.getName();
        // The indicator is looked up in the parent and must be assigned before applyTheme below,
        // which sets its stroke.
        scrollIndicator = (ImageView) ((ViewGroup) getParent()).findViewById(ViewIds.scroll_indicator);
        updateIndicatorPosition();
        // One placeholder header and two placeholder footers pad the list so the edge items can be
        // scrolled under the indicator.
        headerView = createFooterView();
        addHeaderView(headerView);
        addFooterView(createFooterView());
        bottomFooterView = createFooterView();
        addFooterView(bottomFooterView);
        layoutReady = true;
        mode = ScrollMode.NORMAL;
        initialMode = ScrollMode.NORMAL;

        applyTheme(Themes.getCurrentPalette());
        setFriction(3);
    }

    /** Adds or removes placeholder rows according to the new mode */
    @Override
    public final void onModeChanged(final int newMode) {
        super.onModeChanged(newMode);
        // Each branch checks the previous mode against the new one, so placeholder rows are added
        // or removed only for that transition; mode is updated only after the switch.
        switch (ModeOrdinalMap.ordinalMap[newMode - 1]) {
            case 1:
                if (mode != ScrollMode.BOTTOM) {
                    removeHeaderView(headerView);
                    if (footerView == null) {
                        footerView = createFooterView();
                    }
                    addFooterView(footerView);
                    // With the header removed, the indicator covers the first visible row, and its
                    // height is exactly one item with no stroke margins.
                    itemOffset = 0;
                    final RelativeLayout.LayoutParams rlp =
                            (RelativeLayout.LayoutParams) scrollIndicator.getLayoutParams();
                    rlp.height = MenuView.ITEM_HEIGHT;
                    rlp.topMargin = MenuView.ITEM_HEIGHT * itemOffset;
                    scrollIndicator.setLayoutParams(rlp);
                }
                break;
            case 2:
                if (mode == ScrollMode.BOTTOM) {
                    removeFooterView(bottomFooterView);
                    removeFooterView(footerView);
                    addHeaderView(headerView);
                    itemOffset = 1;
                    updateIndicatorPosition();
                } else if (mode == ScrollMode.NORMAL) {
                    removeFooterView(bottomFooterView);
                }
                break;
            case 3:
                if (mode == ScrollMode.BOTTOM) {
                    addHeaderView(headerView);
                    removeFooterView(footerView);
                    itemOffset = 1;
                    updateIndicatorPosition();
                } else if (mode == ScrollMode.TOP) {
                    // A fresh bottom footer view is inflated and added rather than re-adding the
                    // stored one.
                    bottomFooterView = createFooterView();
                    addFooterView(bottomFooterView);
                    itemOffset = 1;
                    updateIndicatorPosition();
                }
                break;
            default:
                // do nothing
                break;
        }
        mode = newMode;
    }

    @Override
    public final void cancelPendingCallbacks() {
        super.cancelPendingCallbacks();
        clearFocus();
    }

    private void updateIndicatorPosition() {
        final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) scrollIndicator.getLayoutParams();
        // The indicator extends one stroke width above and below its row: with ITEM_HEIGHT 260 and
        // itemOffset 1 it is 300 pixels high at a top margin of 240.
        rlp.height = MenuView.ITEM_HEIGHT + STROKE_WIDTH * 2;
        rlp.topMargin = MenuView.ITEM_HEIGHT * itemOffset - STROKE_WIDTH;
        scrollIndicator.setLayoutParams(rlp);
    }

    private View createFooterView() {
        final View footer = inflate(getContext(), LayoutIds.menu_footer, null);
        footer.setMinimumHeight(MenuView.ITEM_HEIGHT);
        // Placeholder rows get the highlight applied by a new accessible touch listener, like the
        // item rows.
        getTouchListener().applyHighlight(footer);
        return footer;
    }

    @Override
    public final boolean canScrollForward() {
        // always succeed
        smoothScrollBy(MenuView.ITEM_HEIGHT, (int) (MenuListView.scrollFactor * MenuView.ITEM_HEIGHT));
        return true;
    }

    @Override
    public final int getScrollOffset() {
        return itemOffset;
    }

    @Override
    final int getHeaderOffset() {
        // The header offset equals the indicator row, so MenuView subtracts it to turn list
        // positions into item indexes.
        return itemOffset;
    }

    @Override
    public final boolean handleItemSelection(final MenuItem newItem) {
        final MenuAdapter adapter = getMenuAdapter();
        // Items are compared by reference; the method returns true only when a different item
        // becomes selected, which it stores for the adapter's bind step.
        if (adapter.selectedItem != newItem) {
            adapter.selectedItem = newItem;
            return true;
        }
        return false;
    }

    @Override
    protected final void applyTheme(final ColorPalette palette) {
        /* Create the select item background */
        final float radius = 20f;
        // The selection background is a rounded rectangle with a radius of 20 on every corner,
        // filled with the palette's selection color.
        final RoundRectShape rect =
                new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null,
                        null);
        final ShapeDrawable drawable = new ShapeDrawable(rect);
        drawable.getPaint().setColor(Themes.getSelectionColor(palette));
        selectionDrawable = drawable;

        /* Create the scroll indicator */
        final GradientDrawable indicatorDrawable = (GradientDrawable) scrollIndicator.getDrawable();
        // UiConfig is initialized before its highlight color is read for the indicator stroke.
        UiConfig.init();
        indicatorDrawable.setStroke(STROKE_WIDTH, UiConfig.getHighlightColor());
    }

    @Override
    public final boolean isAccessibleMode() {
        return true;
    }

    @Override
    public int getMaxScrollAmount() {
        // Limits the scroll amount the list reports to one item height.
        return MenuView.ITEM_HEIGHT;
    }

    /**
     * Registers a callback to be invoked when an item in this AdapterView has been clicked. The
     * callback always receives the item under the indicator.
     *
     * @param listener
     *            The callback that will be invoked.
     */
    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        // The caller's listener is stored and this list registers itself, so every click passes
        // through onItemClick below.
        super.setOnItemClickListener(this);
    }

    /*
     * Redirects the click to the item under the indicator.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is ignored: with a first fully visible position of 3 and itemOffset
        // 1, any click reports index 4 and that row's id.
        final int index = getFirstFullyVisiblePosition() + itemOffset;
        id = getAdapter().getItemId(index);
        itemClickListener.onItemClick(parent, view, index, id);
    }

    @Override
    public final HighlightTouchListener getTouchListener() {
        // This listener redirects touches on rows to the row under the indicator.
        return new AccessibleTouchListener(this);
    }

    private boolean touchMoved = false;
    private float touchStartY;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean consumed = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                touchMoved = false;
                break;
            case MotionEvent.ACTION_UP:
                if (touchMoved) {
                    return consumed;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchMoved) {
                    // once the finger moved more than an item height, turn the move into an up
                    // event and swallow the rest of the gesture until a new action down.
                    final float touchEndY = event.getY();
                    // With ITEM_HEIGHT 200, a drag of 250 pixels from the down point is passed to
                    // the list as an up event. Later moves and the final up are then consumed
                    // without reaching the list until the next down.
                    if (Math.abs(touchEndY - touchStartY) > MenuView.ITEM_HEIGHT) {
                        touchMoved = true;
                        event.setAction(MotionEvent.ACTION_UP);
                    }
                    break;
                }
                return consumed;
            default:
                break;
        }
        // Down events, short moves and the up of a gesture that did not move far reach the
        // standard list handling.
        consumed = super.onTouchEvent(event);
        return consumed;
    }
}
