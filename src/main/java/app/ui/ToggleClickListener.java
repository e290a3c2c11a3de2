/*
 * Click handlers bound to a home screen: mode 0 expands or collapses its content, and any other
 * mode moves to the search tab and focuses the query field.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.cache.ScrollTaskRunnable;
import app.core.LayoutFactoryKt;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final LinearLayout layout;
    public final HomeScreen holder;

    public ToggleClickListener(LinearLayout linearLayout, HomeScreen homeScreen, int mode) {
        this.mode = mode;
        this.layout = linearLayout;
        this.holder = homeScreen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HomeScreen holder = this.holder;
                LayoutFactoryKt.performHaptic(this.layout);
                holder.expanded = !holder.expanded;
                holder.renderContent();
                // Only on collapsing is a scroll task posted, with an 80 dp offset and the
                // category list, so it runs after this handler and the re-render have returned.
                if (!holder.expanded) {
                    LinearLayout linearLayout = holder.categoryList;
                    int dpToPxInt = LayoutFactoryKt.dpToPxInt(holder.activity, 80);
                    holder.scrollView.post(new ScrollTaskRunnable(dpToPxInt, 2, linearLayout, holder));
                }
                break;
            default:
                HomeScreen home = this.holder;
                LayoutFactoryKt.performHaptic(this.layout);
                TabNavigator tabNavigator = home.host;
                tabNavigator.switchTo(tabNavigator.searchTab);
                HistoryPanel searchTab = tabNavigator.searchTab;
                View searchInput = searchTab.searchInput;
                searchInput.requestFocus();
                // Focus is requested at once, while the follow-up task on the search tab waits 200
                // ms.
                searchInput.postDelayed(new androidx.emoji2.text.s_2(10, searchTab), 200L);
                break;
        }
    }
}
