package app.auth;

import kotlin.jvm.internal.Intrinsics;
import android.widget.LinearLayout;

import app.core.ViewFactory;

import app.ui.ExportPreset;

import kotlin.jvm.functions.Function0;

import l4.ObjectRef;

import z3.Unit;

/**
 * Disables the held buttons, or resets the held preset to custom.
 */
public final class ResetButtonsAction implements Function0 {
    public final int kind;
    public final ObjectRef holder;

    /**
     * Kinds 0 and 1 both disable the buttons and differ only in the name reported when the holder
     * is empty. Any other kind writes CUSTOM, so the holder must then accept an ExportPreset.
     */
    public ResetButtonsAction(ObjectRef ref, int i) {
        this.kind = i;
        this.holder = ref;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ObjectRef ref = this.holder;
        switch (i) {
            case 0: {
                Object buttons = ref.d;
                // Throws if the buttons were never stored.
                if (buttons == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ViewFactory.setEnabled((LinearLayout) buttons, false);
                break;
            }
            case 1: {
                Object buttons = ref.d;
                if (buttons == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("c");
                    throw null;
                }
                ViewFactory.setEnabled((LinearLayout) buttons, false);
                break;
            }
            default:
                ref.d = ExportPreset.CUSTOM;
                break;
        }
        return Unit.INSTANCE;
    }
}
