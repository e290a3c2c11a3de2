/*
 * Brings the export panel's settings into line once the encoder probe has produced its map of
 * supported (Resolution, Boolean) pairs. It first stores the map, then warns and refreshes if no
 * pair has an encoder. Otherwise it greys out the true codec option when no resolution supports
 * it, drops the codec to false when the current resolution can't use it, and moves the resolution
 * to a supported one when needed. Finally it applies the chosen preset, or refreshes the rows for
 * CUSTOM. All state is read and written through the Ref holders it was given.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.audio.CodecMatch;
import app.audio.Resolution;

import com.syvivel.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class CodecStateUpdater implements Runnable {
    public final Ref.ObjectRef encoderState;
    /**
     * Keys are Pair(Resolution, Boolean); a null value means no encoder for that combination.
     */
    public final HashMap encoderMap;
    public final Ref.BooleanRef noEncoderFlag;
    public final ExportPanel owner;
    public final Ref.ObjectRef codecState;
    /**
     * Holds the current Boolean codec choice, which is the second half of each key; it is also the
     * value set on the codec selector.
     */
    public final Ref.BooleanRef disabledFlag;
    public final Ref.ObjectRef resState;
    public final Ref.ObjectRef formatState;
    public final Ref.ObjectRef bitrateState;
    public final Ref.IntRef ctxCallback;
    /**
     * Holds the resolution ChipSelector, while resState holds the selected Resolution.
     */
    public final Ref.ObjectRef resMeta;
    public final LinkedHashMap orderMap;
    public final int sizeIndex;
    public final Ref.ObjectRef fpsState;
    public final Ref.ObjectRef qualityState;
    public final LinearLayout container;
    public final ImageView preview;

    public CodecStateUpdater(Ref.ObjectRef ref, HashMap hashMap, Ref.BooleanRef boolRef, ExportPanel exportPanel, Ref.ObjectRef ref2, Ref.BooleanRef boolRef2, Ref.ObjectRef ref3, Ref.ObjectRef ref4, Ref.ObjectRef ref5, Ref.IntRef intRef, Ref.ObjectRef ref6, LinkedHashMap linkedHashMap, int i2, Ref.ObjectRef ref7, Ref.ObjectRef ref8, LinearLayout linearLayout, ImageView imageView) {
        this.encoderState = ref;
        this.encoderMap = hashMap;
        this.noEncoderFlag = boolRef;
        this.owner = exportPanel;
        this.codecState = ref2;
        this.disabledFlag = boolRef2;
        this.resState = ref3;
        this.formatState = ref4;
        this.bitrateState = ref5;
        this.ctxCallback = intRef;
        this.resMeta = ref6;
        this.orderMap = linkedHashMap;
        this.sizeIndex = i2;
        this.fpsState = ref7;
        this.qualityState = ref8;
        this.container = linearLayout;
        this.preview = imageView;
    }

    @Override
    public final void run() {
        boolean z = true;
        this.encoderState.element = this.encoderMap;
        Collection values = this.encoderMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        boolean z2 = false;
        // An empty map counts as having no encoder, since the flag starts true and only a non-null
        // value clears it.
        if (!values.isEmpty()) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                if (((CodecMatch) it.next()) != null) {
                    z = false;
                    break;
                }
            }
        }
        this.noEncoderFlag.element = z;
        if (this.noEncoderFlag.element) {
            MainActivity.showMessage(this.owner.activity, "No video encoder found on this phone", 2, 4);
            // Returns before touching the selectors, so they keep their current values.
            ExportPanel.refreshRows(this.bitrateState, this.resState, this.ctxCallback, this.disabledFlag, this.resMeta, this.encoderState, this.orderMap, this.formatState, this.owner, this.sizeIndex, this.fpsState);
            return;
        }
        // True when at least one resolution has an encoder for the true codec option.
        for (Resolution resolution : Resolution.values()) {
            if (this.encoderMap.get(new Pair(resolution, Boolean.TRUE)) != null) {
                z2 = true;
                break;
            }
        }
        List disabled;
        ChipSelector chipSelector = (ChipSelector) this.codecState.element;
        // Throws if the selector ref has not been filled yet, so the panel must build its
        // selectors before this runs.
        if (chipSelector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codecSeg");
            throw null;
        }
        if (z2) {
            disabled = EmptyList.INSTANCE;
        } else {
            disabled = CollectionsKt.listOf(Boolean.TRUE);
        }
        chipSelector.setDisabled(disabled);
        if (!z2) {
            ChipSelector chipSelector2 = (ChipSelector) this.codecState.element;
            if (chipSelector2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codecSeg");
                throw null;
            }
            chipSelector2.updateSubtitle(Boolean.TRUE, "Not on this phone");
        }
        // Example: the codec is true, resolution R is selected, and there is no encoder for (R,
        // true). The codec falls back to false and the selector follows.
        if (this.disabledFlag.element && this.encoderMap.get(new Pair(this.resState.element, Boolean.TRUE)) == null) {
            this.disabledFlag.element = false;
            ChipSelector chipSelector3 = (ChipSelector) this.codecState.element;
            if (chipSelector3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codecSeg");
                throw null;
            }
            chipSelector3.setValue(Boolean.FALSE);
        }
        // This check runs after the codec fallback, so the lookup uses the codec value as it may
        // have just changed.
        if (this.encoderMap.get(new Pair(this.resState.element, this.disabledFlag.element)) == null) {
            List arrayList = new ArrayList();
            for (Resolution resolution2 : Resolution.values()) {
                if (this.encoderMap.get(new Pair(resolution2, this.disabledFlag.element)) != null) {
                    arrayList.add(resolution2);
                }
            }
            // Last supported resolution not above the current one, else the first supported one.
            ListIterator listIterator = arrayList.listIterator(arrayList.size());
            Object obj = null;
            while (listIterator.hasPrevious()) {
                Object previous = listIterator.previous();
                if (((Resolution) previous).ordinal() <= ((Resolution) this.resState.element).ordinal()) {
                    obj = previous;
                    break;
                }
            }
            // Example: with the supported list [R0, R2] and R1 current, R0 is picked. With R0
            // current and the list [R1, R3], nothing is at or below R0, so R1 is used.
            Resolution resolution3 = (Resolution) obj;
            if (resolution3 == null) {
                resolution3 = (Resolution) CollectionsKt.firstOrNull(arrayList);
            }
            // If no resolution supports the codec at all, the list is empty and the resolution
            // stays unchanged.
            if (resolution3 != null) {
                this.resState.element = resolution3;
                ChipSelector chipSelector4 = (ChipSelector) this.resMeta.element;
                if (chipSelector4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resSeg");
                    throw null;
                }
                chipSelector4.setValue(resolution3);
            }
        }
        Object obj2 = this.formatState.element;
        // Presets go through applyPreset. Only CUSTOM refreshes the rows directly, leaving the
        // user's own values in place.
        if (obj2 != ExportPreset.CUSTOM) {
            ExportPanel.applyPreset(this.sizeIndex, this.preview, this.container, this.orderMap, (ExportPreset) obj2, this.owner, this.disabledFlag, this.ctxCallback, this.formatState, this.encoderState, this.resState, this.fpsState, this.resMeta, this.qualityState, this.bitrateState, this.codecState);
            return;
        }
        ExportPanel.refreshRows(this.bitrateState, this.resState, this.ctxCallback, this.disabledFlag, this.resMeta, this.encoderState, this.orderMap, this.formatState, this.owner, this.sizeIndex, this.fpsState);
    }
}
