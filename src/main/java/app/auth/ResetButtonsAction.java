/*
 * Runs one of three no-argument actions on a shared Ref holder, chosen by kind: kinds 0 and 1
 * disable the LinearLayout held there, and any other kind stores ExportPreset.CUSTOM into it.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.widget.LinearLayout;

import app.core.ViewFactory;

import app.ui.ExportPreset;

import kotlin.jvm.functions.Function0;



/**
 * Disables the held buttons, or resets the held preset to custom.
 */
public final class ResetButtonsAction implements Function0 {
    /**
     * Kinds 0 and 1 differ only in the name reported when the holder is empty.
     */
    public final int kind;
    public final Ref.ObjectRef holder;

    public ResetButtonsAction(Ref.ObjectRef ref, int i) {
        this.kind = i;
        this.holder = ref;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Ref.ObjectRef ref = this.holder;
        switch (i) {
            case 0: {
                Object buttons = ref.element;
                // An empty holder throws UninitializedPropertyAccessException naming b for kind 0
                // or c for kind 1.
                if (buttons == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ViewFactory.setEnabled((LinearLayout) buttons, false);
                break;
            }
            case 1: {
                Object buttons = ref.element;
                if (buttons == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("c");
                    throw null;
                }
                ViewFactory.setEnabled((LinearLayout) buttons, false);
                break;
            }
            default:
                // For this kind the holder is expected to contain a preset, not a view.
                ref.element = ExportPreset.CUSTOM;
                break;
        }
        return Unit.INSTANCE;
    }
}
