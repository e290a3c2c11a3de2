package app.util;

import kotlin.jvm.functions.Function0;
import android.animation.ValueAnimator;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.audio.VideoExporter;
import app.auth.AuthApi;
import app.ui.ExportPanel;
import app.ui.HistoryPanel;
import app.ui.PurchaseSheet;
import app.ui.RevealState;
import app.ui.VideoTextureView;

/**
 * Small no-argument callbacks of the screens, one class switched on kind. The target's type
 * depends on the kind; every kind returns Unit except 14, which answers a Boolean.
 */
public final class CachedResult implements Function0 {
    public final int kind;
    public final Object target;

    public CachedResult(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1:
                // The Google button of the "Sign in to export" sheet: the browser sign-in.
                AuthApi.signInWithGoogle((MainActivity) target);
                break;
            case 7:
            case 8:
                // A card's Preview (7) or Edit now (8) button runs the card's action.
                ((Function0) target).invoke();
                break;
            case 10:
                // Razorpay reported the payment done; the server still has to confirm it.
                PurchaseSheet.showStatus((TextView) target, "Payment received — confirming it with the server…", false);
                break;
            case 11: {
                // The export-choice sheet closed: stop its preview animation for good.
                RevealState reveal = (RevealState) target;
                reveal.finished = true;
                ValueAnimator animator = reveal.animator;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            }
            case 12: {
                // "Stop" in the stop-the-export dialog: abort the render, then close the panel.
                ExportPanel panel = (ExportPanel) target;
                VideoExporter exporter = panel.exporter;
                if (exporter != null) {
                    exporter.cancelled = true;
                }
                panel.dismiss();
                break;
            }
            case 13:
                // A preview sheet closed: drop its video player.
                ((VideoTextureView) target).releasePlayer(false);
                break;
            case 14: {
                HistoryPanel page = (HistoryPanel) target;
                return page.host.isCurrent(page);
            }
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
