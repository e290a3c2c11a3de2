/*
 * Kotlin Function0 that runs one of fourteen small actions chosen by mode, reading its two
 * captured objects from target and payload by casting them to the types that mode expects. The
 * actions include removing listeners, toggling a template-screen selection, finishing bottom-sheet
 * callbacks, decoding a template's sound files, opening templates and drafts, deleting drafts, and
 * refreshing heart icons only while a screen is current. Mode 1 returns a Boolean; every other
 * mode returns Unit. A mode paired with objects of the wrong types throws ClassCastException.
 */
package app.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import android.util.Log;

import app.audio.AudioDecoder;
import app.auth.ActiveScreen;
import app.auth.ExportStartLambda;
import app.auth.ReelActionLambda;
import app.core.DataCache;
import app.core.DraftStore;
import app.core.ProductCardViews;
import app.ui.BottomSheet;
import app.ui.ExportPanelCallback;
import app.ui.HomeScreen;
import app.ui.HistoryPanel;
import app.ui.TemplateEditor;
import app.ui.TemplateScreen;
import app.ui.TemplateDetailView;
import app.ui.TemplatesPage;

import com.syvivel.app.MainActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Function0 {
    public final int mode;
    public final Object target;
    public final Object payload;

    public TaskRunnable(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final Object invoke() {
        String savedScreen;
        switch (this.mode) {
            // Unsubscribes the ExportPanelCallback from the cache SlotManager's listeners.
            case 0:
                ((SlotManager) this.target).listeners.remove((ExportPanelCallback) this.payload);
                break;
            case 1:
                AtomicBoolean cancelled = (AtomicBoolean) this.target;
                app.analysis.SlotManager trimManager = (app.analysis.SlotManager) this.payload;
                // Reports true when either the shared cancel flag is set or the analysis
                // SlotManager is disabled.
                return Boolean.valueOf(cancelled.get() || trimManager.disabled);
            // Mode 2 unsubscribes an ExportStartLambda from the analysis SlotManager's listeners.
            case 2:
                ((app.analysis.SlotManager) this.target).listeners.remove((ExportStartLambda) this.payload);
                break;
            case 3:
                TemplateScreen activity = (TemplateScreen) this.target;
                ClipEntry chip = (ClipEntry) this.payload;
                String key = activity.selectedKey;
                // Tapping the chip that is already selected clears the selection to null; tapping
                // any other chip selects its path. renderCategory then redraws the screen for the
                // new choice.
                if (Intrinsics.areEqual(key, chip.path)) {
                    savedScreen = null;
                } else {
                    savedScreen = chip.path;
                }
                activity.selectedKey = savedScreen;
                activity.renderCategory();
                break;
            case 4:
                Ref.BooleanRef done = (Ref.BooleanRef) this.target;
                ReelActionLambda cb = (ReelActionLambda) this.payload;
                // The callback gets false only while done.element is still false, so an action
                // already marked done is not answered a second time.
                if (!done.element) {
                    cb.invoke(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            case 5:
                final TemplateEditor editor = (TemplateEditor) this.target;
                final MainActivity act = (MainActivity) this.payload;
                // Start time for the elapsed-milliseconds figure logged after both sounds are
                // handled.
                long t0 = System.currentTimeMillis();
                String musicKey = editor.template.fullSound;
                // The full and effects sounds are handled independently, and each is skipped when
                // its key is null. A Throwable from getTemplateFile is wrapped in z3.Failure and
                // then treated as a missing file, so one failed lookup does not stop the other
                // sound.
                if (musicKey != null) {
                    Object objResult;
                    try {
                        objResult = DataCache.getCache().getTemplateFile(editor.template.id, musicKey);
                    } catch (Throwable th) {
                        objResult = new z3.Failure(th);
                    }
                    File f = (File) (objResult instanceof z3.Failure ? null : objResult);
                    if (f != null) {
                        androidx.fragment.app.e_2 track = AudioDecoder.decode(act, null, f.getPath(), 0.0, 1 + editor.template.duration, null, 96);
                        if (track != null) {
                            // A successful decode becomes the original response, and refresh()
                            // runs so the editor state picks it up; a null decode leaves the
                            // previous value in place.
                            editor.editorState.audioSettings.originalResponse = track;
                            editor.editorState.refresh();
                        }
                    }
                }
                String effectsKey = editor.template.effectsSound;
                if (effectsKey != null) {
                    Object objResult;
                    try {
                        objResult = DataCache.getCache().getTemplateFile(editor.template.id, effectsKey);
                    } catch (Throwable th) {
                        objResult = new z3.Failure(th);
                    }
                    File f = (File) (objResult instanceof z3.Failure ? null : objResult);
                    if (f != null) {
                        androidx.fragment.app.e_2 track = AudioDecoder.decode(act, null, f.getPath(), 0.0, 1 + editor.template.duration, null, 96);
                        if (track != null) {
                            // The effects track fills defaultResponse; this branch does not call
                            // refresh().
                            editor.editorState.audioSettings.defaultResponse = track;
                        }
                    }
                }
                // The log line records the elapsed time and whether each response is now present.
                StringBuilder sb = new StringBuilder();
                sb.append("template sound ready in ");
                sb.append(System.currentTimeMillis() - t0);
                sb.append(" ms (full ");
                sb.append(editor.editorState.audioSettings.originalResponse != null);
                sb.append(", effects ");
                sb.append(editor.editorState.audioSettings.defaultResponse != null);
                sb.append(')');
                Log.i("ClipForge", sb.toString());
                break;
            case 6:
                Ref.ObjectRef done2 = (Ref.ObjectRef) this.target;
                ReelActionLambda cb2 = (ReelActionLambda) this.payload;
                // Hides the sheet if one was ever stored, then always answers the callback with
                // true.
                BottomSheet sheet = (BottomSheet) done2.element;
                if (sheet != null) {
                    sheet.hide();
                }
                cb2.invoke(Boolean.TRUE);
                break;
            case 7:
                HomeScreen activity2 = (HomeScreen) this.target;
                final Template tpl = (Template) this.payload;
                // Stops the shimmer before leaving the home screen for the chosen template.
                activity2.shimmer.stop();
                activity2.activity.navigateToTemplate(tpl.templateId, tpl);
                break;
            case 8:
                HomeScreen activity3 = (HomeScreen) this.target;
                MainActivity act2 = (MainActivity) this.payload;
                // Hearts are refreshed only while this screen is the host's current one; otherwise
                // nothing is done.
                if (activity3.host.isCurrent(activity3)) {
                    ProductCardViews.refreshHearts(act2, activity3.content);
                    return Unit.INSTANCE;
                }
                break;
            case 9:
                ActiveScreen activity4 = (HomeScreen) this.target;
                DraftItem item = (DraftItem) this.payload;
                MainActivity act3 = activity4.activity;
                // A draft that fails to load (null) is ignored. Otherwise the template named in
                // the spec is loaded asynchronously, and a mode-5 ReelActionLambda holding the
                // activity and spec handles the result.
                TemplateSpec spec = DraftStore.loadDraft(act3, item.id);
                if (spec != null) {
                    Intrinsics.checkNotNullParameter(act3, "act");
                    DataCache.getCache().loadTemplateAsync(spec.name, new ReelActionLambda(5, act3, spec));
                    return Unit.INSTANCE;
                }
                break;
            case 10:
                TemplatesPage activity5 = (TemplatesPage) this.target;
                DraftItem item2 = (DraftItem) this.payload;
                // After deleting the draft, the page is rebuilt and the badges updated so the
                // removed draft no longer shows.
                DraftStore.deleteDraft(activity5.activity, item2.id);
                activity5.populatePage(2);
                activity5.updateBadges();
                break;
            case 11:
                HistoryPanel activity6 = (HistoryPanel) this.target;
                MainActivity act4 = (MainActivity) this.payload;
                if (activity6.host.isCurrent(activity6)) {
                    ProductCardViews.refreshHearts(act4, activity6.recentLayout);
                    return Unit.INSTANCE;
                }
                break;
            case 12:
                ActiveScreen activity7 = (TemplateDetailView) this.target;
                EffectGroup group = (EffectGroup) this.payload;
                MainActivity activity8 = activity7.activity;
                // Opens a TemplateScreen filtered by the group id in the second constructor
                // position.
                activity8.pushScreen(new TemplateScreen(activity8, group.id, null, null), true);
                break;
            default:
                ActiveScreen activity9 = (TemplateDetailView) this.target;
                EffectEntry entry = (EffectEntry) this.payload;
                MainActivity activity10 = activity9.activity;
                // The default mode passes the entry id in the third constructor position instead,
                // so the same screen opens on a single entry rather than a group.
                activity10.pushScreen(new TemplateScreen(activity10, null, entry.id, null), true);
                break;
        }
        return Unit.INSTANCE;
    }
}
