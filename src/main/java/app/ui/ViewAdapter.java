package app.ui;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public final class ViewAdapter extends n0.a_2 {
    public final TemplatesPage page;

    /**
     * Adapter that keeps the TemplatesPage it was built for.
     */
    public ViewAdapter(TemplatesPage page) {
        this.page = page;
        new DataSetObservable();
    }

    /** One page per section: Purchased, Used, Drafts, Wishlist. */
    @Override
    public int getCount() {
        return page.scrollViews.size();
    }

    /** The section's ScrollView is the page and its own key. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) page.scrollViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object key) {
        container.removeView((View) key);
    }

    @Override
    public boolean isViewFromObject(View view, Object key) {
        return view == key;
    }
}
