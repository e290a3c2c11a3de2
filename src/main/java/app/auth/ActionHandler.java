/*
 * Packs eight unrelated callbacks into one Function1: the mode set at construction picks a branch
 * of invoke, and the three Object fields hold that branch's captured values, which are cast back
 * on every call. The argument to invoke depends on the mode: a clicked View for modes 0 and 6 and
 * the default, a Boolean for 1, a z3.Result for 2 and 4, a Double for 3, a Throwable for 5, and a
 * Uri for 7. Callers must fill first, second and third with the types the chosen branch casts to.
 * Otherwise invoke fails with ClassCastException.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.analysis.DecayTask;
import app.analysis.TrackState;

import com.syvivel.app.MainActivity;

import app.cache.HttpCache;
import app.cache.Item;
import app.cache.SlotManager;
import app.cache.Template;
import app.cache.QrFreeCache;
import app.cache.TimelineItem;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.audio.ExportSettings;

import app.anim.ExportCallback;

import app.ui.AppColors;
import app.ui.BottomSheet;
import app.ui.SlotPanelController;
import app.ui.TemplateEditor;
import app.ui.VideoTextureView;

import app.core.LayoutFactoryKt;
import app.core.PremiumPlanChecker;

public final class ActionHandler implements Function1 {
    /**
     * Picks the branch of invoke. Values 0 to 7 each have their own case, and any other value
     * falls to the default branch, which handles a tap on a timeline item.
     */
    public final int mode;
    /**
     * first, second and third get their types only from the branch that reads them. The casts at
     * the head of each case show what each mode expects.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Shortcut for mode 1, the premium gate: first is the activity, second the chosen template,
     * and third the callback passed on to the plan check.
     */
    public ActionHandler(MainActivity mainActivity, Template template, ReelActionLambda messages) {
        this.mode = 1;
        ExecutorService executorService = QrFreeCache.ioExecutor;
        this.first = mainActivity;
        this.second = template;
        this.third = messages;
    }

    /**
     * The three captured values come first and the mode comes last in the argument order.
     */
    public ActionHandler(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Every branch returns Unit.INSTANCE, so the return value carries no data.
     */
    @Override // Function1
    public final Object invoke(Object obj) {
        Unit unit;
        int i = this.mode;
        Object obj2 = this.third;
        Object obj3 = this.second;
        // obj4 starts null, so in mode 2 a search with no hit leaves it null, and in mode 4 a
        // failed result does the same.
        Object obj4 = null;
        Object obj5 = this.first;
        switch (i) {
            case 0:
                // In mode 0, first is a flag that may be shared with other holders, second a
                // reference to a sheet that may still be null, and third the action to run.
                Ref.BooleanRef boolRef = (Ref.BooleanRef) obj5;
                Ref.ObjectRef ref = (Ref.ObjectRef) obj3;
                Function0 action0 = (Function0) obj2;
                View view = (View) obj;
                int i2 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(view, "it");
                // Runs the action only on the first click.
                if (!boolRef.element) {
                    // The flag is set before the hide and the action, so a second tap that arrives
                    // while the action runs finds it true and does nothing.
                    boolRef.element = true;
                    // The sheet is hidden before the action runs. If the reference is still null,
                    // the hide is skipped and the action runs anyway.
                    BottomSheet bottomSheet2 = (BottomSheet) ref.element;
                    if (bottomSheet2 != null) {
                        bottomSheet2.hide();
                    }
                    action0.invoke();
                }
                unit = Unit.INSTANCE;
                return unit;
            case 1:
                ExecutorService executorService = QrFreeCache.ioExecutor;
                MainActivity mainActivity = (MainActivity) obj5;
                Template template = (Template) obj3;
                ReelActionLambda messages = (ReelActionLambda) obj2;
                // Only a true argument together with a template missing from the free set
                // dismisses every sheet and starts the premium check. A false argument, or a free
                // template, does nothing.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                if (booleanValue && !QrFreeCache.isFree(mainActivity, template.templateId)) {
                    mainActivity.dismissAllSheets();
                    PremiumPlanChecker.startPremiumCheck(mainActivity, template, messages);
                }
                unit = Unit.INSTANCE;
                return unit;
            case 2:
                MainClickHandler mainClickHandler = (MainClickHandler) obj5;
                HttpCache httpCache = (HttpCache) obj3;
                String str = (String) obj2;
                z3.Result result = (z3.Result) obj;
                // Mode 2 looks for the first template whose aspect equals the string in third. A
                // z3.Failure value is treated like an absent list, which leaves match null.
                Object obj6 = result.value;
                Template match = null;
                if (obj6 instanceof z3.Failure) {
                    obj6 = null;
                }
                List list = (List) obj6;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            // Intrinsics.areEqual accepts nulls on both sides, so a template with
                            // a null aspect matches only when the searched string is also null.
                            if (Intrinsics.areEqual(((Template) next).aspect, str)) {
                                obj4 = next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    match = (Template) obj4;
                }
                // A match hands its templateId straight to the click handler. Without one, a task
                // carrying the cache, the same string and the same handler goes to the cache's
                // executor instead.
                if (match != null) {
                    mainClickHandler.invoke(match.templateId);
                } else {
                    httpCache.executor.execute(new androidx.emoji2.text.l_2(httpCache, str, mainClickHandler, 4));
                }
                unit = Unit.INSTANCE;
                return unit;
            case 3:
                // Mode 3 unboxes the Double and posts a DecayTask to the engine's main handler.
                // The track update therefore runs on that handler's thread, not the caller's.
                app.analysis.SlotManager audioEngine = (app.analysis.SlotManager) obj5;
                audioEngine.mainHandler.post(new DecayTask(audioEngine, (String) obj3, (TrackState) obj2, ((Double) obj).doubleValue()));
                unit = Unit.INSTANCE;
                return unit;
            case 4:
                ExportCallback exportCallback = (ExportCallback) obj5;
                View view2 = (View) obj3;
                FrameLayout frameLayout = (FrameLayout) obj2;
                // Mode 4 expects a z3.Result holding a File. A failure, or a null file, skips the
                // whole video swap.
                Object value = ((z3.Result) obj).value;
                if (!(value instanceof z3.Failure)) {
                    obj4 = value;
                }
                File file = (File) obj4;
                if (file != null) {
                    View anchor = (View) exportCallback.anchor;
                    VideoTextureView videoTextureView = (VideoTextureView) exportCallback.videoView;
                    // The video moves only if the callback's anchor is still the very view
                    // captured in second and its enabled check returns true. A result that arrives
                    // after the anchor changed is therefore dropped.
                    if (anchor == view2 && ((Boolean) ((kotlin.jvm.functions.Function0) exportCallback.enabledCheck).invoke()).booleanValue()) {
                        ViewParent parent = videoTextureView.getParent();
                        ViewGroup viewGroup = null;
                        if (parent instanceof ViewGroup) {
                            viewGroup = (ViewGroup) parent;
                        }
                        // A View can have only one parent, and addView throws
                        // IllegalStateException for a child that already has one. The video is
                        // therefore detached from its old ViewGroup first.
                        if (viewGroup != null) {
                            viewGroup.removeView(videoTextureView);
                        }
                        // Index 1 inserts the video after the frame's first child, so it draws
                        // above that child.
                        frameLayout.addView(videoTextureView, 1, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                        videoTextureView.setVideo(file);
                    }
                }
                unit = Unit.INSTANCE;
                return unit;
            case 5:
                TemplateEditor templateEditor = (TemplateEditor) obj5;
                Template template2 = (Template) obj3;
                ExportSettings exportSettings = (ExportSettings) obj2;
                // Mode 5 ignores the Throwable it receives. It exports only when the template's
                // aspect is unlocked and this editor is still the current screen, so a late call
                // after the user navigated away does nothing.
                Throwable th = (Throwable) obj;
                ExecutorService executorService2 = AuthApi.executor;
                MainActivity mainActivity2 = templateEditor.hostActivity;
                if (AuthApi.isUnlocked(mainActivity2, template2.aspect) && mainActivity2.currentScreen() == templateEditor) {
                    mainActivity2.dismissAllSheets();
                    templateEditor.exportWithSettings(exportSettings);
                }
                unit = Unit.INSTANCE;
                return unit;
            case 6:
                SlotPanelController slotPanelController = (SlotPanelController) obj5;
                Item item = (Item) obj3;
                EditText editText = (EditText) obj2;
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // Passing null removes the item's text override, and writing item.text back into
                // the field keeps the visible text in step with the slot.
                slotPanelController.slotManager.setTextOverride(item.id, null);
                editText.setText(item.text);
                unit = Unit.INSTANCE;
                return unit;
            case 7:
                LinearLayout linearLayout = (LinearLayout) obj5;
                SlotPanelController slotPanelController2 = (SlotPanelController) obj3;
                Function0 action02 = (Function0) obj2;
                Uri uri = (Uri) obj;
                Intrinsics.checkNotNullParameter(uri, "uri");
                // The container's contents are replaced by a row holding an indeterminate spinner
                // and a status label. The song is then read on the controller's worker, and the
                // action in third goes along to that task.
                linearLayout.removeAllViews();
                MainActivity mainActivity3 = slotPanelController2.activity;
                ViewGroup createHorizontalLayoutDefaults = LayoutFactoryKt.createHorizontalLayoutDefaults(mainActivity3, LayoutFactoryKt.contextDpToPxInt(mainActivity3, 10), 2);
                ProgressBar progressBar = new ProgressBar(mainActivity3);
                progressBar.setIndeterminate(true);
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(-10742));
                createHorizontalLayoutDefaults.addView(progressBar, LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPxInt(mainActivity3, 20), LayoutFactoryKt.contextDpToPx(mainActivity3, 20), 0, 0, 0, 0, 252));
                createHorizontalLayoutDefaults.addView(LayoutFactoryKt.createStyledTextViewDefaults(slotPanelController2.activity, "Reading the song…", 14.0f, AppColors.colorIconGray(), null, 0, 56));
                linearLayout.addView(createHorizontalLayoutDefaults);
                slotPanelController2.worker.execute(new androidx.emoji2.text.l_2(slotPanelController2, uri, action02, 9));
                unit = Unit.INSTANCE;
                return unit;
            default:
                LinearLayout linearLayout2 = (LinearLayout) obj5;
                SlotPanelController slotPanelController3 = (SlotPanelController) obj3;
                TimelineItem timelineItem = (TimelineItem) obj2;
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // Gives haptic feedback on the row, then asks the editor's importer to prioritize
                // this timeline item's id, passing true.
                LayoutFactoryKt.performHaptic(linearLayout2);
                slotPanelController3.editor.importer.prioritize(timelineItem.id, true);
                unit = Unit.INSTANCE;
                return unit;
        }
    }
}
