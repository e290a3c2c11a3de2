/*
 * Four two-argument callbacks chosen by mode. Modes 0 and 1 turn an activity result into a list of
 * URIs or a single URI, taking persistable read permission for each one first. Mode 2 compares two
 * positions by the doubles they point to. The default mode sets an impulse response's gain and
 * tells the slot manager the audio changed.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.syvivel.app.MainActivity;

import app.cache.SlotManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio.ImpulseResponse;

import app.ui.SlotPanelController;

public final class ActivityResultHandler implements Function2 {
    public final int mode;
    public final Object first;
    public final Object second;

    public ActivityResultHandler(int i, Object obj, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Mode 1 constructor. Unlike the general constructor, it stores the activity in second and the
     * ActionHandler that receives the picked URI in first.
     */
    public ActivityResultHandler(MainActivity mainActivity, ActionHandler actionHandler) {
        this.mode = 1;
        this.second = mainActivity;
        this.first = actionHandler;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                kotlin.jvm.functions.Function1 resultCallback = (kotlin.jvm.functions.Function1) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                int intValue = ((Number) obj).intValue();
                Intent intent = (Intent) obj2;
                int i = MainActivity.initialValue;
                // -1 is Activity.RESULT_OK. A cancelled result or a missing intent skips the
                // callback entirely.
                if (intValue == -1 && intent != null) {
                    mainActivity.getClass();
                    ArrayList arrayList = new ArrayList();
                    // Multi-select pickers return their items in ClipData. The single data URI is
                    // used only when ClipData yielded nothing, so the same URI is not added twice.
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        int itemCount = clipData.getItemCount();
                        for (int i2 = 0; i2 < itemCount; i2++) {
                            arrayList.add(clipData.getItemAt(i2).getUri());
                        }
                    }
                    if (arrayList.isEmpty()) {
                        Uri data = intent.getData();
                        if (data != null) {
                            arrayList.add(data);
                        }
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Uri uri = (Uri) it.next();
                        try {
                            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION. Failures are swallowed, so
                            // a URI whose permission can't be kept still reaches the callback.
                            mainActivity.getContentResolver().takePersistableUriPermission(uri, 1);
                        } catch (Throwable unused) {
                        }
                    }
                    // The callback can receive an empty list when the intent carried neither clip
                    // data nor a data URI.
                    resultCallback.invoke(arrayList);
                }
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.second;
                ActionHandler actionHandler = (ActionHandler) this.first;
                int intValue2 = ((Integer) obj).intValue();
                Intent intent2 = (Intent) obj2;
                int i3 = MainActivity.initialValue;
                // Mode 1 needs both a data URI and RESULT_OK. If persisting the permission fails,
                // that is ignored and the URI is still forwarded.
                if (intent2 != null) {
                    Uri data2 = intent2.getData();
                    if (data2 != null && intValue2 == -1) {
                        mainActivity2.getClass();
                        try {
                            mainActivity2.getContentResolver().takePersistableUriPermission(data2, 1);
                        } catch (Throwable unused2) {
                        }
                        actionHandler.invoke(data2);
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // Mode 2 is a comparator over positions: each Integer indexes the list in the ref,
                // and that entry in turn indexes the double array. Example: with list [2, 0] and
                // values {5.0, 1.0, 3.0}, comparing 0 with 1 weighs values[2]=3.0 against
                // values[0]=5.0 and returns -1.
                double[] dArr = (double[]) this.first;
                Ref.ObjectRef ref = (Ref.ObjectRef) this.second;
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                ArrayList arrayList2 = (ArrayList) ref.element;
                Intrinsics.checkNotNull(num);
                Object obj3 = arrayList2.get(num.intValue());
                Intrinsics.checkNotNullExpressionValue(obj3, "get(...)");
                double d = dArr[((Number) obj3).intValue()];
                ArrayList arrayList3 = (ArrayList) ref.element;
                Intrinsics.checkNotNull(num2);
                Object obj4 = arrayList3.get(num2.intValue());
                Intrinsics.checkNotNullExpressionValue(obj4, "get(...)");
                // Double.compare puts NaN above every number and -0.0 below 0.0, so the order
                // stays total even for those values.
                int compare = Double.compare(d, dArr[((Number) obj4).intValue()]);
                // Equal values keep their original order.
                return compare == 0 ? num.intValue() - num2.intValue() : compare;
            // The gain is written into the impulse response before the slot manager is notified,
            // so whatever the notification triggers sees the new value.
            default:
                ((ImpulseResponse) this.first).gain = ((Double) obj).doubleValue();
                ((SlotPanelController) this.second).slotManager.onAudioChanged();
                return Unit.INSTANCE;
        }
    }
}
