/*
 * Wraps a raw file of interleaved 16-bit little-endian stereo frames, mapped read-only into
 * memory, together with the gain and start offset used when it is mixed in as a sample source. The
 * file is opened, mapped in full and closed again, because the mapping stays usable after its
 * channel is closed.
 */
package app.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import app.core.q6;

public final class ImpulseResponse {
    public final MappedByteBuffer buffer;
    public final File file;
    public final long length;
    public final String label;
    /**
     * Defaults for mixing: gain 0.85 of full level, and an offset in seconds into the file.
     */
    public volatile double gain = 0.85d;
    public volatile double offset = 0.0d;
    public String uri;
    public final float[] samples;

    public ImpulseResponse(String label, File file, long length, float[] samples) throws IOException {
        this.label = label;
        this.file = file;
        this.length = length;
        this.samples = samples;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        MappedByteBuffer map;
        try {
            // If mapping fails, the file and the error are passed to q6.a and the error is
            // rethrown.
            map = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                q6.a(raf, e);
            }
        }
        raf.close();
        map.order(ByteOrder.LITTLE_ENDIAN);
        this.buffer = map;
    }

    // Reads one channel of an interleaved 16-bit stereo frame; out-of-range frames are silent.
    public final float sampleAt(long idx, int ch) {
        // length counts frames, not bytes. Example: frame 10 on channel 1 reads the short at byte
        // 42, and dividing by 32768 maps it into the range from -1 to just under 1.
        if (idx >= 0 && idx < this.length) {
            return this.buffer.getShort((int) (((idx * 2) + ch) * 2)) / 32768.0f;
        }
        return 0.0f;
    }
}
