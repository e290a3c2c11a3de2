package app.ui;

import app.model.ViewModelSource;

/**
 * The templates page's pager listener: the tab strip's indicator follows the swipe, and the
 * page that settles becomes the selected section.
 */
public final class ViewModelHolder implements ViewModelSource {
    public final TemplatesPage source;

    public ViewModelHolder(TemplatesPage templatesPage) {
        this.source = templatesPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        source.tabStrip.setIndicatorPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        source.selectedTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
