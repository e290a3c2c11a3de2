/*
 * Takes a Boolean result and, when it is true and AuthApi reports the unlock code as unlocked,
 * hides the held sheet and calls onDone with false. The two kinds do the same thing, except that
 * kind 1 also needs a non-null unlock code before it asks AuthApi. The constructors differ only in
 * argument order and in the kind they set.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import com.syvivel.app.MainActivity;

import app.ui.BottomSheet;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;



/**
 * Closes the sheet and reports back once the code is unlocked.
 */
public final class PermissionResultLambda implements Function1 {
    /**
     * 1 comes from the (String, MainActivity, ...) constructor and 0 from the (MainActivity,
     * String, ...) one.
     */
    public final int kind;
    public final MainActivity activity;
    public final String unlockCode;
    /**
     * Holds the sheet, which may still be null when the result arrives; then nothing is hidden,
     * but onDone still runs.
     */
    public final Ref.ObjectRef state;
    public final ReelActionLambda onDone;

    public PermissionResultLambda(String str, MainActivity mainActivity, Ref.ObjectRef ref, ReelActionLambda reelActionLambda) {
        this.kind = 1;
        this.unlockCode = str;
        this.activity = mainActivity;
        this.state = ref;
        this.onDone = reelActionLambda;
    }

    public PermissionResultLambda(MainActivity mainActivity, String str, Ref.ObjectRef ref, ReelActionLambda reelActionLambda) {
        this.kind = 0;
        this.activity = mainActivity;
        this.unlockCode = str;
        this.state = ref;
        this.onDone = reelActionLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a non-null Boolean, because unboxing null throws.
                boolean granted = ((Boolean) obj).booleanValue();
                if (granted) {
                    MainActivity mainActivity = this.activity;
                    String str = this.unlockCode;
                    ExecutorService executorService = AuthApi.executor;
                    if (AuthApi.isUnlocked(mainActivity, str)) {
                        BottomSheet bottomSheet = (BottomSheet) this.state.element;
                        if (bottomSheet != null) {
                            bottomSheet.hide();
                        }
                        this.onDone.invoke(Boolean.FALSE);
                    }
                }
                return Unit.INSTANCE;
            default:
                granted = ((Boolean) obj).booleanValue();
                // A null code skips the check entirely, so the sheet stays open and onDone is not
                // called.
                if (granted && this.unlockCode != null) {
                    ExecutorService executorService2 = AuthApi.executor;
                    if (AuthApi.isUnlocked(this.activity, this.unlockCode)) {
                        BottomSheet bottomSheet2 = (BottomSheet) this.state.element;
                        if (bottomSheet2 != null) {
                            bottomSheet2.hide();
                        }
                        this.onDone.invoke(Boolean.FALSE);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
