// Stand-in for androidx.viewpager's ViewPager.ItemInfo (obfuscated as n0.d_2): one instantiated
// page, kept sorted by position (b) with app.cache.SortComparator kind 2.
package n0;

public final class d_2 {
    /** The adapter's key object for the page. */
    public Object a;
    /** The page's position. */
    public int b;

    public d_2(Object key, int position) {
        this.a = key;
        this.b = position;
    }
}
