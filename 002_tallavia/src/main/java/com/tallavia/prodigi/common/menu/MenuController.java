package com.tallavia.prodigi.common.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.SettingsLongClickListener;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.menu.items.EmbeddedListItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;
import com.tallavia.prodigi.common.ui.BannerButton;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.FontManager;
import com.tallavia.prodigi.common.ui.ScaleMode;
import com.tallavia.prodigi.common.ui.TextViewUtil;
import com.tallavia.prodigi.common.ui.ThemeColors;
import com.tallavia.prodigi.common.ui.VirtualBackButtonView;

import java.util.Map;

/**
 * Handles clicks and long presses from the menu view. Keeps one anchor per registered menu, the
 * currently opened group, and the lazily created confirmation banner.
 */
public class MenuController implements MenuItemListener {
  /** The activity hosting the menu */
  private final CommonActivity activity;

  /** Pressable back button at top. May be hidden depending on mode and menu. */
  private VirtualBackButtonView backButton;

  /** The view that will abide by our commands */
  public final MenuView menuView;

  /**
   * A map to remember stuff for a given menu, like remember the selected item, keep the last position when going in a submenu
   */
  final MenuAnchorMap anchors = new MenuAnchorMap();

  /** Reference kept when we change pages and want to cancel the pending action (slide to another page) */
  private ItemActivationCallback pendingCallback;

  /** A banner to confirm action on specific items */
  private ButtonBannerView bannerView;

  /** Entering in a submenu action */
  public static final ItemAction ENTER_SUBMENU = new EnterSubmenuAction();

  /** Entering on our parent action */
  public static final ItemAction NAVIGATE_PARENT = new NavigateParentAction();

  /** Refresh menu adapter action used as item onclick. */
  public static final ItemAction REFRESH = new RefreshAdapterAction();

  /** Just apply a new theme */
  public static final ItemAction APPLY_THEME = new ApplyThemeAction();

  static final String TAG = MenuController.class.getName();

  /** The group of item where we are located to. (The current opened folder) */
  public MenuGroup currentMenu;

  /**
   * Constructor that sets the menu layout and builds its list, then applies the theme.
   * 
   * @param activity (not null)
   */
  public MenuController(final CommonActivity activity) {
    this.activity = activity;

    // Inflate the layout that overlaps the menu view
    activity.setContentView(LayoutIds.menu_activity);
    final LayoutInflater inflater = activity.getLayoutInflater();
    final View layout = inflater.inflate(LayoutIds.back_button_overlay, null);
    // The back button overlay is added on top of the layout set just before, so it must follow
    // setContentView.
    activity.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // Register long press listener on back button
    final VirtualBackButtonView backButton = (VirtualBackButtonView) layout.findViewById(ViewIds.virtual_back_button);
    backButton.setOnLongClickListener(new SettingsLongClickListener(activity));
    this.backButton = backButton;

    // Get our menu view holder
    menuView = (MenuView) activity.findViewById(ViewIds.menu_view);
    menuView.clickListener = this;
    menuView.primaryText = menuView.configureTextView(ViewIds.menu_title);
    menuView.secondaryText = menuView.configureTextView(ViewIds.menu_subtitle);

    // The initial list layout is chosen as if no menu were shown. This also creates listView, which
    // applyTheme needs.
    rebuildLayout(FeedbackManager.getInstance().isAccessibleMode(null));
    applyTheme();
  }

  /**
   * Register an anchor for a menu and all its submenus.
   * 
   * @param menu to add
   */
  public final void addMenu(final MenuGroup menu) {
    // Anchor the menu on its first item
    final MenuItem firstChild = menu.getItems().firstElement();
    // The menu must have at least one item. Unlike resetAnchor, nothing here guards against an
    // empty menu.
    anchors.put(menu, new MenuAnchor(firstChild));

    // Do the same for our subfolders
    for (final MenuItem item : menu.getItems()) {
      if (item instanceof MenuGroup) {
        // Registration is depth first, parent before its children. This order is the index used by
        // the saved arrays in restoreState.
        addMenu((MenuGroup) item);
        continue;
      }

      // Embedded lists disable the smooth scrollbar
      if (item instanceof EmbeddedListItem) {
        // Once any embedded list is found, the smooth scrollbar stays off. Nothing here turns it
        // back on.
        menuView.listView.setSmoothScrollbarEnabled(false);
      }

    }
  }

  /**
   * Restore the menu UI (item positions) to the values in the provided bundle. If it is null, put the UI to its default position.
   * 
   * @param savedInstanceState - the saved UI state in a bundle or null
   */
  public final void restoreState(final Bundle savedInstanceState) {
    // Re-anchor all the items
    int selectedKey = 0;

    if (savedInstanceState != null) {
      selectedKey = savedInstanceState.getInt("selectedMenuKey", 0);
      final int[] itemIndexes = savedInstanceState.getIntArray("itemIndex");
      final int[] screenPositions = savedInstanceState.getIntArray("itemPositionOnScreen");

      if (itemIndexes != null && screenPositions != null) {
        int index = 0;

        // Saved entries are matched to anchors by registration order. Both arrays need at least
        // one entry per registered menu.
        for (final Map.Entry<MenuGroup, MenuAnchor> entry : anchors.entrySet()) {
          final MenuAnchor anchor = entry.getValue();
          anchor.position = screenPositions[index];
          // -1 means no item was recorded, so it falls back to the first item.
          final int itemIndex = itemIndexes[index] == -1 ? 0 : itemIndexes[index];
          anchor.item = entry.getKey().getItems().elementAt(itemIndex);
          index++;
        }
      }
    }

    // Go back to the selected item, or the lobby if it was not saved yet
    MenuGroup selectedMenu = null;
    int i = 0;

    // With no saved state selectedKey is 0, which picks the first registered menu.
    for (final MenuGroup menu : anchors.keySet()) {
      if (selectedKey == i) {
        selectedMenu = menu;
        break;
      }

      i++;
    }

    navigateTo(selectedMenu);
  }

  /**
   * Save the index of the given menu among the registered ones, and the anchored item and screen
   * row of every registered menu, in the order that restoreState reads them.
   */
  public final void saveState(final Bundle outState, final MenuGroup menu) {
    // Stays -1 when menu is not registered.
    int selectedMenuIndex = -1;
    int k = 0;
    for (final MenuGroup key : anchors.keySet()) {
      if (key.equals(menu)) {
        selectedMenuIndex = k;
        break;
      }
      k++;
    }
    outState.putInt("selectedMenuKey", selectedMenuIndex);

    final int[] itemIndexes = new int[anchors.size()];
    final int[] screenPositions = new int[anchors.size()];
    int n = 0;
    for (final Map.Entry<MenuGroup, MenuAnchor> entry : anchors.entrySet()) {
      final MenuAnchor anchor = entry.getValue();
      // Stored as -1 when the anchored item is no longer in its menu.
      itemIndexes[n] = entry.getKey().getItems().indexOf(anchor.item);
      screenPositions[n] = anchor.position;
      n++;
    }
    outState.putIntArray("itemIndex", itemIndexes);
    outState.putIntArray("itemPositionOnScreen", screenPositions);
  }

  /**
   * Read preferences and fetch the last theme values to apply to the menu view.
   */
  public final void applyTheme() {
    final ColorScheme scheme = ColorScheme.current();
    final int titleBackground = ThemeColors.getTitleBackground(scheme);
    menuView.primaryText.setTextColor(scheme.foregroundColor);
    menuView.primaryText.setBackgroundColor(titleBackground);
    menuView.secondaryText.setTextColor(scheme.foregroundColor);
    menuView.secondaryText.setBackgroundColor(titleBackground);
    menuView.listView.applyTheme(scheme);
    menuView.getRootView().setBackgroundColor(scheme.backgroundColor);
    backButton.applyTheme();

    // The banner only exists after the first confirmation request.
    if (bannerView != null) {
      bannerView.applyTheme();
    }
  }

  /**
   * Check if we are at the top... Either the normal top, either the mode of the list that will focus the cursor to the first
   * item...
   * 
   * @return true if we are at the top.
   */
  final boolean isAtTop() {
    // This only reports whether the current list view is in accessible mode.
    return menuView.listView.isAccessibleMode();
  }

  /** {@inheritDoc} */
  @Override
  public final void onItemSelected(final MenuItem item, final int position) {
    // Confirm action
    if (maybeShowBanner(item, position)) {
      return; // The banner callback activates the item
    }

    activateItem(item, position, true);
  }

  /** {@inheritDoc} */
  @Override
  public final boolean onItemLongPressed(final MenuItem item, final int position) {
    // Returning false leaves the long press unconsumed when the item has no long click action.
    if (item.getLongClickAction() != null) {
      item.getLongClickAction().applyUpdate(this, item, position);
      return true;
    }

    return false;
  }

  /**
   * Return the index in list of the given MenuItem in the currently opened MenuGroup
   * 
   * @param item - the item to return the index of
   * @return int - the index of the item in its list or -1
   */
  public final int indexOfItem(final MenuItem item) {
    // Returns -1 when the item is not in the opened group. currentMenu must already be set.
    return currentMenu.getItems().indexOf(item);
  }

  /**
   * Get the current MenuItem selected by the cursor
   * 
   * @return the current MenuItem
   */
  public final MenuItem getCurrentItem() {
    // While the confirmation banner is up, the item awaiting confirmation is reported instead of
    // the cursor row. pendingCallback and bannerView are created together.
    if (pendingCallback != null && bannerView.visible && pendingCallback.item != null) {
      return pendingCallback.item;
    } else if (currentMenu != null && currentMenu.getItems().size() > 0) {
      // Item index is the selected row plus the list's scroll offset. For example, row 2 with
      // offset 3 gives item 5.
      return currentMenu.getItems().get(menuView.getSelectedPosition() + menuView.listView.getScrollOffset());
    }

    return null;
  }

  /**
   * List a menu, position the cursor to it's anchor if it is the current displayed menu, or the first item if it is a brand new
   * menu. Also, if the scroll mode has changed, the new menu layout will be inflated and the previous state will be restored.
   * 
   * @param targetMenu the menu to list.
   */
  public final void navigateTo(final MenuGroup targetMenu) {
    // Get the layout for it's current scroll mode
    final boolean isDefaultPosition = FeedbackManager.getInstance().isAccessibleMode(targetMenu);
    final boolean isSameMode = isAtTop();
    // The list layout is swapped when the target's accessible mode differs from the current list's
    // mode.
    final boolean shouldRebuild = isSameMode != isDefaultPosition;
    final MenuAnchor selected = anchors.get(targetMenu);

    // Go to top if we are on the same menu
    if (currentMenu == targetMenu && !shouldRebuild) {
      menuView.setMenu(currentMenu);
      final int targetPosition = computePosition(selected, targetMenu);

      // The header offset turns an item index into a list position.
      menuView.listView.setSelection(targetPosition + menuView.listView.getHeaderOffset());
      return;
    }

    // If scroll mode changed, inflate the proper layout
    if (shouldRebuild) {
      // This must run before handleItemSelection and computePosition, because it replaces
      // menuView.listView.
      rebuildLayout(isDefaultPosition);
    }

    // Re-select ourself in our adapter for consistency
    menuView.listView.handleItemSelection(selected.item);

    // Update the menu view and go to the anchored position
    final int targetPosition = computePosition(selected, targetMenu);

    currentMenu = targetMenu;
    final int listPosition = targetPosition + menuView.listView.getHeaderOffset();

    // Titles are drawn slightly bigger than the list text
    final float textSize = FontManager.getInstance().getCurrentFont().size * 1.1F;
    menuView.primaryText.setText(currentMenu.getTitle().text);
    TextViewUtil.setTextSize(menuView.primaryText, textSize, ScaleMode.DEFAULT);
    final OcrMessage subtitle = currentMenu.getSubtitle();

    // An empty subtitle is GONE, so it takes no space under the title.
    if (subtitle.equals(OcrMessage.EMPTY)) {
      menuView.secondaryText.setVisibility(View.GONE);
    } else {
      menuView.secondaryText.setText(subtitle.text);
      TextViewUtil.setTextSize(menuView.secondaryText, textSize, ScaleMode.DEFAULT);
      menuView.secondaryText.setVisibility(View.VISIBLE);
    }

    menuView.listView.onModeChanged(currentMenu.getListStyle());
    menuView.setMenu(currentMenu);
    menuView.listView.setSelection(listPosition);
    // The selection is applied again from the UI thread's queue, after the current pass has
    // handled the new content.
    menuView.listView.post(new SelectPositionTask(menuView, listPosition));

    // Opening any menu drops a pending confirmation without scrolling.
    dismissBanner(false);

    if (backButton != null) {
      if (currentMenu.showsBackButton()) {
        // The back button is initialized on first use, whether it ends up shown or not.
        if (!backButton.initialized) {
          backButton.init();
        }

        backButton.backView.setVisibility(View.VISIBLE);
      } else {
        if (!backButton.initialized) {
          backButton.init();
        }

        // INVISIBLE keeps the button's space, so the title does not shift between menus.
        backButton.backView.setVisibility(View.INVISIBLE);
      }
    }

    // Make the selected item speak
    FeedbackManager.getInstance().onMenuShown(currentMenu, selected.item);
  }

  /**
   * Go to the parent menu
   * 
   * @return true if we were able to go back
   */
  public final boolean goBack() {
    // A group that is not also a MenuItem has no parent, so goBack returns false there.
    if (currentMenu instanceof MenuItem) {
      // Resetting means the submenu reopens on its first item next time.
      resetAnchor(currentMenu);
      currentMenu.onLeave();
      final MenuGroup parent = ((MenuItem) currentMenu).getParent();

      if (parent != null) {
        navigateTo(parent);
        return true;
      }
    }

    return false;
  }

  /**
   * Change the anchor position (a position in it's parent) of the given group to the provided position.
   * 
   * @param group in which to anchor the item
   * @param item to remember
   * @param position current cursor position to remember
   */
  public final void anchorItem(final MenuGroup group, final MenuItem item, final int position) {
    // A null group is ignored. Any other group must be registered, or the anchor lookup yields
    // null.
    if (group != null) {
      final MenuAnchor anchor = anchors.get(group);
      anchor.item = item;

      if (group == currentMenu) {
        // For the open menu the row offset from the selected screen row is kept. Other menus get
        // -1, meaning the list's default scroll offset.
        anchor.position = position - menuView.getSelectedPosition();

      } else {
        anchor.position = -1;
      }
    }
  }

  /**
   * Reset position and selection (cursor) of a menu
   * 
   * @param menu
   */
  public final void resetAnchor(final MenuGroup menu) {
    final MenuAnchor anchor = anchors.get(menu);

    // An empty menu keeps its old anchor.
    if (!menu.getItems().isEmpty()) {
      anchor.item = menu.getItems().firstElement();
      anchor.position = -1;
    }
  }

  /**
   * Compute the index of the first listed item needed to keep the selected item at its remembered place in the given menu.
   * 
   * @param anchor containing the selection
   * @param topParent the parent menu to get position in.
   * @return the position the selection should be at after listing the given menu.
   */
  private int computePosition(final MenuAnchor anchor, final MenuGroup topParent) {
    // This returns the index of the first listed row. For example, anchored item 7 with position 2
    // gives 5. Position -1 or accessible mode uses the list scroll offset instead.
    final int firstPosition = anchor.position == -1 || menuView.listView.isAccessibleMode() ? menuView.listView.getScrollOffset()
        : anchor.position;
    return topParent.getItems().indexOf(anchor.item) - firstPosition;
  }

  /**
   * Activate an item as if it was selected.
   * 
   * @param item to activate
   * @param position of the item in the list
   * @param userInitiated - did the user initiate this action
   */
  final void activateItem(final MenuItem item, final int position, final boolean userInitiated) {
    // Menu-closing items and dialogs run even when canActivate refuses.
    if (item.canActivate(userInitiated) || item.closesMenu() || item.getType() == MenuItemType.DIALOG) {
      final ItemAction action = item.getClickAction();
      action.applyUpdate(this, item, position);

      if (item.closesMenu()) {
        FeedbackManager.getInstance().onMenuClosed();
      } else {
        FeedbackManager.getInstance().onItemActivated(item);
      }

      item.onActivated();
    } else if (item.getType() != MenuItemType.ACTIONITEM) {
      FeedbackManager.getInstance().signalUnavailable();
    }
  }

  /**
   * Rebuild the menu list layout
   * 
   * @param reverse If true, will use the reverse list layout.
   */
  private void rebuildLayout(final boolean reverse) {
    final LinearLayout menuContainer = (LinearLayout) activity.findViewById(ViewIds.menu_list_container);
    // The old list is removed before the replacement is inflated. The new list view needs a fresh
    // adapter and every listener reattached.
    menuContainer.removeAllViews();

    // Inflate new layout menu
    if (reverse) {
      activity.getLayoutInflater().inflate(LayoutIds.menu_list_reverse, menuContainer);
    } else {
      activity.getLayoutInflater().inflate(LayoutIds.menu_list, menuContainer);
    }

    // Prepare our view
    final MenuListView whiteListView = (MenuListView) activity.findViewById(ViewIds.menu_list);
    menuView.listView = whiteListView;
    whiteListView.setAdapter(new MenuAdapter(menuView.getContext()));
    whiteListView.setOnItemClickListener(menuView);
    whiteListView.setOnItemLongClickListener(menuView);
    whiteListView.applyCurrentTheme();

    // This is the listener that will set the selection in our list when the user navigate manually the cursor
    whiteListView.setOnScrollListener(new MenuScrollListener(this));
    whiteListView.scrollListener = new ItemPositionListener(this);
  }

  /**
   * If the item requires to be confirmed with a banner, we will now need to ask the user whether or not he wants to confirm this
   * action.
   * 
   * @param item with a banner option
   * @return true If the banner will be shown instead of the item action. False if we are not using a banner
   */
  final boolean maybeShowBanner(final MenuItem item, final int position) {
    // Requested said banner
    if (item.needsConfirmation() && ApplicationPreferences.getInstance().generalSettings.getInt("buttonBannerListPref", 0) != 1) {
      // The callback and banner are created once and together, so pendingCallback is non-null
      // whenever bannerView is.
      if (bannerView == null) {
        pendingCallback = new ItemActivationCallback(this);
        bannerView = activity.addButtonBanner(pendingCallback, BannerButton.DOWN, BannerButton.UP);
        bannerView.modal = true;
      }

      // A second select while the banner is visible falls through to return false, so the caller
      // activates the item directly.
      if (!bannerView.visible) {
        // Scroll if needed
        final int currentPosition = position - menuView.getSelectedPosition();

        if (1 < currentPosition) {
          final int difference = currentPosition - 1;
          // This brings the item up to one row below the selected row. For example, an item 3 rows
          // down scrolls 2 rows over 600 ms, and 2 rows down scrolls 1 row over 400 ms.
          menuView.listView.smoothScrollBy(MenuView.ITEM_HEIGHT * difference, difference == 1 ? 400 : 600);
        }

        bannerView.show();
        pendingCallback.item = item;
        return true;
      }
    } else if (bannerView != null && bannerView.visible) {
      bannerView.hide();
    }

    return false;
  }

  /**
   * If the banner is showed and the options on it get dismissed, we need to dismiss it. Our job is to cleanup pending item.
   */
  void dismissBanner(final boolean scrollToCurrentItem) {
    if (bannerView != null && bannerView.visible) {
      // The pending item is cleared so getCurrentItem falls back to the cursor row.
      pendingCallback.item = null;

      bannerView.hide();
    }
  }
}
