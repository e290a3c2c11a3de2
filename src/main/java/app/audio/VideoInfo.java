/*
 * Holds what was measured about one video file: size in pixels, frame rate, codec, duration, byte
 * size and a list of notes. The notes list is stored by reference rather than copied.
 */
package app.audio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfo {

    public final File file;
    public final int width;

    public final int height;

    public final int frameRate;

    public final String codec;

    public final double durationSec;

    public final long sizeBytes;

    public final List notes;

    public VideoInfo(File file, int width, int height, int frameRate, String codec, String encoder, double durationSec, long sizeBytes, ArrayList notes) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(notes, "notes");
        this.file = file;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.codec = codec;
        this.durationSec = durationSec;
        this.sizeBytes = sizeBytes;
        this.notes = notes;
    }
}
