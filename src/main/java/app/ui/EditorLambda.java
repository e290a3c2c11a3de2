/*
 * Supplies four reel-preview callbacks as one Kotlin Function1, chosen by kind: kind 0 starts
 * playback, kind 1 folds the preview away, kind 2 shows a loaded photo, and any other kind loads a
 * rendered video file. Kind 1 stores "vai_folded" as true in the "alpha" preferences, and
 * ClickAction kind 2 removes it again.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import app.core.LayoutFactoryKt;

public final class EditorLambda implements Function1 {
    public final int kind;
    public final ReelPreviewController controller;

    public EditorLambda(ReelPreviewController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View playView = (View) obj;
                Intrinsics.checkNotNullParameter(playView, "it");
                LayoutFactoryKt.performHaptic(playView);
                this.controller.startPlayback();
                return Unit.INSTANCE;
            case 1:
                View foldView = (View) obj;
                Intrinsics.checkNotNullParameter(foldView, "it");
                LayoutFactoryKt.performHaptic(foldView);
                ReelPreviewController reelPreviewController = this.controller;
                SharedPreferences prefs = reelPreviewController.activity.getSharedPreferences("alpha", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("vai_folded", true).apply();
                // The controller's listener is invoked only after playback has stopped and the
                // player has been released.
                reelPreviewController.stopPlayback();
                reelPreviewController.previewVideo.releasePlayer(false);
                reelPreviewController.listener.invoke();
                return Unit.INSTANCE;
            case 2:
                Bitmap bitmap = (Bitmap) obj;
                // A null bitmap leaves the current photo in place.
                if (bitmap != null) {
                    this.controller.photoView.setImageBitmap(bitmap);
                }
                return Unit.INSTANCE;
            default:
                // The wrapped value is either a File or a z3.Failure, the same wrapper AccountScreen
                // builds around a caught Throwable. In the latter case the preview is left
                // unchanged.
                Object value = ((z3.Result) obj).value;
                if (!(value instanceof z3.Failure)) {
                    File videoFile = (File) value;
                    ReelPreviewController reelPreviewController2 = this.controller;
                    VideoTextureView videoTextureView = reelPreviewController2.previewVideo;
                    // textLeadIn is multiplied by 1000 for setStartMs and truncated to an int; for
                    // example, 1.5 becomes 1500. The offset is set before the video file, and
                    // playback is then paused.
                    videoTextureView.setStartMs((int) (reelPreviewController2.textLeadIn * 1000));
                    videoTextureView.setVideo(videoFile);
                    videoTextureView.pausePlayback();
                }
                return Unit.INSTANCE;
        }
    }
}
