package app.core;

import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

import app.audio.AudioDecoder;
import app.audio.ImpulseResponse;
import app.audio.PcmWriteTask;
import kotlin.jvm.functions.Function0;

/**
 * Reads a song the user picked into the editor: decodes it (48 kHz stereo, at most 10 minutes)
 * straight into a 16-bit little-endian PCM file under cache/music, keeping one peak per 0.1 s for
 * the waveform, and opens it as an ImpulseResponse.
 */
public abstract class MusicLoader {
    public static final double MAX_SECONDS = 600.0;

    public static ImpulseResponse load(Context ctx, Uri uri, String name, Function0 cancelled) throws IOException {
        File dir = new File(ctx.getCacheDir(), "music");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File file = new File(dir, UUID.randomUUID() + ".pcm");
        ByteBuffer buffer = ByteBuffer.allocate(8192 * 4).order(ByteOrder.LITTLE_ENDIAN);
        Ref.FloatRef blockPeak = new Ref.FloatRef();
        Ref.IntRef blockSamples = new Ref.IntRef();
        ArrayList peaks = new ArrayList();
        Ref.LongRef totalFrames = new Ref.LongRef();
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            PcmWriteTask writer = new PcmWriteTask(buffer, blockPeak, blockSamples, peaks, out, totalFrames, 0);
            AudioDecoder.decodeAudio(ctx, uri, null, 0.0, MAX_SECONDS, writer, cancelled);
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        if (blockSamples.element > 0) {
            peaks.add(blockPeak.element);
        }
        if (totalFrames.element <= 0 || (Boolean) cancelled.invoke()) {
            file.delete();
            throw new IOException("no audio in " + uri);
        }
        // Peaks are scaled so the loudest block fills the waveform.
        float loudest = 0.0f;
        for (Object p : peaks) loudest = Math.max(loudest, ((Number) p).floatValue());
        float[] scaled = new float[peaks.size()];
        for (int i = 0; i < scaled.length; i++) {
            scaled[i] = loudest > 0.0f ? ((Number) peaks.get(i)).floatValue() / loudest : 0.0f;
        }
        ImpulseResponse song = new ImpulseResponse(name, file, totalFrames.element, scaled);
        song.uri = uri.toString();
        return song;
    }
}
