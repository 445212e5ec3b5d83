package com.tallavia.iris.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.DisplayInfo;
import com.tallavia.prodigi.common.ui.DisplayInfoProvider;
import com.tallavia.prodigi.common.ui.FontConfig;
import com.tallavia.prodigi.common.ui.ScreenInfo;

import java.util.List;

/**
 * HorizontalScrollView customisé affichant une page par element
 */
public class CarouselView extends HorizontalScrollView {

  public boolean snapToPage;
  public int pageWidth = -1;
  public int pageHeight = -1;
  public float textSize = -1;
  /** The size of the items' pictures. */
  public int pageIndex = -1;
  /** Set while the speech setting is on. */
  public boolean speechEnabled;

  FrameLayout.LayoutParams pageLayoutParams;
  public CarouselListener handler;

  Context c = IrisApplication.getAppContext();
  public ColorPalette colorScheme;
  public FontConfig fontConfig;

  private int startPage, sideMargin;
  private float touchStartX;
  private final DisplayInfo displayInfo;

  static final String TAG = CarouselView.class.getName();

  /**
   * Enveloppe le texte d'une page dans un layout centre
   */
  static LinearLayout createPageLayout(CarouselView view, TextView pageText) {
    // All pages share one LayoutParams instance sized to a single page.
    LinearLayout layout = new LinearLayout(view.c);
    layout.setLayoutParams(view.pageLayoutParams);
    layout.setGravity(Gravity.CENTER);
    layout.addView(pageText);
    return layout;
  }

  /**
   * Cree le texte d'une page a partir du titre de l'element
   */
  static TextView createPageTextView(CarouselView view, CarouselItem item) {
    TextView pageText = new TextView(view.c);
    pageText.setLayoutParams(view.pageLayoutParams);
    pageText.setGravity(Gravity.CENTER);
    pageText.setSingleLine();
    pageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize);
    pageText.setTextColor(view.colorScheme.getForegroundColor());
    pageText.setBackgroundColor(view.colorScheme.getBackgroundColor());
    if (view.fontConfig.font != null) {
      pageText.setTypeface(view.fontConfig.font.typeface);
    }
    // Uppercased with the app language locale rather than the device default.
    String title = item.getTitle().text.toUpperCase(AppSettings.getInstance().languagePreference.getLocale());
    pageText.setText(title);
    pageText.setContentDescription(title);
    // Reduit la taille du texte s'il depasse la largeur d'une page
    if (pageText.getPaint().measureText(title) > view.pageWidth) {
      // Scales the size by the overflow ratio. For example, with size 40, text measuring 600 px
      // and a page width of 400, the size becomes 40 / 1.5 ≈ 26.7.
      pageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          view.textSize / (pageText.getPaint().measureText(title) / view.pageWidth));
    }
    return pageText;
  }

  public CarouselView(Context context, AttributeSet atts) {
    super(context, atts);
    setSmoothScrollingEnabled(true);

    this.displayInfo = DisplayInfoProvider.get();
    Rect r = displayInfo.getItemBounds();
    this.pageWidth = r.width();
    this.pageHeight = r.height();

    // Marge de chaque cote d'une page centree a l'ecran
    sideMargin = (ScreenInfo.width - this.pageWidth) / 2;

    pageLayoutParams = new FrameLayout.LayoutParams(this.pageWidth, this.pageHeight);

    // Starts in continuous mode, so handler is never null after construction.
    setSnapMode(false);
  }

  /**
   * Sets the carousel handler to either:<br/>
   * - CarouselItemManager if the carousel is snapped on items<br/>
   * - CarouselEagerLoader if the carousel is continuously scrolling <br/>
   */
  public final void setSnapMode(boolean snapToItems) {
    // An existing handler of the requested type is kept, so repeated calls do not reset its state.
    if (snapToItems) {
      if (!(handler instanceof CarouselItemManager)) {
        handler = new CarouselItemManager(this);
      }
    } else {
      if (!(handler instanceof CarouselEagerLoader)) {
        handler = new CarouselEagerLoader(this);
      }
    }
  }

  /**
   * Definir le texte d'une page donnee
   */
  public final void setPageText(int pageIndex, CarouselItem item) {
    TextView tv = getPageTextView(getPageContainer(), pageIndex);
    if (tv != null) {
      tv.setText(item.getTitle().text.toUpperCase(AppSettings.getInstance().languagePreference.getLocale()));
    }
  }

  /**
   * Updates the page title and selection. <br/>
   * Title is only necessary to generate the page content description
   */
  public final void updateContentDescriptions(int oldPage, int newPage, List<com.tallavia.iris.carousel.CarouselItem> allItems) {
    ViewGroup pages = getPageContainer();
    LinearLayout page = (LinearLayout) pages.getChildAt(oldPage);
    if (page != null) {
      // A page view may exist with no matching item, so indexes past the list are skipped.
      if (oldPage < allItems.size()) {
        page.getChildAt(0).setContentDescription(allItems.get(oldPage).getTitle().text);
      }
    }

    // New page should be selected
    page = (LinearLayout) pages.getChildAt(newPage);
    if (page != null) {
      if (newPage < allItems.size()) {
        page.getChildAt(0).setContentDescription(allItems.get(newPage).getTitle() + " isSelected");
      }
    }
  }

  /**
   * Appelle traitement onPageSelected
   *
   * @param newPage
   * - index de la page selectionnee
   *
   */
  public final void notifyPageSelected(int newPage) {
    handler.onPageSelected(newPage);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:

        touchStartX = event.getX();
        // The division is on floats, so it rounds to the nearest page: a scroll of 1.6 pages gives
        // page 2. A pageWidth of 0 would give no meaningful page.
        startPage = Math.round((float) getScrollX() / pageWidth);

        break;

      case MotionEvent.ACTION_UP:

        if (snapToPage) {
          // Consuming the release keeps the parent from flinging or settling between pages.
          return true;
        }

        break;

      case MotionEvent.ACTION_MOVE:

        float dx;
        // Moves left of the touch area are refused and not scrolled.
        if (event.getX() < AppSettings.getInstance().leftEdge.getLeftEdgeWidth()) {
          return false;
        }
        if (snapToPage) {
          dx = touchStartX - event.getX();
          // Once the finger has travelled one page width, jump exactly one page from the start
          // page. A leftward swipe (dx > 0) goes to the next page.
          if (Math.abs(dx) >= pageWidth) {
            this.setScrollX((startPage + (int) Math.signum(dx)) * pageWidth);
            return true;
          }
        } else {
          // On evite de scroller a gauche si l'on est a la premiere page ou a droite si l'on est a la derniere page
          dx = touchStartX - event.getX();
          // For example, 5 pages of 400 px allow offsets 0 to 1600. Moves outside that range are
          // consumed without scrolling.
          int newx = (int) dx + startPage * pageWidth;
          if (newx < 0 || (getPageContainer().getChildCount() - 1) * pageWidth < newx) {
            return true;
          }
        }

        break;

    }

    return super.onTouchEvent(event);
  }

  public final void removePage(int position) {
    getPageContainer().removeViewAt(position);
    // The view is removed first, so the handler sees the updated child count.
    handler.onPageRemoved(position);
  }

  /**
   * Defile directement jusqu'a une page donnee, sans animation
   *
   * @param pageIndex
   * - index de la page a montrer
   */
  public final void scrollToPage(int pageIndex) {
    this.scrollTo(pageIndex * this.pageWidth, 0);
  }

  /**
   * @return Renvoie la page selectionnee
   */
  public final int getCurrentPage() {
    boolean isAccessibilityOn = AppSettings.getInstance().preferences.getBoolean("settings_speech_on", false);

    if (isAccessibilityOn) {
      // On accessibility mode select page nearest to center
      return getNearestPage();
    } else {
      // On normal mode use touch
      if (touchStartX != -1) {

        boolean cond1, cond2, isFirstOrLast;
        int boundLeft = sideMargin, boundRight = (ScreenInfo.width - sideMargin);
        int maxWidth = getPageContainer().getChildCount() * pageWidth;

        // A touch in the side margin beside the first or last page lies on no page.
        cond1 = getScrollX() == 0 && touchStartX < boundLeft;
        cond2 = getScrollX() == maxWidth - pageWidth && touchStartX > boundRight;

        isFirstOrLast = cond1 || cond2;
        if (!isFirstOrLast) {
          // For example, scroll 800, touch 500, margin 140 and page width 800 give (800 + 500 -
          // 140) / 800 = 1.45, which is page 1.
          int currentPage = (int) ((getScrollX() + touchStartX - (sideMargin)) / pageWidth);
          return currentPage;
        }
      }

    }

    // A return of -1 means no page is selected.
    return -1;
  }

  /**
   * @return Renvoie la page la plus proche de la position de defilement
   */
  public final int getNearestPage() {
    // Math.round pour que sur le dernier element, la selection tienne compte du scroll
    return Math.round((float) getScrollX() / pageWidth);
  }

  public static TextView getPageTextView(ViewGroup pageContainer, int pageIndex) {
    TextView pageText = null;
    // Out-of-range indexes yield null, which is logged and returned.
    LinearLayout pageLayout = (LinearLayout) pageContainer.getChildAt(pageIndex);
    if (pageLayout == null) {
      Log.e(TAG, "Layout is NULL");
    } else {
      pageText = (TextView) pageLayout.getChildAt(0);
    }
    return pageText;
  }

  public final ViewGroup getPageContainer() {
    // The page container must be the only direct child.
    return (ViewGroup) getChildAt(0);
  }

}
