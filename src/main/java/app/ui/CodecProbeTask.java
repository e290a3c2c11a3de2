/*
 * Looks up a video encoder for every resolution in both AVC and HEVC, then hands the results to a
 * CodecStateUpdater on the UI thread. The Ref holders, result map, count, layout and icon are not
 * used here. They are only carried through so the updater can fill in the export panel. Posting
 * back with runOnUiThread lets the encoder lookups run off the UI thread while the results are
 * applied on it.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.audio.Resolution;
import app.core.MediaCodecUtils;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CodecProbeTask implements Runnable {
    public final Ref.IntRef config;
    public final ExportPanel host;
    public final Ref.ObjectRef labelA;
    public final Ref.BooleanRef flagA;
    public final Ref.ObjectRef labelB;
    public final Ref.BooleanRef flagB;
    public final Ref.ObjectRef labelC;
    public final Ref.ObjectRef labelD;
    public final Ref.ObjectRef labelE;
    public final Ref.ObjectRef labelF;
    public final LinkedHashMap resultMap;
    public final int maxCount;
    public final Ref.ObjectRef labelG;
    public final Ref.ObjectRef labelH;
    public final LinearLayout container;
    public final ImageView icon;

    public CodecProbeTask(Ref.IntRef config, ExportPanel host, Ref.ObjectRef labelA, Ref.BooleanRef flagA, Ref.ObjectRef labelB, Ref.BooleanRef flagB, Ref.ObjectRef labelC,
                          Ref.ObjectRef labelD, Ref.ObjectRef labelE, Ref.ObjectRef labelF, LinkedHashMap resultMap, int maxCount,
                          Ref.ObjectRef labelG, Ref.ObjectRef labelH, LinearLayout container, ImageView icon) {
        this.config = config;
        this.host = host;
        this.labelA = labelA;
        this.flagA = flagA;
        this.labelB = labelB;
        this.flagB = flagB;
        this.labelC = labelC;
        this.labelD = labelD;
        this.labelE = labelE;
        this.labelF = labelF;
        this.resultMap = resultMap;
        this.maxCount = maxCount;
        this.labelG = labelG;
        this.labelH = labelH;
        this.container = container;
        this.icon = icon;
    }

    @Override
    public final void run() {
        // Keys are Pair(resolution, isHevc) and values are whatever findEncoder returns, so the
        // table ends with two entries per Resolution constant; three constants would give six
        // entries.
        HashMap table = new HashMap();

        // look up an encoder for every resolution, once for AVC and once for HEVC
        for (Resolution resolution : Resolution.values()) {
            for (boolean hevc : new Boolean[]{Boolean.FALSE, Boolean.TRUE}) {
                Pair key = new Pair(resolution, hevc);
                // The shared config holder is read on every pass rather than once, so each lookup
                // uses its current value.
                int configValue = this.config.element;
                Intrinsics.checkNotNullParameter(resolution, "res");
                table.put(key, MediaCodecUtils.findEncoder(hevc ? "video/hevc" : "video/avc", resolution.shortSide, resolution.longSide, configValue));
            }
        }

        // The table is handed over only after both loops finish, so the updater always receives a
        // complete table.
        this.host.activity.runOnUiThread(new CodecStateUpdater(this.labelA, table, this.flagA, this.host, this.labelB, this.flagB, this.labelC, this.labelD, this.labelE, this.config, this.labelF, this.resultMap, this.maxCount, this.labelG, this.labelH, this.container, this.icon));
    }
}
