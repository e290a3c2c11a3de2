/*
 * Handles actions on one exported clip in TemplatesPage, chosen by kind. Kind 0 builds a preview
 * sheet with a video player and a Share row. That row is another instance with kind 3, which, like
 * kind 1, opens the export for the clip. Kind 2 reopens the clip's draft when it loads, and
 * otherwise opens the studio for the clip's type.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.io.File;

import app.auth.ReelActionLambda;
import app.cache.ExportItem;
import app.cache.TemplateSpec;
import app.core.DataCache;
import app.core.DraftStore;
import app.core.LayoutFactoryKt;
import app.util.CachedResult;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClipPreviewActions implements Function1 {
    /**
     * Kinds above 2 fall to the default branch, which behaves like kind 1.
     */
    public final int kind;
    public final TemplatesPage host;
    public final ExportItem clip;

    public ClipPreviewActions(TemplatesPage templatesPage, ExportItem exportItem, int i) {
        this.kind = i;
        this.host = templatesPage;
        this.clip = exportItem;
    }

    @Override
    public final Object invoke(Object obj) {
        TemplateSpec template;
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                VideoTextureView videoTextureView = new VideoTextureView(this.host.mainActivity, false);
                videoTextureView.setMuted(false);
                Context context = this.host.activity;
                AspectRatioLayout aspectRatioLayout = new AspectRatioLayout(context, 0.5625f, true);
                float f = 16;
                // The background and the outline use the same 16 dp radius, so the video is
                // clipped to the rounded shape.
                aspectRatioLayout.setBackground(LayoutFactoryKt.createRoundedDrawable(-16777216, LayoutFactoryKt.contextDpToPx(context, f), 0, 0));
                LayoutFactoryKt.setRoundedOutline(aspectRatioLayout, LayoutFactoryKt.contextDpToPx(context, f));
                aspectRatioLayout.addView(videoTextureView, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.addView(aspectRatioLayout, LayoutFactoryKt.createFrameParamsDefaults(-1, -1, 1, 0, 0, 0, 0, 120));
                String str = this.clip.uri;
                // A stored uri takes priority; the file path is used only when uri is null.
                Uri uri = null;
                if (str != null) {
                    uri = Uri.parse(str);
                }
                if (uri != null) {
                    videoTextureView.videoUri = uri;
                    videoTextureView.file = new File(uri.toString());
                    // Playback starts here only if the view already has a surface; otherwise only
                    // the source is set.
                    if (videoTextureView.surface != null) {
                        videoTextureView.startPlayback();
                    }
                } else {
                    videoTextureView.setVideo(new File(this.clip.file));
                }
                MainActivity mainActivity = this.host.mainActivity;
                String title = this.clip.title;
                // The sheet content is 60% of the display height, for example 1440 px on a display
                // 2400 px tall.
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f)));
                // Kind 3 reaches the default branch, so tapping Share opens the export for this
                // clip.
                ClipPreviewActions clipPreviewActions = new ClipPreviewActions(this.host, this.clip, 3);
                MainActivity.showSheet(mainActivity, title, frameLayout, CollectionsKt.listOf(LayoutFactoryKt.createActionRowDefaults(context, "Share", ButtonStyle.ACCENT, R.drawable.ic_share, clipPreviewActions, 8)), new CachedResult(13, videoTextureView), 24);
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                // Kind 1 opens the export directly, without the preview sheet.
                this.host.openExport(this.clip);
                return Unit.INSTANCE;
            case 2:
                View view3 = (View) obj;
                Intrinsics.checkNotNullParameter(view3, "it");
                MainActivity mainActivity2 = this.host.mainActivity;
                String str2 = this.clip.draft;
                // If there is no draft id or the draft fails to load, the template's preview opens
                // instead.
                if (str2 != null) {
                    template = DraftStore.loadDraft(mainActivity2, str2);
                } else {
                    template = null;
                }
                if (template != null) {
                    Intrinsics.checkNotNullParameter(mainActivity2, "act");
                    // The template is looked up by name asynchronously, and ReelActionLambda kind
                    // 5 gets the activity and the loaded draft spec.
                    DataCache.getCache().loadTemplateAsync(template.name, new ReelActionLambda(5, mainActivity2, template));
                } else {
                    mainActivity2.navigateToStudio(this.clip.type, null);
                }
                return Unit.INSTANCE;
            default:
                View view4 = (View) obj;
                Intrinsics.checkNotNullParameter(view4, "it");
                // Same action as kind 1.
                this.host.openExport(this.clip);
                return Unit.INSTANCE;
        }
    }
}
