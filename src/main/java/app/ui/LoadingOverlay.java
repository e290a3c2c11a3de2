/*
 * Shows a full-screen dark loading screen while one template is fetched by its id. The constructor
 * builds the whole view tree once: a logo, a title, a message, an indeterminate progress bar, a
 * hidden retry area and a close button, all inside a clickable frame. onShow starts a repeating
 * pulse on the logo and calls loadTemplate only on its first run. onPause and onHide cancel the
 * pulse, and onHide also drops the animator so the next onShow makes a new one. loadTemplate
 * resets the status views and passes the request to the shared cache, with callback objects that
 * point back to this screen.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.auth.ActiveScreen;
import app.auth.MainClickHandler;
import app.cache.HttpCache;
import app.cache.Template;
import app.core.DataCache;
import app.core.LayoutFactoryKt;

public final class LoadingOverlay extends ActiveScreen {
    public final FrameLayout root;
    public final LinearLayout retryLayout;
    public final TextView titleView;
    public final TextView messageView;
    public final ImageView logoView;
    public final ProgressBar progressBar;

    /**
     * Holds the running pulse. onShow sets it, onPause cancels it but keeps it, and onHide cancels
     * it and sets it back to null.
     */
    public ObjectAnimator pulseAnimator;
    public final String templateId;
    public final Template template;

    /**
     * Becomes true on the first onShow and is never reset, so onShow triggers loadTemplate only
     * once per instance. loadTemplate has no such guard and resets the views each time it is
     * called directly.
     */
    public boolean pulseStarted;

    public LoadingOverlay(final MainActivity act, String tid, Template template) {
        super(act);
        this.templateId = tid;
        this.template = template;

        // The value read from darkMode is written back into forceDarkMode at the end of the
        // constructor, so forceDarkMode is true only while the views below are built and styled.
        boolean darkMode = AppColors.darkMode;
        AppColors.forceDarkMode = true;
        // A null template gives an empty title, and loadTemplate then also requests the template
        // list.
        var title = template != null ? template.title : "";
        this.titleView = LayoutFactoryKt.createStyledTextView(
                act, title, 19f, AppColors.colorTextSecondary(),
                AppColors.boldFallbackFont, 2, 17);

        var message = LayoutFactoryKt.createStyledTextViewDefaults(
                act, "Getting your template ready…", 14f,
                AppColors.colorIconGray(), null, 0, 24);
        this.messageView = message;

        ImageView logo = new ImageView(act);
        logo.setImageResource(R.drawable.splash_logo);
        LayoutFactoryKt.setRoundedOutline(logo, LayoutFactoryKt.contextDpToPx(act, 22));
        logo.setContentDescription("Alpha");
        this.logoView = logo;

        // A horizontal-style bar made indeterminate, so it shows looping motion without a progress
        // value.
        ProgressBar ring = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
        ring.setIndeterminate(true);
        ring.setIndeterminateTintList(ColorStateList.valueOf(-10742));
        ring.setProgressBackgroundTintList(ColorStateList.valueOf(AppColors.colorSurface()));
        this.progressBar = ring;

        // The retry area starts hidden, and each call to loadTemplate hides it again.
        LinearLayout errorBox = LayoutFactoryKt.createVerticalLayoutDefaults(
                act, LayoutFactoryKt.contextDpToPx(act, 10), 1);
        errorBox.setVisibility(View.GONE);
        this.retryLayout = errorBox;

        FrameLayout frame = new FrameLayout(act);
        frame.setBackgroundColor(AppColors.colorSuccess());
        // A clickable frame consumes touches, so taps on the overlay do not reach the views
        // underneath it.
        frame.setClickable(true);

        LinearLayout center = LayoutFactoryKt.createVerticalLayoutDefaults(
                act, LayoutFactoryKt.contextDpToPx(act, 14), 1);
        center.setGravity(1);
        center.setPadding(LayoutFactoryKt.contextDpToPx(act, 32), 0,
                LayoutFactoryKt.contextDpToPx(act, 32), 0);
        center.addView(this.logoView, LayoutFactoryKt.createLinearParams(
                LayoutFactoryKt.contextDpToPx(act, 92),
                LayoutFactoryKt.contextDpToPx(act, 92),
                0, 0, 0, LayoutFactoryKt.contextDpToPx(act, 10), 60));
        center.addView(this.titleView, LayoutFactoryKt.createLinearParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 252));
        center.addView(this.messageView, LayoutFactoryKt.createLinearParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 252));
        center.addView(this.progressBar, LayoutFactoryKt.createLinearParams(
                LayoutFactoryKt.contextDpToPx(act, 168),
                LayoutFactoryKt.contextDpToPx(act, 6),
                0, LayoutFactoryKt.contextDpToPx(act, 8), 0, 0, 108));
        center.addView(this.retryLayout, LayoutFactoryKt.createLinearParams(
                LayoutFactoryKt.contextDpToPx(act, 240),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, LayoutFactoryKt.contextDpToPx(act, 12), 0, 0, 108));

        frame.addView(center, LayoutFactoryKt.createFrameParamsDefaults(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                17, 0, 0, 0, 0, 120));

        MainClickHandler closeListener = new MainClickHandler(act, 2);
        android.view.View closeButton = LayoutFactoryKt.createIconButtonDefaults(
                act, R.drawable.ic_close, "Cancel", closeListener);
        frame.addView(closeButton, LayoutFactoryKt.createFrameParamsDefaults(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                8388659, LayoutFactoryKt.contextDpToPx(act, 4),
                LayoutFactoryKt.contextDpToPx(act, 6), 0, 0, 96));

        // Restores the saved value once every styled view exists, so later screens are not left
        // with the forced setting.
        AppColors.forceDarkMode = darkMode;
        this.root = frame;
    }

    @Override
    public boolean isDark() {
        // Reports dark regardless of the current AppColors mode, to match the dark palette the
        // constructor forced.
        return true;
    }

    @Override
    public android.view.View getView() {
        return this.root;
    }

    @Override
    public void onPause() {
        // Pausing only cancels the pulse. The reference is kept until onHide clears it.
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }
    }

    @Override
    public void onHide() {
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }
        // Cleared so the next onShow always builds a fresh animator.
        this.pulseAnimator = null;
    }

    @Override
    public void onShow() {
        // Both axes scale together from 1.0 to 1.06 over 700 ms. With REVERSE repeat mode, each
        // grow-and-shrink cycle takes 1400 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(
                android.view.View.SCALE_X, 1.0f, 1.06f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(
                android.view.View.SCALE_Y, 1.0f, 1.06f);
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(
                this.logoView, scaleX, scaleY);
        pulse.setDuration(700L);
        // -1 repeats the animation until it is cancelled in onPause or onHide.
        pulse.setRepeatCount(-1);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
        // Kept so that onPause and onHide can cancel this exact animator.
        this.pulseAnimator = pulse;

        // The fetch starts only on the first onShow. Later starts, for example after returning
        // from the background, only restart the animation.
        if (!this.pulseStarted) {
            // first start only
            this.pulseStarted = true;
            loadTemplate();
        }
    }

    public final void loadTemplate() {
        // elapsedRealtime is monotonic and ignores wall-clock changes, so the callback can measure
        // how long the load took from this point.
        long startTime = SystemClock.elapsedRealtime();
        this.retryLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.messageView.setText("Getting your template ready…");

        // When no template object was passed in, the full template list is also loaded, with a
        // TemplateListener bound to this overlay.
        if (this.template == null) {
            var cache = DataCache.getCache();
            cache.loadTemplatesAsync(false, new TemplateListener(this, 0));
        }

        // The single-template request by templateId is issued on every call, whether or not a
        // template object was passed in.
        HttpCache cache2 = DataCache.getCache();
        TemplateLoadCallback callback = new TemplateLoadCallback(this, startTime);
        cache2.loadTemplateAsync(this.templateId, callback);
    }
}
