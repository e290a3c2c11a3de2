/*
 * Resampling is stateful across calls, so successive blocks of one stream go to the same instance.
 * Between blocks, history keeps the last 16 stereo frames and phase keeps the fractional read
 * position, which lets outputs join without gaps. The polyphase kernel is built once in the
 * constructor.
 */
package app.audio;

import java.util.Arrays;

import app.core.MathUtils;
import kotlin.jvm.internal.Intrinsics;

/* Converts interleaved stereo audio to 48 kHz with a windowed-sinc kernel. */
public final class SampleRateConverter {
    public double phase;
    public final int sourceRate;
    public final double ratio;
    public final float[] history;
    public float[] buffer;
    public final float[] kernel;

    public SampleRateConverter(int sourceRate) {
        this.sourceRate = sourceRate;
        double rate = sourceRate;
        double outputRate = 48000;
        // Source frames consumed per output frame, e.g. 44100 gives 0.91875.
        this.ratio = rate / outputRate;
        this.history = new float[32];
        this.buffer = new float[0];
        // Low-pass cutoff of the kernel, relative to the lower of both rates
        double cutoff = Math.min(1.0d, outputRate / rate) * 0.94d;
        float[] table = new float[2048];
        // 128 sub-sample phases of 16 taps each, Blackman-Harris windowed
        for (int step = 0; step < 128; step++) {
            double offset = (double) step / 128;
            double sum = 0.0d;
            for (int tap = 0; tap < 16; tap++) {
                // Taps are centered on tap 7, shifted back by this phase's fraction.
                double x = tap - 7 - offset;
                // At x = 0 the sinc's limit is the cutoff itself.
                double sinc = Math.abs(x) < 1.0E-9d ? cutoff : Math.sin(cutoff * 3.141592653589793d * x) / (x * 3.141592653589793d);
                // Window position across a 17-point span, so the edge taps get small but nonzero
                // weights.
                double t = (tap - offset + 1) / 17;
                double cos = 0.35875d - Math.cos(6.283185307179586d * t) * 0.48829d;
                double weight = (Math.cos(12.566370614359172d * t) * 0.14128d + cos
                        - Math.cos(t * 18.84955592153876d) * 0.01168d) * sinc;
                table[step * 16 + tap] = (float) weight;
                sum += weight;
            }
            // Normalizing each phase to sum to 1 keeps constant signals at the same level.
            for (int tap = 0; tap < 16; tap++) {
                int index = step * 16 + tap;
                table[index] = (float) (table[index] / sum);
            }
        }
        this.kernel = table;
    }

    public final float[] resample(float[] input, int frames) {
        // At 48 kHz the input is just trimmed to frames*2 floats, and history and phase stay
        // untouched.
        if (this.sourceRate == 48000) {
            float[] copyOf = Arrays.copyOf(input, frames * 2);
            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
            return copyOf;
        }
        // The work buffer holds the 16 history frames followed by the new frames; input must hold
        // at least frames*2 floats.
        int bufferFrames = 16 + frames;
        int bufferLength = bufferFrames * 2;
        if (this.buffer.length < bufferLength) {
            this.buffer = new float[bufferLength];
        }
        float[] work = this.buffer;
        float[] tail = this.history;
        System.arraycopy(tail, 0, work, 0, 32);
        System.arraycopy(input, 0, this.buffer, 32, frames * 2);
        // Upper bound on outputs for this block; the loop also stops if it is reached.
        int maxOut = (int) ((frames + 2) / this.ratio) + 2;
        float[] output = new float[maxOut * 2];
        int written = 0;
        while (true) {
            int start = (int) Math.floor(this.phase);
            // Stops when the 16-tap window would run past the buffered frames.
            if (start + 16 > bufferFrames) {
                break;
            }
            // The phase fraction picks one of 128 kernel rows, e.g. phase 3.4 gives start 3, row
            // 51, offset 816.
            int kernelOffset = MathUtils.clamp((int) ((this.phase - start) * 128), 0, 127) * 16;
            float left = 0.0f;
            float right = 0.0f;
            for (int tap = 0; tap < 16; tap++) {
                float weight = this.kernel[kernelOffset + tap];
                float[] samples = this.buffer;
                left = (samples[(start + tap) * 2] * weight) + left;
                right = (samples[((start + tap) * 2) + 1] * weight) + right;
            }
            if (written >= maxOut) {
                break;
            }
            output[written * 2] = left;
            output[(written * 2) + 1] = right;
            written++;
            this.phase += this.ratio;
        }
        // The last 16 frames start at frame index frames, so they become the next block's history.
        System.arraycopy(this.buffer, frames * 2, tail, 0, 32);
        // The next buffer starts frames later, so phase is rebased to match.
        this.phase -= frames;
        int length = written * 2;
        if (length == output.length) {
            return output;
        }
        float[] copyOf2 = Arrays.copyOf(output, length);
        Intrinsics.checkNotNullExpressionValue(copyOf2, "copyOf(...)");
        return copyOf2;
    }
}
