/*
 * Runnable that does one of three jobs, chosen by mode. Mode 0 renders audio for a SlotManager and
 * publishes the result only if no newer render started meanwhile. Mode 1 shows a clip-adding
 * progress message in a TemplateEditor. Any other mode smooth-scrolls a HomeScreen so a given view
 * sits a set distance below the top of its content.
 */
package app.cache;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import app.core.AudioRenderer;
import app.ui.HomeScreen;
import app.ui.TemplateEditor;

public final class ScrollTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object extra;
    public final int offset;

    /**
     * The first argument goes into offset. Depending on mode, it acts as the render generation
     * (0), the zero-based clip index (1) or the pixel margin above the scrolled-to view (other
     * modes).
     */
    public ScrollTaskRunnable(int offset, int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.offset = offset;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                SlotManager slotManager = (SlotManager) this.target;
                ArrayList tracks = (ArrayList) this.extra;
                final int generation = this.offset;
                // The ValueComputer built with this generation lets the renderer ask whether a
                // newer render has superseded this one while it is working.
                androidx.fragment.app.e_2 result = AudioRenderer.render(slotManager.appContext, slotManager.template, tracks, new ValueComputer(slotManager, generation));
                // If renderCount moved past this generation during rendering, the result is
                // dropped and busy is left alone, so stale audio never replaces a newer render's
                // output. Otherwise the listeners get "audio" on the main handler.
                if (slotManager.renderCount.get() == generation) {
                    slotManager.audioSettings.tailResponse = result;
                    slotManager.busy = false;
                    slotManager.mainHandler.post(new SoundRunnable(slotManager, 0));
                }
                return;
            }
            case 1: {
                TemplateEditor templateEditor = (TemplateEditor) this.target;
                List list = (List) this.extra;
                int i = this.offset;
                if (list.size() > 1) {
                    // The index is shown one-based: index 2 of 5 clips displays "Adding clips
                    // 3/5…"; a single clip gets the unnumbered message.
                    templateEditor.showLoadingMessage(new StringBuilder().append("Adding clips ").append(i + 1).append("/").append(list.size()).append("\u2026").toString());
                    return;
                } else {
                    templateEditor.showLoadingMessage("Adding clip\u2026");
                    return;
                }
            }
            default: {
                View target = (View) this.target;
                HomeScreen extra = (HomeScreen) this.extra;
                int offset = this.offset;
                View parent = target;
                int top = 0;
                // Adds getTop of the view and of each View ancestor up to, but not including,
                // extra.content, giving the view's vertical position inside content. The walk also
                // ends when a non-View parent is reached.
                while (parent != null && parent != extra.content) {
                    top += parent.getTop();
                    ViewParent ancestor = parent.getParent();
                    if (ancestor instanceof View) {
                        parent = (View) ancestor;
                    } else {
                        parent = null;
                    }
                }
                // Scrolls so the view lands offset pixels below the top, never scrolling past 0.
                // With top 500 and offset 120 it scrolls to 380; with top 80 it scrolls to 0.
                extra.scrollView.smoothScrollTo(0, top < offset ? 0 : (top - offset));
                return;
            }
        }
    }
}
