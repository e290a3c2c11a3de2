/*
 * Two Function0 callbacks chosen by mode. Mode 0 removes a closed bottom sheet from the activity's
 * sheet stack and then runs an optional follow-up action. Any other mode pushes a TemplateScreen
 * for a category and clip path.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import com.syvivel.app.MainActivity;

import app.cache.ClipEntry;
import app.cache.EffectGroup;

import java.util.ArrayList;

import app.ui.BottomSheet;
import app.ui.TemplateDetailView;
import app.ui.TemplateScreen;

public final class ActionRunner implements Function0 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionRunner(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // Function0
    public final Object invoke() {
        Unit unit;
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.first;
                Ref.ObjectRef ref = (Ref.ObjectRef) this.second;
                Function0 action0 = (Function0) this.third;
                ArrayList sheetStack = mainActivity.sheetStack;
                // The sheet reference must be filled before this runs. A null element throws the
                // uninitialized-property exception under the name "sh".
                Object sheet = ref.element;
                if (sheet == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sh");
                    throw null;
                }
                // The sheet is removed before the follow-up runs, so the follow-up already sees a
                // stack without this sheet. A null follow-up is simply skipped.
                sheetStack.remove((BottomSheet) sheet);
                if (action0 != null) {
                    action0.invoke();
                }
                unit = Unit.INSTANCE;
                return unit;
            default:
                ActiveScreen activeScreen = (TemplateDetailView) this.first;
                MainActivity mainActivity2 = activeScreen.activity;
                // The category id comes from second and the clip path from third. The screen's
                // third argument is always null here.
                mainActivity2.pushScreen(new TemplateScreen(mainActivity2, ((EffectGroup) this.second).categoryId, null, ((ClipEntry) this.third).path), true);
                unit = Unit.INSTANCE;
                return unit;
        }
    }
}
