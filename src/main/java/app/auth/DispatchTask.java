/*
 * Packs many small jobs into one Runnable: kind picks the branch, and payload and target carry
 * that branch's two arguments, cast to the types it expects. Kinds 0, 2 and 4 make blocking
 * sendRequest calls. Kinds 0 and 4 hand their outcome back by posting to AuthApi.mainHandler, and
 * kind 0 does this by posting a kind 1 task. The other kinds update screens, editor state, export
 * results or the GL player's surface. A caller must pair each kind with payload and target of the
 * matching types, or the casts throw ClassCastException.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.audio.AlphaVideoDecoder;
import app.audio.ExportSettings;
import app.audio.GlPlayer;
import app.audio.VideoExporter;
import app.audio.VideoInfo;

import app.cache.Defaults;
import app.cache.EffectTemplate;
import app.cache.SlotManager;
import app.cache.SlotState;
import app.cache.TimelineItem;

import app.ui.AccountActions;
import app.ui.AccountCallbacks;
import app.ui.AppColors;
import app.ui.AspectRatioLayout;
import app.ui.BottomSheet;
import app.ui.ButtonStyle;
import app.ui.ExportPanel;
import app.ui.ClickHandler2;
import app.ui.LoadingOverlay;
import app.ui.TemplateEditor;
import app.ui.VideoTextureView;

import app.core.ViewFactory;

import app.export.ExportCallback;
import callbacks.TypefaceCallback;

import kotlin.jvm.functions.Function1;

import internal.Checks;
import internal.PlayheadEvent;

import app.util.StringUtils;

import app.gl.EglHelper;

import z3.Failure;
import z3.Result;

import app.util.MathUtil;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/** Runnable whose work is selected by {@code kind}. */
public final class DispatchTask implements Runnable {
    /**
     * Branch selector: 0 to 17 have their own cases, and any other value treats payload as a
     * TypefaceCallback.
     */
    public final int kind;
    /**
     * First branch argument, for example the Context for the request kinds or the exporter or
     * player that owns the update.
     */
    public final Object payload;
    /**
     * Second branch argument; kind 7 is the only branch that substitutes a value when it is null.
     */
    public final Object target;

    public DispatchTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Shortcut for kind 1: target is the callback, and payload is the outcome kind 0 produced,
     * either Unit.INSTANCE or a Failure.
     */
    public DispatchTask(AccountActions accountActions, Object payload) {
        this.kind = 1;
        this.target = accountActions;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Deletes the account on the server, then clears the local session. clearSession sits
            // inside the try, so it runs only if the request did not throw.
            case 0:
                Context ctx = (Context) this.payload;
                AccountActions done = (AccountActions) this.target;
                ExecutorService executorService = AuthApi.executor;
                Object obj;
                try {
                    AuthApi.sendRequest(ctx, "POST", "api/me/delete", new JSONObject(), true);
                    AuthApi.clearSession(ctx);
                    obj = Unit.INSTANCE;
                } catch (Throwable th) {
                    // Any throwable, including one from clearSession, becomes a Failure, so the
                    // callback still gets an outcome.
                    obj = new Failure(th);
                }
                // The outcome is not delivered here; it goes to mainHandler as a kind 1 task.
                AuthApi.mainHandler.post(new DispatchTask(done, obj));
                return;
            case 1:
                AccountActions callback = (AccountActions) this.target;
                // The callback receives Result.exceptionOf of the outcome, not the outcome itself.
                callback.invoke(Result.exceptionOf(this.payload));
                return;
            case 2:
                // Reports an export_qr event for the template slug. The last sendRequest argument
                // comes from isSignedIn here, whereas the account calls in kinds 0 and 4 pass
                // true.
                Context ctx2 = (Context) this.payload;
                String slug = (String) this.target;
                ExecutorService executorService3 = AuthApi.executor;
                Object response;
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("type", "export_qr");
                    jSONObject.put("slug", slug);
                    jSONObject.put("platform", "android");
                    response = AuthApi.sendRequest(ctx2, "POST", "api/event", jSONObject, AuthApi.isSignedIn(ctx2));
                } catch (Throwable th2) {
                    response = new Failure(th2);
                }
                // A failure is only logged and nothing is posted back, so the export flow that
                // submitted this task never waits on it.
                Throwable exception = Result.exceptionOf(response);
                if (exception != null) {
                    Log.w("AlphaAuth", "event export_qr: " + exception.getMessage());
                }
                return;
            case 3:
                // Handles a sign-in outcome: payload is either a LabelTriple or a Failure.
                MainActivity activity = (MainActivity) this.target;
                Object signInResult = this.payload;
                if (!(signInResult instanceof Failure)) {
                    LabelTriple account = (LabelTriple) signInResult;
                    String second = account.second;
                    // The account is named by second unless it is blank, then by first; for
                    // example, second " " and first "x" gives "Signed in as x".
                    MainActivity.showMessage(activity,
                            "Signed in as " + (StringUtils.isBlank(second) ? account.first : second), 1, 4);
                    BottomSheet bottomSheet = AuthApi.session;
                    if (bottomSheet != null) {
                        bottomSheet.hide();
                    }
                    // Clearing the reference after hiding means the next successful sign-in finds
                    // no sheet to hide.
                    AuthApi.session = null;
                    ActiveScreen currentScreen = activity.currentScreen();
                    // A TemplateEditor resumes its export after sign-in, any other screen is
                    // refreshed, and a null screen is skipped.
                    if (currentScreen instanceof TemplateEditor) {
                        ((TemplateEditor) currentScreen).startExport();
                    } else if (currentScreen != null) {
                        currentScreen.refresh();
                    }
                }
                Throwable exception2 = Result.exceptionOf(signInResult);
                if (exception2 != null) {
                    // The failure banner appears only when Result.exceptionOf yields a throwable
                    // for the payload.
                    activity.showBanner(androidx.emoji2.text.t_2.k("Sign-in failed: ", exception2.getMessage()), 2, 4200L);
                }
                return;
            case 4:
                // Logs out. A failing server call is swallowed, so the local session is cleared
                // and the follow-up is posted to mainHandler either way.
                Context ctx3 = (Context) this.payload;
                AccountCallbacks accountCallbacks = (AccountCallbacks) this.target;
                ExecutorService executorService4 = AuthApi.executor;
                try {
                    AuthApi.sendRequest(ctx3, "POST", "api/auth/logout", new JSONObject(), true);
                } catch (Throwable th3) {
                    // the local session is cleared even if the server call fails
                }
                AuthApi.clearSession(ctx3);
                AuthApi.mainHandler.post(new androidx.emoji2.text.s_2(1, accountCallbacks));
                return;
            case 5:
                // Removes the screen's view from the activity's content layout. An uninitialised
                // layout is routed to Checks.throwUninitialized instead of being dereferenced.
                MainActivity mainActivity = (MainActivity) this.payload;
                ActiveScreen screen = (ActiveScreen) this.target;
                int i = MainActivity.initialValue;
                ViewGroup contentLayout = mainActivity.contentLayout;
                if (contentLayout == null) {
                    Checks.throwUninitialized("content");
                    throw null;
                }
                contentLayout.removeView(screen.getView());
                return;
            case 6:
                Function1 onResult = (Function1) this.payload;
                // Hands the Bitmap in target to the callback in payload.
                onResult.invoke((Bitmap) this.target);
                return;
            case 7:
                Function1 apply = (Function1) this.payload;
                // A null target is replaced by Defaults.EMPTY before apply runs.
                apply.invoke(this.target == null ? Defaults.EMPTY : (Defaults) this.target);
                return;
            case 8:
                ((MainClickHandler) this.payload).invoke((String) this.target);
                return;
            case 9:
                // Shows an export status line; the text goes into the callback's statusRef and
                // onto its statusView, so both hold the same string.
                VideoExporter exporter = (VideoExporter) this.payload;
                String text = (String) this.target;
                ExportCallback exportCallback = exporter.callback;
                Checks.checkParamNotNull(text, "text");
                ((Ref.ObjectRef) exportCallback.statusRef).element = text;
                ((TextView) exportCallback.statusView).setText(text);
                return;
            case 10:
                ButtonStyle normalStyle = ButtonStyle.NORMAL;
                VideoExporter exporter2 = (VideoExporter) this.payload;
                VideoInfo info = (VideoInfo) this.target;
                ExportCallback callback1 = exporter2.callback;
                ExportPanel panel = (ExportPanel) callback1.panel;
                // Export finished: the panel leaves the exporting state, drops its exporter and
                // stops keeping the screen on before building the result view.
                panel.exporting = false;
                EffectTemplate effectTemplate = panel.project;
                panel.exporter = null;
                panel.activity.setKeepScreenOn(false);
                String fileName = info.file.getName();
                TemplateEditor templateEditor = panel.host;
                // The draft id is read before saveDraft runs, and that value goes to the panel's
                // worker along with the file name and info.
                String ensureDraftId = templateEditor.draftId;
                templateEditor.saveDraft();
                panel.worker.execute(new com.razorpay.w_2(panel, fileName, info, ensureDraftId, 11));
                Context context = panel.context;
                panel.tempFile = info;
                ViewGroup viewGroup = panel.overlay;
                // The result view is built only when the panel has an overlay; the event report
                // after this block does not depend on it.
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    VideoTextureView videoTextureView = new VideoTextureView(context, false);
                    panel.sheet = videoTextureView;
                    // A ratio of 0.5625 is 9 divided by 16.
                    AspectRatioLayout aspectRatioLayout = new AspectRatioLayout(context, 0.5625f, true);
                    aspectRatioLayout.setBackground(ViewFactory.createRoundedDrawable(-16777216, ViewFactory.contextDpToPx(context, 16), 0, 0));
                    ViewFactory.setRoundedOutline(aspectRatioLayout, ViewFactory.contextDpToPx(context, 16));
                    aspectRatioLayout.addView(videoTextureView, ViewFactory.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                    a4.a_2 listener = new a4.a_2(3, videoTextureView);
                    View button = ViewFactory.createIconButtonDefaults(context, R.drawable.ic_mute, "Sound on", listener);
                    button.setBackground(ViewFactory.createRoundedDrawable(-1728053248, ViewFactory.contextDpToPx(context, 22), 0, 0));
                    aspectRatioLayout.addView(button, ViewFactory.createFrameParams(ViewFactory.contextDpToPx(context, 44), ViewFactory.contextDpToPx(context, 44), 8388693, 0, 0, ViewFactory.contextDpToPx(context, 10), ViewFactory.contextDpToPx(context, 10)));
                    videoTextureView.setVideo(info.file);
                    // Summary text, for example "1080×1920 · 30 fps · codec · duration · size ·
                    // made in 12 s". The int cast truncates durationSec, so 12.9 shows as 12.
                    String string2 = info.width + "×" + info.height + " · " + info.frameRate + " fps · " + info.codec + " · " + MathUtil.formatDuration(effectTemplate.duration) + " · " + MathUtil.formatSize(info.sizeBytes) + " · made in " + ((int) info.durationSec) + " s";
                    ButtonStyle style = ButtonStyle.ACCENT;
                    ClickHandler2 listener2 = new ClickHandler2(panel, 1);
                    String text2 = "Save to gallery";
                    LinearLayout linearLayout = ViewFactory.createActionRow(context, text2, style, R.drawable.ic_save, true, listener2);
                    Object failure;
                    // getPackageInfo throws when the package is not installed. That throw, like
                    // any other, becomes a Failure and then false below.
                    try {
                        context.getPackageManager().getPackageInfo("com.instagram.android", 0);
                        boolean has = true;
                        failure = Boolean.valueOf(has);
                    } catch (Throwable throwable) {
                        failure = new Failure(throwable);
                    }
                    LinearLayout instaRow = null;
                    if (failure instanceof Failure) {
                        boolean has = false;
                        failure = Boolean.valueOf(has);
                    }
                    // The extra share row exists only when the package was found. Otherwise
                    // instaRow stays null and is left out of the horizontal row.
                    if (((Boolean) failure).booleanValue()) {
                        ClickHandler2 listener3 = new ClickHandler2(panel, 2);
                        String text3 = "Instagram";
                        instaRow = ViewFactory.createActionRow(context, text3, normalStyle, R.drawable.ic_instagram, true, listener3);
                    }
                    ClickHandler2 listener4 = new ClickHandler2(panel, 3);
                    String text4 = "Share";
                    LinearLayout shareRow = ViewFactory.createActionRow(context, text4, normalStyle, R.drawable.ic_share, true, listener4);
                    ButtonStyle ghost = ButtonStyle.GHOST;
                    ClickHandler2 listener5 = new ClickHandler2(panel, 4);
                    String text5 = "Back to edit";
                    LinearLayout linearLayout2 = ViewFactory.createActionRowDefaults(context, text5, ghost, 0, listener5, 4);
                    LinearLayout linearLayout3 = ViewFactory.createVerticalLayoutDefaults(context, ViewFactory.contextDpToPx(context, 12), 1);
                    linearLayout3.setPadding(ViewFactory.contextDpToPx(context, 20), ViewFactory.contextDpToPx(context, 16), ViewFactory.contextDpToPx(context, 20), ViewFactory.contextDpToPx(context, 16));
                    linearLayout3.addView(aspectRatioLayout, ViewFactory.createLinearParams(-1, 0, 0, 0, 0, 0, 248));
                    Typeface typeface = AppColors.boldFallbackFont;
                    linearLayout3.addView(ViewFactory.createStyledTextViewDefaults(context, "Your reel is ready", 22.0f, AppColors.colorTextSecondary(), typeface, 0, 16), ViewFactory.createLinearParams(0, 0, 0, ViewFactory.contextDpToPx(context, 4), 0, 0, 239));
                    Typeface typeface2 = AppColors.mediumFallbackFont;
                    linearLayout3.addView(ViewFactory.createStyledTextViewDefaults(context, string2, 12.5f, AppColors.colorIconGray(), typeface2, 0, 16));
                    // Each entry in info.notes adds one bulleted line under the summary.
                    Iterator iterator = info.notes.iterator();
                    while (iterator.hasNext()) {
                        linearLayout3.addView(ViewFactory.createStyledTextViewDefaults(context, androidx.emoji2.text.t_2.k("•  ", (String) iterator.next()), 12.5f, AppColors.colorIconGray(), null, 0, 56));
                    }
                    linearLayout3.addView(linearLayout);
                    // The optional row and the Share row sit side by side with weight parameters.
                    // The Save row comes above them and the Back row below.
                    ViewGroup linearLayout4 = ViewFactory.createHorizontalLayoutDefaults(context, ViewFactory.contextDpToPx(context, 10), 2);
                    if (instaRow != null) {
                        linearLayout4.addView(instaRow, ViewFactory.createLinearParams(0, -2, 0, 0, 0, 0, 248));
                    }
                    linearLayout4.addView(shareRow, ViewFactory.createLinearParams(0, -2, 0, 0, 0, 0, 248));
                    linearLayout3.addView(linearLayout4);
                    linearLayout3.addView(linearLayout2);
                    viewGroup.addView(linearLayout3, ViewFactory.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                }
                // The export event is reported only when the export settings have hasAlpha set. It
                // runs as kind 2 on AuthApi.executor, with the template id as the slug.
                if (((ExportSettings) callback1.settings).hasAlpha) {
                    ExecutorService executorService5 = AuthApi.executor;
                    String templateId = effectTemplate.id;
                    Checks.checkParamNotNull(context, "ctx");
                    AuthApi.executor.execute(new DispatchTask(2, context, templateId));
                }
                return;
            case 11:
                // Shows an export error. A throwable without a message falls back to the fixed
                // text, and its toString goes along as the detail.
                VideoExporter exporter3 = (VideoExporter) this.payload;
                Throwable err = (Throwable) this.target;
                ExportCallback callback2 = exporter3.callback;
                String message = err.getMessage();
                if (message == null) {
                    message = "The export failed.";
                }
                callback2.showError(message, err.toString());
                return;
            case 12:
                GlPlayer player = (GlPlayer) this.payload;
                // Reports a GL start failure as a banner that embeds the exception's message; a
                // null message appears as "null" in the text.
                Throwable e = (Exception) this.target;
                ActiveScreen activeScreen = player.resources;
                String msg = "This phone's graphics driver couldn't start the editor (" + e.getMessage() + ").";
                Checks.checkParamNotNull(msg, "msg");
                activeScreen.activity.showBanner(msg, 2, 4200L);
                return;
            case 13:
                // Drops the decoder for slotId when the slot no longer has a state, or when its
                // item differs from the decoder's item. The decoder is removed from the map before
                // release. Afterwards the player is started if it is not yet prepared.
                GlPlayer player2 = (GlPlayer) this.payload;
                String slotId = (String) this.target;
                SlotState slotState = (SlotState) player2.templates.slotStates.get(slotId);
                AlphaVideoDecoder decoder = (AlphaVideoDecoder) player2.decoders.get(slotId);
                if (decoder != null && (slotState == null || decoder.item != slotState.item)) {
                    player2.decoders.remove(slotId);
                    decoder.release();
                }
                if (!player2.prepared) {
                    player2.start();
                }
                return;
            case 14:
                // Rebinds the EGL window surface to a new SurfaceTexture. Without an EGL helper,
                // the texture is ignored and the player is not started.
                GlPlayer player3 = (GlPlayer) this.payload;
                SurfaceTexture texture = (SurfaceTexture) this.target;
                EglHelper eglHelper = player3.eglCore;
                if (eglHelper != null) {
                    // The old surface is released first unless it is already EGL_NO_SURFACE.
                    if (!Checks.areEqual(player3.surface, EGL14.EGL_NO_SURFACE)) {
                        eglHelper.releaseSurface(player3.surface);
                    }
                    Object failure2;
                    try {
                        failure2 = eglHelper.createWindowSurface(texture);
                    } catch (Throwable h) {
                        failure2 = new Failure(h);
                    }
                    // If creating the surface fails, the error is logged and surface is set to
                    // EGL_NO_SURFACE; start still runs in both cases.
                    Throwable ex = Result.exceptionOf(failure2);
                    if (ex != null) {
                        Log.e("AlphaPlayer", "window", ex);
                        failure2 = EGL14.EGL_NO_SURFACE;
                        Checks.checkValueNotNull(failure2, "EGL_NO_SURFACE");
                    }
                    player3.surface = (EGLSurface) failure2;
                    player3.start();
                }
                return;
            case 15:
                // Refreshes the preview hint for the slot now playing. Nothing changes if the
                // editor no longer has a slot with that id.
                GlPlayer player4 = (GlPlayer) this.payload;
                TimelineItem slot = (TimelineItem) this.target;
                TemplateEditor templateEditor2 = player4.resources;
                String slotId2 = slot.id;
                Checks.checkParamNotNull(slotId2, "slotId");
                TimelineItem currentItem = templateEditor2.editorState.findSlot(slotId2);
                if (currentItem != null) {
                    templateEditor2.previewHint.removeAllViews();
                    ViewGroup hintGroup = templateEditor2.previewHint;
                    MainActivity mainActivityContext = templateEditor2.activity;
                    // The position label is one-based because index + 1 is summed before the
                    // string join; index 0 of 5 items shows "1/5".
                    String position = currentItem.index + 1 + "/" + templateEditor2.template.items.size();
                    int textSecondary = AppColors.colorTextSecondary();
                    Typeface typeface3 = AppColors.mediumFallbackFont;
                    TextView hintText = ViewFactory.createStyledTextViewDefaults(mainActivityContext, position, 11.5f, textSecondary, typeface3, 0, 48);
                    hintGroup.addView(hintText);
                    SlotState currentState = (SlotState) templateEditor2.editorState.slotStates.get(slotId2);
                    // Flags a video clip that is shorter than trimOffset by more than 0.05. For
                    // example, 2.94 against 3.0 is flagged, but 2.96 is not.
                    if (currentState != null && currentState.item.isVideo()
                            && currentState.item.getDurationSeconds() < currentItem.trimOffset - 0.05d) {
                        ViewGroup hintGroup2 = templateEditor2.previewHint;
                        MainActivity mainActivityContext2 = templateEditor2.activity;
                        TextView shortAlert = ViewFactory.createStyledTextViewDefaults(mainActivityContext2, "  CLIP SHORT", 11.0f, AppColors.colorWarning(), typeface3, 0, 48);
                        hintGroup2.addView(shortAlert);
                    }
                    // Only the strip child whose tag equals slotId shows its "now" label (0 is
                    // View.VISIBLE); every other child hides it (8 is View.GONE).
                    int childCount = templateEditor2.slotStrip.getChildCount();
                    for (int i2 = 0; i2 < childCount; i2++) {
                        View child = templateEditor2.slotStrip.getChildAt(i2);
                        View nowLabel = child.findViewWithTag("now");
                        if (nowLabel != null) {
                            int i3 = Checks.areEqual(child.getTag(), slotId2) ? 0 : 8;
                            nowLabel.setVisibility(i3);
                        }
                    }
                    // The playing slot becomes the main slot only while the player is unprepared,
                    // no slot is selected and it differs from the current main slot. Listeners
                    // then get a "select" notification.
                    if (!templateEditor2.player.prepared && templateEditor2.selectedSlotId == null && !Checks.areEqual(templateEditor2.editorState.mainSlotId, slotId2)) {
                        SlotManager slotManager = templateEditor2.editorState;
                        slotManager.mainSlotId = slotId2;
                        slotManager.notifyListeners("select");
                    }
                }
                return;
            case 16:
                GlPlayer player5 = (GlPlayer) this.payload;
                PlayheadEvent event = (PlayheadEvent) this.target;
                // Moves the editor's playhead to the event's position.
                player5.resources.setPlayhead(event.position);
                return;
            case 17:
                // Opens the editor for the loaded template only if the loading overlay is still
                // the current screen; if another screen has replaced it, the result is dropped.
                ActiveScreen loadingOverlay = (LoadingOverlay) this.payload;
                EffectTemplate effectTemplate2 = (EffectTemplate) this.target;
                MainActivity activityReference = loadingOverlay.activity;
                if (activityReference.currentScreen() == loadingOverlay) {
                    activityReference.replaceScreen(new TemplateEditor(activityReference, effectTemplate2, null));
                }
                return;
            // Any kind without its own case delivers the Typeface in target to the
            // TypefaceCallback in payload.
            default:
                ((TypefaceCallback) this.payload).onTypeface((Typeface) this.target);
                return;
        }
    }
}
