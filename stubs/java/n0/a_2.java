// Stand-in for androidx.viewpager's PagerAdapter (obfuscated as n0.a_2; androidx.viewpager is not
// on Maven Central). Supplies the pages of an n0.i_2 pager.
package n0;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    i_2 pager;

    public abstract int getCount();

    /** Adds the page for position to container and returns the key object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that key stands for from container. */
    public abstract void destroyItem(ViewGroup container, int position, Object key);

    public abstract boolean isViewFromObject(View view, Object key);

    /** Tells the pager the page count or the pages changed. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
