package app.anim;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvivel.app.MainActivity;

import app.auth.ActionHandler;
import app.cache.Template;
import app.core.DataCache;
import app.ui.ScrollListener;
import app.ui.VideoTextureView;
import kotlin.jvm.functions.Function0;

/**
 * Card autoplay for a scrolling list of template cards (Home grid, search results, category
 * page): while the screen is active, the first card whose preview area is fully on screen plays
 * its template's preview video, muted and looping, over its thumbnail. One VideoTextureView is
 * shared and moved from card to card. Cards are the views ProductCardViews tags with their
 * Template; their preview area is the child tagged "media".
 */
public final class ExportCallback {
    public final MainActivity activity;
    public final View scrollHost;
    public final LinearLayout cards;
    /** A Function0 returning Boolean: whether the owning screen is the visible one. */
    public final Object enabledCheck;
    public final VideoTextureView videoView;
    /** The card the video belongs to (or is being fetched for); null when none. */
    public View anchor;
    public boolean running;

    public ExportCallback(MainActivity activity, View scrollHost, LinearLayout cards, Object enabledCheck) {
        this.activity = activity;
        this.scrollHost = scrollHost;
        this.cards = cards;
        this.enabledCheck = enabledCheck;
        VideoTextureView video = new VideoTextureView(activity, true);
        video.setMuted(true);
        video.setAlpha(0f);
        this.videoView = video;
        scrollHost.setOnScrollChangeListener(new ScrollListener(this));
    }

    /** Starts (or restarts) autoplay and picks the card to play. */
    public final void start() {
        running = true;
        // Cards may not be laid out yet; the pick runs again once they are.
        scrollHost.post(this::update);
    }

    public final void resume() {
        start();
    }

    public final void show() {
        start();
    }

    /** Stops autoplay and takes the video off its card; start() picks a card again. */
    public final void stop() {
        running = false;
        detach();
    }

    public final void pause() {
        stop();
    }

    public final void hide() {
        stop();
    }

    public final void dismiss() {
        stop();
    }

    /** Called on every scroll: moves the video to the first fully visible card, if it changed. */
    public final void update() {
        if (!running || !isEnabled()) {
            if (anchor != null) detach();
            return;
        }
        View best = findVisibleCard(cards);
        if (best == anchor) {
            return;
        }
        detach();
        if (best == null) {
            return;
        }
        Template template = (Template) best.getTag();
        View media = best.findViewWithTag("media");
        String previewFile = template.preview;
        if (!(media instanceof FrameLayout) || previewFile == null || previewFile.isEmpty()) {
            return;
        }
        anchor = best;
        // ActionHandler kind 4 puts the video into the media frame once the file is on disk,
        // provided this card is still the anchor and the screen still active.
        DataCache.getCache().fetchTemplateAsync(template.templateId, previewFile, new ActionHandler(this, best, media, 4));
    }

    private boolean isEnabled() {
        Object active = ((Function0) enabledCheck).invoke();
        return active instanceof Boolean && (Boolean) active;
    }

    private void detach() {
        anchor = null;
        videoView.releasePlayer(false);
        ViewGroup parent = videoView.getParent() instanceof ViewGroup ? (ViewGroup) videoView.getParent() : null;
        if (parent != null) {
            parent.removeView(videoView);
        }
    }

    /** Depth-first over the card tree: the first card (a view tagged with a Template) fully visible. */
    private View findVisibleCard(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getTag() instanceof Template) {
            View media = view.findViewWithTag("media");
            View target = media != null ? media : view;
            Rect visible = new Rect();
            boolean shown = target.getHeight() > 0 && target.getLocalVisibleRect(visible);
            return shown && visible.height() >= target.getHeight() && visible.width() >= target.getWidth() ? view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findVisibleCard(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
