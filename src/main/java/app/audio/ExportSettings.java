/*
 * Holds the chosen resolution, frame rate, quality and audio and alpha flags of an export, and
 * derives the video bitrate and an estimated output file size from them.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;
import app.core.d7;

public final class ExportSettings {

    public final Resolution resolution;

    public final int fps;

    public final QualityLevel quality;
    public final boolean hasAudio;
    public final boolean hasAlpha;

    public ExportSettings(Resolution resolution, int fps, QualityLevel quality, boolean hasAudio, boolean hasAlpha) {
        Intrinsics.checkNotNullParameter(resolution, "res");
        Intrinsics.checkNotNullParameter(quality, "quality");
        this.resolution = resolution;
        this.fps = fps;
        this.quality = quality;
        this.hasAudio = hasAudio;
        this.hasAlpha = hasAlpha;
    }

    // Estimated output size in bytes for the given duration in seconds.
    public static long estimateSize(ExportSettings settings, double seconds) {
        // Adds 192000 bits/s to the video bitrate, turns bits into bytes and adds 2%: 5,000,000
        // bps for 10 s gives 5,192,000 × 10 / 8 × 1.02 = 6,619,800 bytes.
        return (long) ((settings.bitrate() + 192000) * seconds / 8 * 1.02);
    }

    public final int bitrate() {
        double bitrateMbps = this.resolution.bitrateMbps;
        // Scales the resolution's base Mbps by (fps / 30)^0.6 and the quality scale; 60 fps gives
        // a factor of 2^0.6, about 1.52.
        return d7.a(Math.pow(this.fps / 30.0, 0.6) * bitrateMbps * this.quality.scale * 1E06);
    }

    public final int getFps() {
        return this.fps;
    }
}
