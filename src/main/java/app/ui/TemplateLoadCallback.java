/*
 * Acts as a callback for the template load result. The result is dropped unless the screen is
 * still current. On success it fills a blank title with the template's name and posts a
 * DispatchTask with the template on the screen's root after the delay left of 450 ms. On failure
 * it hides the progress bar, shows the error text and rebuilds the Retry and Back row.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.auth.DispatchTask;
import app.cache.EffectTemplate;
import z3.Failure;
import z3.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.util.StringUtils;

import static app.core.LayoutFactoryKt.createActionRowDefaults;

/**
 * Handles the result of loading a template while its screen is current: fills a blank title and
 * passes the template on no sooner than 450 ms after [startTime]; on failure shows the error with
 * Retry and Back buttons.
 */
public final class TemplateLoadCallback implements Function1 {
    public final LoadingOverlay screen;
    public final long startTime;

    public TemplateLoadCallback(LoadingOverlay screen, long startTime) {
        this.screen = screen;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke(Object value) {
        Result result = (Result) value;
        LoadingOverlay screen = this.screen;
        // A result that arrives after the user left the screen changes nothing.
        if (screen.activity.currentScreen() != screen) {
            return Unit.INSTANCE;
        }
        Object contents = result.value;
        TextView titleView = screen.titleView;
        LinearLayout retryLayout = screen.retryLayout;
        if (!(contents instanceof Failure)) {
            EffectTemplate template = (EffectTemplate) contents;
            CharSequence current = titleView.getText();
            Intrinsics.checkNotNullExpressionValue(current, "getText(...)");
            if (StringUtils.isBlank(current)) {
                titleView.setText(template.name);
            }
            // For example, if the load took 120 ms the task waits 330 ms; if it took 600 ms, the
            // negative 150 is clamped to 0 and the task runs at once.
            long remaining = 450 - (SystemClock.elapsedRealtime() - this.startTime);
            if (remaining < 0) remaining = 0;
            screen.root.postDelayed(new DispatchTask(17, this.screen, template), remaining);
        }
        Throwable failure = Result.exceptionOf(contents);
        if (failure != null) {
            // Visibility 8 is View.GONE.
            screen.progressBar.setVisibility(8);

            TextView messageView = screen.messageView;
            String message = failure.getMessage();
            // A null or blank message falls back to the connection hint.
            if (message == null || StringUtils.isBlank(message)) {
                message = "The template didn't load. Check your connection.";
            }
            messageView.setText(message);
            // Clearing first keeps repeated failures from stacking extra Retry and Back buttons.
            retryLayout.removeAllViews();
            MainActivity act = screen.activity;
            TemplateListener onRetry = new TemplateListener(screen, 1);
            retryLayout.addView(createActionRowDefaults(act, "Retry", ButtonStyle.ACCENT, R.drawable.ic_reset, onRetry, 8));
            MainActivity act2 = screen.activity;
            TemplateListener onBack = new TemplateListener(screen, 2);
            retryLayout.addView(createActionRowDefaults(act2, "Back", ButtonStyle.GHOST, 0, onBack, 12));
            // Visibility 0 is View.VISIBLE.
            retryLayout.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
