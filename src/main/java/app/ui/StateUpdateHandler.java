/*
 * Handles the export panel's option changes. Each instance handles one kind of value: kind 0 takes
 * the Boolean flag, kind 1 a Resolution and kind 2 a QualityLevel. Invoke stores the value into a
 * shared Ref, runs the tracker callback, and then calls ExportPanel.refreshRows with the shared
 * Refs, map, panel and mode. The Refs are shared holders, so a value written by one instance is
 * seen by every other instance and by the panel. The three constructors take the same kinds of
 * arguments in different orders, and each order must match the argument order used for its kind in
 * invoke.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashMap;

import app.audio.QualityLevel;
import app.audio.Resolution;
import app.auth.ResetButtonsAction;

/**
 * Export option callback: stores the chosen value, resets the buttons and
 * rebuilds the panel's options.
 */
public final class StateUpdateHandler implements Function1 {
    /**
     * Set by the constructor and not by n: the first constructor gives 0, the second 1 and the
     * third 2.
     */
    public final int kind;
    /**
     * The Boolean option written by kind 0; every kind passes it fourth to refreshRows.
     */
    public final Ref.BooleanRef flag;
    public final ResetButtonsAction tracker;
    /**
     * The holder written by kinds 1 and 2, given the new Resolution or QualityLevel.
     */
    public final Ref.ObjectRef ref;
    public final Ref.ObjectRef otherRef;
    public final Ref.IntRef onChange;
    public final Ref.ObjectRef refI;
    public final Ref.ObjectRef refJ;
    public final LinkedHashMap cache;
    public final Ref.ObjectRef refL;
    public final ExportPanel owner;
    /**
     * The constructor's n argument, passed unchanged to refreshRows.
     */
    public final int mode;
    public final Ref.ObjectRef refO;

    public StateUpdateHandler(Ref.BooleanRef refBoolean,
                              ResetButtonsAction albumsController,
                              Ref.ObjectRef ref,
                              Ref.ObjectRef ref2,
                              Ref.IntRef intRef,
                              Ref.ObjectRef ref3,
                              Ref.ObjectRef ref4,
                              LinkedHashMap linkedHashMap,
                              Ref.ObjectRef ref5,
                              ExportPanel exportPanelBuilder,
                              int n,
                              Ref.ObjectRef ref6) {
        // n is stored as mode, so this constructor always builds kind 0, whatever n is.
        this.kind = 0;
        this.flag = refBoolean;
        this.tracker = albumsController;
        this.ref = ref;
        this.otherRef = ref2;
        this.onChange = intRef;
        this.refI = ref3;
        this.refJ = ref4;
        this.cache = linkedHashMap;
        this.refL = ref5;
        this.owner = exportPanelBuilder;
        this.mode = n;
        this.refO = ref6;
    }

    public StateUpdateHandler(Ref.ObjectRef ref,
                              ResetButtonsAction albumsController,
                              Ref.ObjectRef ref2,
                              Ref.IntRef intRef,
                              Ref.BooleanRef refBoolean,
                              Ref.ObjectRef ref3,
                              Ref.ObjectRef ref4,
                              LinkedHashMap linkedHashMap,
                              Ref.ObjectRef ref5,
                              ExportPanel exportPanelBuilder,
                              int n,
                              Ref.ObjectRef ref6) {
        // Kind 1 here takes the BooleanRef fifth instead of first, and the IntRef fourth.
        this.kind = 1;
        this.ref = ref;
        this.tracker = albumsController;
        this.otherRef = ref2;
        this.onChange = intRef;
        this.flag = refBoolean;
        this.refI = ref3;
        this.refJ = ref4;
        this.cache = linkedHashMap;
        this.refL = ref5;
        this.owner = exportPanelBuilder;
        this.mode = n;
        this.refO = ref6;
    }

    public StateUpdateHandler(Ref.ObjectRef ref,
                              ResetButtonsAction albumsController,
                              Ref.ObjectRef ref2,
                              Ref.ObjectRef ref3,
                              Ref.IntRef intRef,
                              Ref.BooleanRef refBoolean,
                              Ref.ObjectRef ref4,
                              Ref.ObjectRef ref5,
                              LinkedHashMap linkedHashMap,
                              Ref.ObjectRef ref6,
                              ExportPanel exportPanelBuilder,
                              int n) {
        // In this constructor the map comes ninth and the last ObjectRef before the panel becomes
        // refO; n is the final argument.
        this.kind = 2;
        this.ref = ref;
        this.tracker = albumsController;
        this.otherRef = ref2;
        this.refI = ref3;
        this.onChange = intRef;
        this.flag = refBoolean;
        this.refJ = ref4;
        this.refL = ref5;
        this.cache = linkedHashMap;
        this.refO = ref6;
        this.owner = exportPanelBuilder;
        this.mode = n;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 2: {
                QualityLevel quality = (QualityLevel) object;
                // Throws if the value is null, so a cleared option never reaches the Ref.
                Intrinsics.checkNotNullParameter(quality, "it");
                this.ref.element = quality;
                this.tracker.invoke();
                // The updated quality Ref is passed last, and refI moves to second place. Passing
                // Ref.ObjectRef instead of the plain value lets refreshRows read the current
                // choice.
                ExportPanel.refreshRows(this.otherRef, this.refI,
                        this.onChange, this.flag, this.refJ, this.refL,
                        this.cache, this.refO, this.owner, this.mode, this.ref);
                break;
            }
            case 1: {
                Resolution resolution = (Resolution) object;
                Intrinsics.checkNotNullParameter(resolution, "it");
                // For example, choosing R720 sets ref.element to R720, runs the tracker, and then
                // passes ref second to refreshRows below.
                this.ref.element = resolution;
                this.tracker.invoke();
                ExportPanel.refreshRows(this.otherRef, this.ref,
                        this.onChange, this.flag, this.refI, this.refJ,
                        this.cache, this.refL, this.owner, this.mode, this.refO);
                break;
            }
            default: {
                // Unboxing a null value throws, so kind 0 must always be invoked with a non-null
                // Boolean.
                boolean bl = (Boolean) object;
                this.flag.element = bl;
                this.tracker.invoke();
                // For kind 0, ref and otherRef take the first two places, and flag, already
                // updated, stays fourth.
                ExportPanel.refreshRows(this.ref, this.otherRef,
                        this.onChange, this.flag, this.refI, this.refJ,
                        this.cache, this.refL, this.owner, this.mode, this.refO);
            }
        }
        return Unit.INSTANCE;
    }
}
