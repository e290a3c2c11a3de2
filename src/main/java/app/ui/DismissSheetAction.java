package app.ui;

import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A click callback that hides a bottom sheet: kind 1 reads the sheet from a holder filled once
 * showSheet returns (the confirm dialog's Cancel), any other kind holds the sheet itself (the
 * sheet's own X button).
 */
public final class DismissSheetAction implements Function1 {
    public final int kind;
    public final Object target;

    public DismissSheetAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object view) {
        BottomSheet sheet = kind == 1 ? (BottomSheet) ((Ref.ObjectRef) target).element : (BottomSheet) target;
        // The holder is still empty only if the click beat showSheet's return; nothing is showing
        // then.
        if (sheet != null) {
            sheet.hide();
        }
        return Unit.INSTANCE;
    }
}
