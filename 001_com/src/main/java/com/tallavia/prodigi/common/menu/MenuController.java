package com.tallavia.prodigi.common.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.SettingsLongClickListener;
import com.tallavia.prodigi.common.feedback.MenuFeedback;
import com.tallavia.prodigi.common.feedback.OcrMessage;
import com.tallavia.prodigi.common.menu.items.EmbeddedListItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.preferences.AppPreferences;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.Direction;
import com.tallavia.prodigi.common.ui.FontSettings;
import com.tallavia.prodigi.common.ui.ScreenMetrics;
import com.tallavia.prodigi.common.ui.TextFitter;
import com.tallavia.prodigi.common.ui.ThemeColors;
import com.tallavia.prodigi.common.ui.VirtualBackButtonView;

import java.util.Map;

/**
 * Drives one activity's menu screen. It remembers per menu which item sat on which screen row, and
 * swaps between root and submenu list layouts. It also handles clicks and the confirmation banner.
 */
public class MenuController implements MenuItemListener {

  static final String LOG_TAG = MenuController.class.getName();

  public static final ItemAction ENTER_SUBMENU = new EnterSubmenuAction();
  public static final ItemAction NAVIGATE_PARENT = new NavigateParentAction();
  public static final ItemAction REFRESH = new RefreshAdapterAction();
  public static final ItemAction APPLY_THEME = new ApplyThemeAction();

  private final CommonActivity activity;
  public MenuGroup currentMenu;

  private final MenuAnchorMap anchors = new MenuAnchorMap();

  final MenuView menuView;
  private VirtualBackButtonView backButton;
  private ButtonBannerView bannerView;

  private ItemActivationCallback pendingCallback;

  public MenuController(final CommonActivity activity) {
    this.activity = activity;
    // The content view must be set before the lookups below and before rebuildLayout searches for
    // the list container.
    activity.setContentView(LayoutIds.menu_activity);

    final View layout = activity.getLayoutInflater().inflate(
      LayoutIds.back_button_overlay, null);

    activity.addContentView(layout, new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.MATCH_PARENT));

    final VirtualBackButtonView btn = (VirtualBackButtonView) layout
      .findViewById(ViewIds.back_button);
    btn.setOnLongClickListener(new SettingsLongClickListener(activity));
    this.backButton = btn;

    this.menuView = (MenuView) activity.findViewById(ViewIds.menu_view);
    final MenuView mView = this.menuView;
    mView.clickListener = this;
    mView.primaryText = mView.configureTextView(ViewIds.menu_title);

    mView.secondaryText = mView.configureTextView(ViewIds.menu_subtitle);

    // The initial layout is chosen as if no menu were shown. This also creates listView, which
    // applyTheme needs.
    this.rebuildLayout(MenuFeedback.getInstance().isRootMenu((MenuGroup) null));
    this.applyTheme();
  }

  public final void addMenu(final MenuGroup menu) {
    // Each menu starts anchored on its first item. An empty group makes firstElement throw
    // NoSuchElementException.
    this.anchors.put(menu, new MenuAnchor(menu.getItems().firstElement()));

    for (final MenuItem item : menu.getItems()) {
      if (item instanceof MenuGroup) {
        this.addMenu((MenuGroup) item);
      } else if (item instanceof EmbeddedListItem) {
        // Any embedded list turns off smooth scrollbar sizing on the current list view.
        this.menuView.listView.setSmoothScrollbarEnabled(false);
      }
    }
  }

  public final void restoreState(final Bundle savedInstanceState) {

    int selectedMenuIndex = 0;

    if (savedInstanceState != null) {
      selectedMenuIndex = savedInstanceState.getInt("selectedMenuKey",
        selectedMenuIndex);

      // Saved arrays are matched to anchors by iteration order. They need at least one entry per
      // anchor, in the same order as when saved.
      final int[] itemIndexes = savedInstanceState.getIntArray("itemIndex");
      final int[] screenPositions = savedInstanceState
        .getIntArray("itemPositionOnScreen");
      if (itemIndexes != null && screenPositions != null) {
        int k = 0;
        for (final Map.Entry<MenuGroup, MenuAnchor> entry : this.anchors
          .entrySet()) {
          final MenuAnchor anchor = entry.getValue();
          anchor.position = screenPositions[k];
          // An item that was not found when saving was stored as -1, and falls back to the first
          // item.
          final int index = itemIndexes[k] == -1 ? 0 : itemIndexes[k];
          anchor.item = entry.getKey().getItems().elementAt(index);
          k++;
        }
      }
    }

    MenuGroup selectedMenu = null;
    int i = 0;
    for (final MenuGroup menu : this.anchors.keySet()) {
      if (selectedMenuIndex == i) {
        selectedMenu = menu;
        break;
      }
      ++i;
    }
    // If no menu has the saved index, null is passed here.
    this.navigateTo(selectedMenu);
  }

  public final void saveState(final Bundle outState,
    final MenuGroup menu) {

    // Stays -1 when menu is not registered.
    int selectedMenuIndex = -1;
    int k = 0;
    for (final MenuGroup key : this.anchors.keySet()) {
      if (key.equals(menu)) {
        selectedMenuIndex = k;
        break;
      }
      k++;
    }

    outState.putInt("selectedMenuKey", selectedMenuIndex);

    final int[] itemIndexes = new int[this.anchors.size()];
    final int[] screenPositions = new int[this.anchors.size()];
    int n = 0;
    for (final Map.Entry<MenuGroup, MenuAnchor> entry : this.anchors
      .entrySet()) {
      final MenuAnchor anchor = entry.getValue();
      // Stored as -1 when the anchored item is no longer in its menu.
      itemIndexes[n] = entry.getKey().getItems().indexOf(anchor.item);
      screenPositions[n] = anchor.position;
      n++;
    }
    outState.putIntArray("itemIndex", itemIndexes);
    outState.putIntArray("itemPositionOnScreen", screenPositions);
  }

  public final void applyTheme() {
    final MenuView mView = this.menuView;
    final ColorPalette palette = AppPreferences.getInstance().colorScheme
      .getPalette();
    final int titleBackground = ThemeColors.getTitleBackground(palette);
    mView.primaryText.setTextColor(palette.textColor);
    mView.primaryText.setBackgroundColor(titleBackground);
    mView.secondaryText.setTextColor(palette.textColor);
    mView.secondaryText.setBackgroundColor(titleBackground);
    mView.listView.applyPalette(palette);
    mView.getRootView().setBackgroundColor(palette.backgroundColor);
    this.backButton.applyTheme();
    // The banner exists only after the first confirmation request, so it is themed only then.
    if (this.bannerView != null) {
      this.bannerView.applyTheme();
    }
  }

  final boolean isAtTop() {
    return this.menuView.listView.isListAtTop();
  }

  @Override
  public final void onItemSelected(final MenuItem item,
    final int position) {
    new StringBuilder("Clicked ").append(item.toString()).append(", pos=")
      .append(position);
    // The banner gets the first chance at the click. The item is activated only when no banner was
    // newly shown.
    if (!this.maybeShowBanner(item, position)) {
      this
        .activateItem(item, position, true);
    }
  }

  @Override
  public final boolean onItemLongPressed(final MenuItem item,
    final int position) {
    new StringBuilder("Long clicked ").append(item.toString())
      .append(", pos=").append(position);
    // Returns true, consuming the long press, only when the item has a long-click action.
    if (item.getLongClickAction() != null) {
      item.getLongClickAction().applyUpdate(this, item, position);
      return true;
    }
    return false;
  }

  public final void navigateTo(final MenuGroup nextMenu) {
    final boolean activateRootLayout = MenuFeedback.getInstance()
      .isRootMenu(nextMenu);
    // isAtTop reports the kind of list now built. The layout is rebuilt only when that differs
    // from whether the next menu is the root.
    final boolean changeLayout = this.isAtTop() != activateRootLayout;

    final MenuAnchor nextMenuAnchor = this.anchors.get(nextMenu);
    // Same menu and same layout: only the items and selection are refreshed. Title, feedback and
    // back button stay as they are.
    if (this.currentMenu == nextMenu && changeLayout == false) {
      this.menuView.setMenu(this.currentMenu);
      final int position = this.computePosition(nextMenuAnchor, nextMenu);
      new StringBuilder("Got to \"").append(nextMenu.getTitle().text)
        .append("\" at pos ").append(position);
      // The list's selection is the item position plus the list's scroll offset.
      this.menuView.listView.setSelection(position
        + this.menuView.listView.getScrollOffset());
    } else {
      if (changeLayout) {
        this.rebuildLayout(activateRootLayout);
      }
      this.menuView.listView.handleItemSelection(nextMenuAnchor.item);

      final int position = this.computePosition(nextMenuAnchor, nextMenu);
      new StringBuilder("Go to \"").append(nextMenu.getTitle().text)
        .append("\" with first pos ").append(position);
      this.currentMenu = nextMenu;
      final MenuView mView = this.menuView;
      final MenuGroup menu = this.currentMenu;
      final int menuListPosition = position + mView.listView.getScrollOffset();
      float size = FontSettings.getInstance().getCurrentFont().size;
      // Titles are fitted at 110% of the current font size. For example, 20 becomes 22.
      size *= 1.1f;
      mView.primaryText.setText(menu.getTitle().text);
      TextFitter.fit(mView.primaryText, size, ScreenMetrics.textPadding);
      final OcrMessage msg = menu.getSubtitle();
      // GONE also frees the subtitle's row height when there is no subtitle.
      if (msg.equals(OcrMessage.NONE)) {
        mView.secondaryText.setVisibility(View.GONE);
      } else {
        mView.secondaryText.setText(msg.text);
        TextFitter.fit(mView.secondaryText, size, ScreenMetrics.textPadding);
        mView.secondaryText.setVisibility(View.VISIBLE);
      }
      mView.listView.setItems(menu.getListItems());
      mView.setMenu(menu);
      mView.listView.setSelection(menuListPosition);
      // The selection is set now, and again from a task posted to the list's message queue.
      mView.listView.post(new SelectPositionTask(mView, menuListPosition));
      // Changing menu drops any pending confirmation without animation.
      this.dismissBanner(false);
      if (this.backButton != null) {
        if (this.currentMenu.isBackEnabled()) {
          this.backButton.activate();
        } else {
          this.backButton.deactivate();
        }
      }
      MenuFeedback.getInstance().onMenuEntered(this.currentMenu,
        nextMenuAnchor.item);
    }
  }

  public final boolean goBack() {
    // Only menus that are also items can go back. The menu's own anchor is reset to its first
    // item, with no remembered row.
    if (this.currentMenu instanceof MenuItem) {
      final MenuGroup itemToRemove = this.currentMenu;
      final MenuAnchor anchor = this.anchors.get(itemToRemove);
      if (!itemToRemove.getItems().isEmpty()) {
        anchor.item = itemToRemove.getItems().firstElement();
        anchor.position = -1;
      }
      // onLeave runs even when there is no parent. In that case the method returns false.
      this.currentMenu.onLeave();

      final MenuItem item = (MenuItem) this.currentMenu;
      if (item.getParent() != null) {
        this.navigateTo(item.getParent());
        return true;
      }
    }
    return false;
  }

  public final int indexOfItem(final MenuItem item) {
    // Returns -1 when the item is not in the current menu.
    return this.currentMenu.getItems().indexOf(item);
  }

  public final MenuItem getCurrentItem() {
    // While the banner is shown, the item awaiting confirmation counts as current. pendingCallback
    // and bannerView are created together.
    if (this.pendingCallback != null && this.bannerView.displayed
      && this.pendingCallback.item != null) {
      return this.pendingCallback.item;
    }
    if (this.currentMenu != null && this.currentMenu.getItems().size() > 0) {
      // Item index = first fully visible row minus offset, plus the list's current position.
      final int pos = this.menuView.getSelectedPosition()
        + this.menuView.listView.getCurrentPosition();
      return this.currentMenu.getItems().get(pos);
    }

    return null;
  }

  public final void anchorItem(final MenuGroup menu, final MenuItem item,
    final int position) {
    new StringBuilder("Anchor ").append(menu).append(" -> ").append(item)
      .append(" (").append(position).append(")");
    if (menu == null) {
      return;
    }
    final MenuAnchor anchor = this.anchors.get(menu);
    anchor.item = item;
    // A row is remembered only for the menu on screen, relative to the first fully visible row. -1
    // means the list's current position is used instead.
    if (menu == this.currentMenu) {
      anchor.position = position - this.menuView.getSelectedPosition();
      new StringBuilder("on screen: ").append(anchor.position);
    } else {
      anchor.position = -1;
    }
  }

  /**
   * Returns the index of the item to show first. For example, an anchored item at index 5 on
   * screen row 2 gives 3. The result can be negative.
   */
  private int computePosition(final MenuAnchor anchor,
    final MenuGroup menu) {
    int offset = anchor.position;
    // The root list always uses its own current position rather than the stored row.
    if (offset == -1 || this.menuView.listView.isListAtTop()) {
      offset = this.menuView.listView.getCurrentPosition();
    }
    return menu.getItems().indexOf(anchor.item) - offset;
  }

  final void activateItem(final MenuItem menuItem, final int position,
    final boolean longActivation) {
    // The click action runs when activation succeeds, or for standalone and dialog items
    // regardless. Refusal feedback is never given for action items.
    if (menuItem.activate(longActivation) || menuItem.isStandalone()
      || menuItem.getType() == MenuItemType.DIALOG) {
      menuItem.getClickAction().applyUpdate(this, menuItem, position);
      if (menuItem.isStandalone()) {
        MenuFeedback.getInstance().onStandaloneActivated();
      } else {
        MenuFeedback.getInstance().onItemActivated(menuItem);
      }
      menuItem.onActivated();
    } else if (menuItem.getType() != MenuItemType.ACTIONITEM) {
      MenuFeedback.getInstance().onActivationRefused();
    }
  }

  private void rebuildLayout(final boolean activateRootLayout) {
    // Get reference for the container
    final LinearLayout menuParentContainer = (LinearLayout) this.activity
      .findViewById(ViewIds.menu_list_container);
    // Drops the old list. A new list and an empty adapter are created each time, so setMenu must
    // refill it.
    menuParentContainer.removeAllViews();

    if (activateRootLayout) {
      this.activity.getLayoutInflater().inflate(LayoutIds.root_menu_list,
        menuParentContainer);
    } else {
      this.activity.getLayoutInflater().inflate(LayoutIds.sub_menu_list,
        menuParentContainer);
    }

    final MenuListView menuListView = (MenuListView) this.activity
      .findViewById(ViewIds.menu_list);
    final MenuView mView = this.menuView;
    mView.listView = menuListView;
    menuListView.setAdapter(new MenuAdapter(mView.getContext()));
    menuListView.setOnItemClickListener(mView);
    menuListView.setOnItemLongClickListener(mView);

    menuListView.applyCurrentTheme();

    menuListView.setOnScrollListener(new MenuScrollListener(this));
    menuListView.scrollListener = new ItemPositionListener(this);
  }

  final boolean maybeShowBanner(final MenuItem item,
    final int itemPositionOnScreen) {
    boolean bannerProcessed = false;

    if (item.requiresConfirmation()
      && AppPreferences.getInstance().bannerMode.getValue().intValue() != 1) {
      // The banner and its callback are created once and reused for every later confirmation.
      if (this.bannerView == null) {
        this.pendingCallback = new ItemActivationCallback(this);
        this.bannerView = this.activity.addButtonBanner(this.pendingCallback,
          new Direction[] { Direction.DOWN, Direction.UP });
        this.bannerView.active = true;
      }
      if (this.bannerView.displayed == false) {
        final int position = itemPositionOnScreen
          - this.menuView.getSelectedPosition();
        // An item below the second visible row is scrolled up to that row. For example, position 3
        // scrolls 2 × ITEM_HEIGHT over 600 ms; position 2 scrolls one row over 400 ms.
        if (1 < position) {
          this.menuView.listView
            .smoothScrollBy(MenuView.ITEM_HEIGHT * (position - 1),
              position == 2 ? 400 : 600);
        }
        this.bannerView.show(true);
        this.pendingCallback.item = item;
        bannerProcessed = true;
      }
    } else if (this.bannerView != null && this.bannerView.displayed) {
      this.bannerView.hide(true);
    }

    return bannerProcessed;
  }

  void dismissBanner(final boolean animate) {
    if (this.bannerView != null && this.bannerView.displayed) {
      // Clearing the item makes getCurrentItem fall back to the list position.
      this.pendingCallback.item = null;
      if (animate) {
        this.bannerView.hide(true);
      } else {
        this.bannerView.hide(false);
      }
    }
  }
}
