package com.tallavia.prodigi.common.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.touch.MultiTouchFilter;
import com.tallavia.prodigi.common.ui.touch.TouchEventTarget;

/**
 * Abstract activity for all classes using menus.
 */
public abstract class AbstractMenuActivity extends CommonActivity implements TouchEventTarget {

    /**
     * Fully qualified runtime class name, so subclasses get their own value; DelayedMenuRestore
     * reads it.
     */
    protected final String className = this.getClass().getName();
    /** Menu component */
    public MenuController menu;

    @Override
    protected final ActionMap createActionMap() {
        // Slot 0 holds DeferredMenuUpdate, which announces the selection only while
        // selectionPending is set.
        final ActionMap map = new ActionMap(2);
        map.setAction(0, new DeferredMenuUpdate(this));
        return map;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, menu, touchHandler and announceClosure are left at their
        // defaults.
        if (isAborted()) {
            return;
        }
        menu = new MenuController(this);
        initMenu();
        // Runs after initMenu() so the groups and anchors exist before saved state is applied to
        // them.
        menu.restoreState(savedInstanceState);
        // Closure is announced unless the starting intent sets this extra to false.
        announceClosure = getIntent().getBooleanExtra("AnnounceMenuClosure", true);
        // This activity is both the context and the target that held touch events are replayed to.
        touchHandler = new MultiTouchFilter(this, this);
    }

    @Override
    public final void onVolumeUpReleased() {
        super.onVolumeUpReleased();
        runOnUiThread(new DelayedMenuRestore(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // General settings are written on every stop.
        ApplicationPreferences.getInstance().save(ApplicationPreferences.getInstance().generalSettings, this);
    }

    @Override
    public void refreshMenu() {
        menu.applyTheme();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the active menu and the anchored item at each level
        menu.saveState(outState, menu.currentMenu);

        // A finish() after state is saved does not announce the closure.
        announceClosure = false;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        menu.restoreState(savedInstanceState);
    }

    @Override
    public void finish() {
        // announce the closure of the current group once, before finishing
        if ((announceClosure) && (menu.currentMenu != null)) {
            FeedbackManager.getInstance().onGroupClosed(menu.currentMenu);
            announceClosure = false;
        }

        super.finish();
    }

    /** Returns the feedback player singleton */
    public static FeedbackManager getMenuTracker() {
        return FeedbackManager.getInstance();
    }

    protected abstract void initMenu();

    /** Indicates if the activity should say "closing menu" when finishing. */
    protected boolean announceClosure;

    private MultiTouchFilter touchHandler;
    protected boolean selectionPending;

    /**
     * Touch event dispatching method. Events with two or more pointers are
     * held back until the gesture ends or moves beyond the touch slop.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The navigation controller sees every event, including the ones buffered below.
        navigationController.handleTouch(ev);
        final MultiTouchFilter filter = touchHandler;
        boolean callSuper;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down coordinates are the reference for the touch-slop test in ACTION_MOVE.
                filter.downX = ev.getX(0);
                filter.downY = ev.getY(0);
                // fall through
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second pointer starts buffering; the copy from obtain() stays valid after the
                // framework reuses ev. Every branch that buffers returns true.
                if (!filter.isBuffering() && ev.getPointerCount() >= 2) {
                    filter.pendingEvents.add(MotionEvent.obtain(ev));
                    callSuper = true;
                    return callSuper ? true : super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A multi-touch gesture that ends within the slop is dropped: held copies are
                // recycled and never reach the views.
                if (filter.isBuffering() && ev.getPointerCount() == 1) {
                    while (!filter.pendingEvents.isEmpty()) {
                        filter.pendingEvents.pop().recycle();
                    }
                    callSuper = true;
                    return callSuper ? true : super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (filter.isBuffering()) {
                    final float deltaX = Math.abs(ev.getX(0) - filter.downX);
                    final float deltaY = Math.abs(ev.getY(0) - filter.downY);
                    // Still within the slop on both axes: keep buffering this event below.
                    if (!(filter.touchSlop < deltaX) && !(filter.touchSlop < deltaY)) {
                        break;
                    }
                    // moved too far: replay the held events
                    while (!filter.pendingEvents.isEmpty()) {
                        final MotionEvent pending = filter.pendingEvents.pop();
                        filter.target.dispatchToSuper(pending);
                        pending.recycle();
                    }
                }
                break;
            default:
                break;
        }
        // Every held event is a copy and must be recycled exactly once when it is popped.
        if (filter.isBuffering()) {
            filter.pendingEvents.add(MotionEvent.obtain(ev));
            callSuper = true;
        } else {
            callSuper = false;
        }
        return callSuper ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * Force dispatching of event to super. Used as an application interface to
     * the more complex management of activity-related touch events in
     * {@link #dispatchTouchEvent(MotionEvent)} above.
     */
    @Override
    public final void dispatchToSuper(final MotionEvent ev) {
        // Skips the multi-touch filter entirely.
        super.dispatchTouchEvent(ev);
    }

    /**
     * When a hardware back button is pressed, notify controller back event.
     * Clears focus to force an update.
     */
    @Override
    public void onBackPressed() {
        final View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }

        // When the menu cannot go back a level, the default back handling runs.
        if (!menu.goBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Presents the current item again
     */
    @Override
    public final void repeatCurrentItem() {
        final MenuController c = menu;
        final MenuItem item = c.getCurrentItem();
        // The banner gets the item's index within the current group.
        c.maybeShowBanner(item, c.currentMenu.getItems().indexOf(item));
    }

    /**
     * Gives the menu-closed feedback, for a menu that another screen replaces.
     */
    public final void closeMenu() {
        FeedbackManager.getInstance().onMenuClosed();
    }

    /** Hides the soft keyboard of an edit field of the menu */
    public final void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Plays the limit beep and closes the activity */
    @Override
    public void onBackLongPress() {
        super.onBackLongPress();
        // The beep is played before the activity finishes.
        preferenceStore.play(BeepType.BEEP_LIMIT_REACHED);
        finish();
    }

    @Override
    public final void onStart2() {
        super.onStart2();
        // DeferredMenuUpdate will announce the current item on its next run.
        selectionPending = true;
    }

    public final void markSelectionPending() {
        selectionPending = true;
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // Request code 2001 is sent as 0 and marks the selection pending, so results arrive with
        // code 0.
        if (requestCode == 2001) {
            selectionPending = true;
            super.startActivityForResult(intent, 0);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

}
