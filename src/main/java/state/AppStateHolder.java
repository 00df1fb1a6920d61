/*
 * setPagerPageCenter smoothly scrolls the static pager to the left edge of its second page. pager
 * must be set beforehand, and its first child must hold at least two pages.
 */
package state;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The main screen's pager: a side menu page, then the centre page with the web views.
 */
public final class AppStateHolder {
    public static HorizontalScrollView pager;

    public static void setPagerPageCenter() {
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        pager.smoothScrollTo(pages.getChildAt(1).getLeft(), 0);
    }
}
