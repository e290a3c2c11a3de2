// Stand-in for androidx.viewpager's ViewPager.OnPageChangeListener, under the name the app's
// code references it by (androidx.viewpager is not on Maven Central). n0.i_2 (the pager stand-in)
// calls these as its pages move.
package app.model;

public interface ViewModelSource {
    /** The pager moved: position is the page at the left edge, offset the fraction of it scrolled away. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** A new page became the current one. */
    void onPageSelected(int position);

    /** 0 idle, 1 dragging, 2 settling. */
    void onPageScrollStateChanged(int state);
}
