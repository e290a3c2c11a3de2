package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.audio.Resolution;
import app.core.MediaCodecUtils;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Probes encoders on the thread it is run on, then passes the finished table and all shared
 * holders to CodecStateUpdater on the UI thread.
 */
public final class CodecProbeTask implements Runnable {
    public final l4.n_2 config;
    public final ExportPanel host;
    public final l4.p_2 labelA;
    public final l4.k_2 flagA;
    public final l4.p_2 labelB;
    public final l4.k_2 flagB;
    public final l4.p_2 labelC;
    public final l4.p_2 labelD;
    public final l4.p_2 labelE;
    public final l4.p_2 labelF;
    public final LinkedHashMap resultMap;
    public final int maxCount;
    public final l4.p_2 labelG;
    public final l4.p_2 labelH;
    public final LinearLayout container;
    public final ImageView icon;

    public CodecProbeTask(l4.n_2 config, ExportPanel host, l4.p_2 labelA, l4.k_2 flagA, l4.p_2 labelB, l4.k_2 flagB, l4.p_2 labelC,
                          l4.p_2 labelD, l4.p_2 labelE, l4.p_2 labelF, LinkedHashMap resultMap, int maxCount,
                          l4.p_2 labelG, l4.p_2 labelH, LinearLayout container, ImageView icon) {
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
        HashMap table = new HashMap();

        // look up an encoder for every resolution, once for AVC and once for HEVC
        for (Resolution resolution : Resolution.values()) {
            // Keys are Pair(resolution, Boolean), so lookups must use a boxed Boolean; the table
            // ends with two entries per Resolution value.
            for (boolean hevc : new Boolean[]{Boolean.FALSE, Boolean.TRUE}) {
                Pair key = new Pair(resolution, hevc);
                // The config is read from the shared holder for each lookup, not captured once
                // when the task is built.
                int configValue = this.config.c;
                Intrinsics.checkNotNullParameter(resolution, "res");
                // Whatever findEncoder returns is stored unchanged, including its result when no
                // encoder matches.
                table.put(key, MediaCodecUtils.findEncoder(hevc ? "video/hevc" : "video/avc", resolution.shortSide, resolution.longSide, configValue));
            }
        }

        // Views are only touched from the UI thread, and only once every lookup has finished.
        this.host.activity.runOnUiThread(new CodecStateUpdater(this.labelA, table, this.flagA, this.host, this.labelB, this.flagB, this.labelC, this.labelD, this.labelE, this.config, this.labelF, this.resultMap, this.maxCount, this.labelG, this.labelH, this.container, this.icon));
    }
}
