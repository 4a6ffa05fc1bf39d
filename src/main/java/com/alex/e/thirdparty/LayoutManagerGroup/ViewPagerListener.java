package com.alex.e.thirdparty.LayoutManagerGroup;

/**
 * Page events of a ViewPagerLayoutManager.
 */
public interface ViewPagerListener {
    /** The page that was showing has been scrolled away. */
    void onPageRelease();

    /** The list came to rest on a page; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);

    /** The shown page changed to position; isNext is true when it came from scrolling forward. */
    void onPageChanged(boolean isNext, int position);
}
