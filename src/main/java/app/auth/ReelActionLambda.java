/*
 * Bundles nine unrelated single-argument callbacks into one Function1, chosen by kind, that work
 * on two untyped captured values, first and second. The cases store an error and continue a plan
 * check, pass on only the first Boolean, re-enable the pay row with a status text, add picked
 * clips, export again with one extra flag, reopen an editor from a Result, share a saved video,
 * swap a panel for a button, and refresh a detail view's template. Each case casts first, second
 * and the argument to its own types, so the values given with a kind must match them.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.audio.ExportSettings;

import app.cache.EffectTemplate;
import app.cache.Template;
import app.cache.TemplateSpec;

import app.core.ViewFactory;

import app.ui.ExportPanel;
import app.ui.PurchaseSheet;
import app.ui.TemplateDetailView;
import app.ui.TemplateEditor;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;


import z3.Failure;
import z3.Result;

/**
 * One-argument callback whose behaviour is picked by {@code kind}.
 */
public final class ReelActionLambda implements Function1 {
    /**
     * 0 to 7 select their own cases; any other value falls through to the template lookup in
     * default.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * General constructor; the values passed must match the casts that invoke makes for that kind.
     */
    public ReelActionLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 7 constructor; it stores the panel as second and the button holder as first, the
     * reverse of the argument order.
     */
    public ReelActionLambda(LinearLayout panel, Ref.ObjectRef buttonRef) {
        this.kind = 7;
        this.second = panel;
        this.first = buttonRef;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Ref.ObjectRef errorRef = (Ref.ObjectRef) this.first;
                PlanCheckAction planCheckAction = (PlanCheckAction) this.second;
                // The error, which may be null, is stored before planCheckAction runs, so that
                // action can read it from the shared ref.
                errorRef.element = (Throwable) obj;
                planCheckAction.invoke();
                break;
            }
            case 1: {
                Ref.BooleanRef boolRef = (Ref.BooleanRef) this.first;
                Function1 callback = (Function1) this.second;
                Boolean bool = (Boolean) obj;
                // Unboxing only makes a null argument throw here; the value itself is used below.
                bool.booleanValue();
                // Forwards only the first result.
                if (!boolRef.element) {
                    boolRef.element = true;
                    callback.invoke(bool);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Ref.ObjectRef payRef = (Ref.ObjectRef) this.first;
                TextView statusView = (TextView) this.second;
                String message = (String) obj;
                Intrinsics.checkNotNullParameter(message, "m");
                Object pay = payRef.element;
                // An empty holder throws UninitializedPropertyAccessException naming pay, not a
                // plain NullPointerException.
                if (pay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pay");
                    throw null;
                }
                ViewFactory.setEnabled((LinearLayout) pay, true);
                PurchaseSheet.showStatus(statusView, message, true);
                break;
            }
            case 3: {
                TemplateEditor editor = (TemplateEditor) this.first;
                String target = (String) this.second;
                Collection collection = (List) obj;
                Intrinsics.checkNotNullParameter(collection, "uris");
                // An empty list is ignored and never reaches addPickedClips.
                if (!collection.isEmpty()) {
                    TemplateEditor.addPickedClips(editor, a4.k_2.H(collection, 1), target, 4);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                TemplateEditor editor = (TemplateEditor) this.first;
                ExportSettings settings = (ExportSettings) this.second;
                boolean enabled = (Boolean) obj;
                // Copies every field of the captured settings except the last, which is replaced
                // by the Boolean argument; for example, settings ending in false with an argument
                // of true export again with true.
                editor.exportWithSettings(new ExportSettings(settings.resolution, settings.fps, settings.quality, settings.hasAudio, enabled));
                break;
            }
            case 5: {
                MainActivity activity = (MainActivity) this.first;
                TemplateSpec spec = (TemplateSpec) this.second;
                Object value = ((Result) obj).value;
                // On success the value is the EffectTemplate, and a new editor for it is pushed
                // with false as the second argument.
                if (!(value instanceof Failure)) {
                    EffectTemplate effectTemplate = (EffectTemplate) value;
                    activity.pushScreen(new TemplateEditor(activity, effectTemplate, spec), false);
                }
                // On success exceptionOf is expected to give null, so only a failure shows the
                // message.
                Throwable error = Result.exceptionOf(value);
                if (error != null) {
                    MainActivity.showMessage(activity, "Couldn't reopen your edit: " + error.getMessage(), 2, 4);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                ExportPanel panel = (ExportPanel) this.first;
                String packageName = (String) this.second;
                Uri uri = (Uri) obj;
                // A null uri skips sharing without any message; a message appears only when
                // shareVideo could not start an activity, and its text depends on whether a
                // package was named.
                if (uri != null && !GallerySaver.shareVideo(panel.context, uri, packageName)) {
                    MainActivity.showMessage(panel.activity,
                            packageName != null ? "Instagram couldn't open the video" : "Couldn't open the share sheet", 2, 4);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                View panel = (LinearLayout) this.second;
                Ref.ObjectRef buttonRef = (Ref.ObjectRef) this.first;
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // 0 is View.VISIBLE and 8 is View.GONE, so the panel is shown and then the held
                // button is hidden.
                panel.setVisibility(0);
                Object button = buttonRef.element;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btn");
                    throw null;
                }
                ((LinearLayout) button).setVisibility(8);
                break;
            }
            default: {
                TemplateDetailView detailView = (TemplateDetailView) this.first;
                ImageView imageView = (ImageView) this.second;
                Object value = ((Result) obj).value;
                // A failed result, or no template whose id equals templateId, leaves template unchanged. The
                // first match wins.
                boolean failed = value instanceof Failure;
                Object match = null;
                // On failure the iterable is null, so the search and the binding are both skipped.
                Iterable iterable = (List) (failed ? null : value);
                if (iterable != null) {
                    for (Object item : iterable) {
                        if (Intrinsics.areEqual(((Template) item).templateId, detailView.templateId)) {
                            match = item;
                            break;
                        }
                    }
                    Template template = (Template) match;
                    if (template != null) {
                        // The field is set first, so bindTemplate receives the same template the
                        // view now holds.
                        detailView.template = template;
                        detailView.bindTemplate(template, imageView);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        // Cases that break instead of returning reach this shared return.
        return Unit.INSTANCE;
    }
}
