// Stand-in for androidx.viewpager's ViewPager (obfuscated as n0.i_2; androidx.viewpager is not on
// Maven Central). A small working pager: full-width pages from an n0.a_2 adapter side by side,
// swiped horizontally (drag, fling, settle onto a page) or moved with u(...), and every listener in
// S hears the scroll offsets and the page changes.
package n0;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.cache.SortComparator;
import app.model.ViewModelSource;

/**
 * Unlike androidx's ViewPager, every page here takes the pager's full inner size, with no page
 * margins, decor views or per-page width factors.
 */
public class i_2 extends ViewGroup {
    /** Page-change listeners (ViewModelSource); may stay null until the first one is added. */
    public ArrayList S;
    /** Set while a page change waits for the next populate; callers clear it before moving. */
    public boolean w;

    private a_2 adapter;
    private final ArrayList<d_2> items = new ArrayList<>();
    private int currentItem;
    private int offscreenPageLimit = 1;
    private int scrollState;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;

    public i_2(Context context) {
        super(context);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        // The real ViewPager turns drawing on to paint overscroll glows at the first and last
        // page; this stub draws nothing, and a drag just stops at either end (see the clamp in
        // onTouchEvent).
        setWillNotDraw(true);
    }

    public void setAdapter(a_2 newAdapter) {
        if (adapter != null) {
            for (d_2 item : items) {
                adapter.destroyItem(this, item.b, item.a);
            }
            items.clear();
            adapter.pager = null;
        }
        adapter = newAdapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public a_2 getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        w = false;
        u(item, 0, isLaidOut(), false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        w = false;
        u(item, 0, smoothScroll, false);
    }

    public void addOnPageChangeListener(ViewModelSource listener) {
        if (S == null) {
            S = new ArrayList();
        }
        S.add(listener);
    }

    /**
     * Moves to page item (clamped to the adapter's range). smoothScroll animates the move;
     * always scrolls back onto the page even when item is already current (after a drag). velocity
     * (px/s) shortens the settle.
     */
    public void u(int item, int velocity, boolean smoothScroll, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        if (!changed && !always && (getWidth() == 0 || getScrollX() == target * getWidth())) {
            return;
        }
        currentItem = target;
        populate();
        int destX = target * getWidth();
        if (smoothScroll && getWidth() > 0 && getScrollX() != destX) {
            int dx = destX - getScrollX();
            int duration = velocity != 0 ? Math.min(600, Math.max(150, Math.abs(dx) * 1000 / Math.abs(velocity) * 2)) : Math.min(600, 200 + Math.abs(dx) * 300 / Math.max(1, getWidth()));
            setScrollState(2);
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            nextFrame();
        } else {
            scroller.forceFinished(true);
            scrollTo(destX, 0);
            dispatchScrolled(destX);
            setScrollState(0);
        }
        // Listeners hear a selection only when the page really changed.
        if (changed) {
            dispatchSelected(target);
        }
    }

    void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        // Every page is destroyed and re-created on any change, whereas the real pager asks the
        // adapter's getItemPosition and, by its default answer, keeps existing pages.
        for (d_2 item : items) {
            adapter.destroyItem(this, item.b, item.a);
        }
        items.clear();
        currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
        populate();
        scrollTo(currentItem * getWidth(), 0);
    }

    /** Keeps the pages within offscreenPageLimit of the current one instantiated, the rest destroyed. */
    private void populate() {
        w = false;
        if (adapter == null) {
            return;
        }
        // No startUpdate, setPrimaryItem or finishUpdate calls wrap this pass, unlike the real
        // pager, so an adapter is never told which page is primary.
        int count = adapter.getCount();
        int start = Math.max(0, currentItem - offscreenPageLimit);
        int end = Math.min(count - 1, currentItem + offscreenPageLimit);
        Iterator<d_2> it = items.iterator();
        while (it.hasNext()) {
            d_2 item = it.next();
            if (item.b < start || item.b > end) {
                adapter.destroyItem(this, item.b, item.a);
                it.remove();
            }
        }
        for (int position = start; position <= end; position++) {
            if (infoForPosition(position) == null) {
                items.add(new d_2(adapter.instantiateItem(this, position), position));
            }
        }
        Collections.sort(items, new SortComparator(2));
        requestLayout();
    }

    private d_2 infoForPosition(int position) {
        for (d_2 item : items) {
            if (item.b == position) {
                return item;
            }
        }
        return null;
    }

    private d_2 infoForChild(View child) {
        for (d_2 item : items) {
            if (adapter.isViewFromObject(child, item.a)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int pageWidth = width - getPaddingLeft() - getPaddingRight();
        int pageHeight = height - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, pageWidth), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, pageHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            scroller.forceFinished(true);
            scrollTo(currentItem * w, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            d_2 info = adapter != null ? infoForChild(child) : null;
            if (info == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = info.b * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (scroller.isFinished()) {
            scrollTo(currentItem * width, 0);
        }
    }

    /** Steps the settle on the next frame whether or not the view is drawn (a window that isn't drawn never calls computeScroll). */
    private final Runnable settle = this::computeScroll;

    private void nextFrame() {
        postInvalidateOnAnimation();
        removeCallbacks(settle);
        postOnAnimation(settle);
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            return;
        }
        scrollTo(scroller.getCurrX(), 0);
        dispatchScrolled(scroller.getCurrX());
        if (scroller.isFinished()) {
            setScrollState(0);
        } else {
            nextFrame();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.forceFinished(true);
                    setScrollState(1);
                }
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (!dragging && dx > touchSlop && dx > dy) {
                    startDrag(ev.getX());
                }
                trackVelocity(ev, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev, ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                if (dragging) {
                    float delta = lastX - ev.getX();
                    lastX = ev.getX();
                    int maxX = Math.max(0, (adapter.getCount() - 1) * getWidth());
                    int x = (int) Math.max(0, Math.min(maxX, getScrollX() + delta));
                    scrollTo(x, 0);
                    dispatchScrolled(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getXVelocity();
                    endDrag(velocity);
                }
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(0);
                }
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(1);
    }

    /** Settles on the page the fling points to, or else the page that shows most. */
    private void endDrag(int velocity) {
        dragging = false;
        int width = Math.max(1, getWidth());
        float position = getScrollX() / (float) width;
        int target;
        if (Math.abs(velocity) > minFlingVelocity) {
            target = velocity < 0 ? (int) Math.floor(position) + 1 : (int) Math.floor(position);
        } else {
            // Without a fling, the nearest page wins at exactly half-way and no minimum fling
            // distance is checked; the real ViewPager also requires a fling distance and leans
            // toward the current page with a 0.4/0.6 cut-off.
            target = Math.round(position);
        }
        w = false;
        u(target, velocity, true, true);
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (S != null) {
            for (Object listener : new ArrayList(S)) {
                ((ViewModelSource) listener).onPageScrollStateChanged(state);
            }
        }
    }

    private void dispatchScrolled(int scrollX) {
        if (S == null || getWidth() == 0) {
            return;
        }
        int width = getWidth();
        int position = scrollX / width;
        int offsetPixels = scrollX - position * width;
        float offset = offsetPixels / (float) width;
        for (Object listener : new ArrayList(S)) {
            ((ViewModelSource) listener).onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchSelected(int position) {
        if (S == null) {
            return;
        }
        for (Object listener : new ArrayList(S)) {
            ((ViewModelSource) listener).onPageSelected(position);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        return direction < 0 ? getScrollX() > 0 : getScrollX() < (adapter.getCount() - 1) * getWidth();
    }
}
