/*
 * Builds a stereo impulse at 48000 frames per second for a template effect by summing up to three
 * sources: a base response picked by mode, an optional sample source and an optional tail
 * response. renderImpulse asks mixInto for the mix in chunks of 4096 frames. It then extends the
 * mix by a delay filled with decaying echoes and a fade, and runs a look-ahead limiter over the
 * whole result. Settings sit in volatile fields, so writes from another thread are seen by a
 * render in progress; mixInto reads each field when it reaches that source.
 */
package app.audio;

import androidx.fragment.app.e_2;

import java.util.Arrays;

import app.cache.EffectTemplate;
import app.core.n7;

public final class ConvolutionRenderer {
    /**
     * Supplies the duration that sizes the render, the fade length of the sample source and the
     * choice of the starting mode.
     */
    public final EffectTemplate config;
    public volatile boolean enabled;
    public volatile boolean tailEnabled;
    public volatile double gain = 1.0d;
    public volatile double tailGain = 1.0d;
    public volatile MaskMode mode;
    /**
     * The response buffers are read as interleaved stereo float arrays through their d field.
     */
    public volatile e_2 originalResponse = null;
    public volatile e_2 defaultResponse = null;
    public volatile e_2 tailResponse = null;
    public volatile ImpulseResponse sampleSource = null;
    /**
     * Length of the undelayed render in frames, never below one.
     */
    public final int frameCount;

    public ConvolutionRenderer(EffectTemplate config) {
        this.config = config;
        // Starts in ORIGINAL only when the template has a description and loops; any other
        // template starts in EFFECTS.
        this.mode = (config.description == null || !config.loop) ? MaskMode.EFFECTS : MaskMode.ORIGINAL;
        this.enabled = true;
        // Example: a duration of 2.5 s gives 120000 frames, and a duration of zero still gives 1
        // frame.
        this.frameCount = Math.max(1, (int) (config.duration * 48000));
    }

    public final void setOriginalResponse(e_2 buffer) {
        this.originalResponse = buffer;
    }

    public final void setDefaultResponse(e_2 buffer) {
        this.defaultResponse = buffer;
    }

    public final e_2 getTailResponse() {
        return this.tailResponse;
    }

    public final void setTailResponse(e_2 buffer) {
        this.tailResponse = buffer;
    }

    public final boolean isTailEnabled() {
        return this.tailEnabled;
    }

    public final ImpulseResponse getSampleSource() {
        return this.sampleSource;
    }

    /**
     * Returns interleaved left/right floats for frameCount plus delay frames, so the array holds
     * twice that many values.
     */
    public final float[] renderImpulse(double timeSeconds) {
        int delay = (int) (48000 * timeSeconds);
        // A negative time is treated as no delay, so the array is never shorter than frameCount
        // frames.
        if (delay < 0) {
            delay = 0;
        }
        int i = this.frameCount + delay;
        float[] s = new float[i * 2];
        // 8192 floats hold exactly one chunk of 4096 stereo frames.
        float[] buf = new float[8192];
        int pos = 0;
        while (pos < i) {
            int chunk = Math.min(4096, i - pos);
            // The delay is passed as muteFrom, so the sample source keeps playing into the delayed
            // part without its end fade.
            mixInto(pos, chunk, buf, delay);
            System.arraycopy(buf, 0, s, pos * 2, chunk * 2);
            pos += chunk;
        }
        if (delay > 0) {
            // Echo the last part of the response into the delayed tail, then fade the tail out.
            int tailLen = Math.min(36000, this.frameCount);
            float[] tail = new float[tailLen * 2];
            int tailStart = this.frameCount - tailLen;
            System.arraycopy(s, tailStart * 2, tail, 0, tailLen * 2);
            float decay = 0.5f;
            // Decay runs 0.5, 0.3, 0.18 and so on, and drops to about 0.0084 at k = 9, so at most
            // eight echoes are added, each 18000 frames later than the last.
            for (int k = 1; k < 12; k++) {
                if (decay <= 0.01f) {
                    break;
                }
                int start = (k * 18000) + tailStart;
                if (start >= i) {
                    break;
                }
                for (int j = 0; j < tailLen; j++) {
                    int p = start + j;
                    // Only frames past frameCount change, so the rendered response itself is left
                    // as mixInto produced it.
                    if (p >= this.frameCount) {
                        if (p >= i) {
                            break;
                        }
                        int i2 = p * 2;
                        s[i2] = s[i2] + (tail[j * 2] * decay);
                        int i3 = i2 + 1;
                        s[i3] = s[i3] + (tail[(j * 2) + 1] * decay);
                    }
                }
                decay *= 0.6f;
            }
            for (int j2 = this.frameCount; j2 < i; j2++) {
                int i4 = j2 * 2;
                // Linear fade from 1 at frameCount toward 0 at the last frame; with a delay of
                // 24000, a frame 12000 past frameCount is scaled by 0.5.
                float fade = (float) (1.0d - (((double) (j2 - this.frameCount)) / delay));
                s[i4] = s[i4] * fade;
                int i5 = i4 + 1;
                s[i5] = s[i5] * fade;
            }
        }
        // Look-ahead limiter: the gain follows the smallest required gain over the next 96 frames.
        int n = s.length / 2;
        // Release coefficient just below 1, so the gain recovers slowly after a cut.
        float rel = (float) Math.exp(-0.00017361111111111112);
        float limit = 0.891f;
        float[] lim = new float[n];
        // Example: a frame peak of 1.782 needs gain 0.5; any peak at or below the limit needs 1.
        for (int i6 = 0; i6 < n; i6++) {
            float pk = Math.max(Math.abs(s[0 + (i6 * 2)]), Math.abs(s[0 + (i6 * 2) + 1]));
            float f = 1.0f;
            if (pk > limit) {
                f = limit / pk;
            }
            lim[i6] = f;
        }
        a4.h_2 q = new a4.h_2();
        float env = 1.0f;
        for (int i7 = 0; i7 < n; i7++) {
            // Queue entries stay ordered so the front is the frame with the smallest required gain
            // among the next 96; indices behind the current frame are dropped from the front.
            if (i7 + 96 < n) {
                while (!q.isEmpty() && lim[((Number) q.d[q.k(a4.l_2.h(q) + q.c)]).intValue()] >= lim[i7 + 96]) {
                    q.removeLast();
                }
                q.addLast(Integer.valueOf(i7 + 96));
            }
            while (!q.isEmpty() && ((Number) q.d[q.c]).intValue() < i7) {
                q.removeFirst();
            }
            float pk2 = lim[i7];
            float desired = Math.min(pk2, q.isEmpty() ? 1.0f : lim[((Number) q.d[q.c]).intValue()]);
            // Gain falls at once to the lowest need in the window, which is what lets it drop
            // before a loud frame arrives, and rises back gradually by the release coefficient.
            if (desired < env) {
                env = desired;
            } else {
                env = ((1 - rel) * desired) + (env * rel);
            }
            int i8 = 0 + (i7 * 2);
            // After the gain is applied, both channels go through n7.b with the limit bounds.
            s[i8] = n7.b(s[i8] * env, -limit, limit);
            int i9 = i8 + 1;
            s[i9] = n7.b(s[i9] * env, -limit, limit);
        }
        return s;
    }

    /**
     * Overwrites the first frameCount stereo frames of out with the mix of the output frames that
     * begin at startFrame; muteFrom extends how far past this.frameCount the sample source may
     * play.
     */
    public final void mixInto(int startFrame, int frameCount, float[] out, int muteFrom) {
        int count = frameCount;
        Arrays.fill(out, 0, count * 2, 0.0f);
        // Outside ORIGINAL, or when no original buffer is set, the default response is used.
        e_2 buffer = this.mode == MaskMode.ORIGINAL ? this.originalResponse : null;
        if (buffer == null) {
            buffer = this.defaultResponse;
        }
        if (this.enabled && buffer != null) {
            if (this.gain > 0.0d) {
                float g = (float) this.gain;
                for (int i = 0; i < count; i++) {
                    int f = startFrame + i;
                    // Frames past the end of the buffer add nothing; the loop stops there.
                    if (f >= ((float[]) buffer.d).length / 2) {
                        break;
                    }
                    int i2 = i * 2;
                    out[i2] = out[i2] + (((float[]) buffer.d)[f * 2] * g);
                    int i3 = i2 + 1;
                    out[i3] = out[i3] + (((float[]) buffer.d)[(f * 2) + 1] * g);
                }
            }
        }
        // The sample source is mixed only in MINE mode.
        ImpulseResponse sampleSource = this.mode == MaskMode.MINE ? this.sampleSource : null;
        if (sampleSource != null && sampleSource.gain > 0.0d) {
            double g2 = sampleSource.gain;
            // Example: a duration of 2 s gives a 0.5 s fade, so the fade starts at frame 72000,
            // and frame 84000 is played at half the source gain.
            double fadeSec = Math.min(0.6d, this.config.duration / 4);
            // A positive muteFrom disables the end fade entirely.
            int endSample = muteFrom > 0 ? Integer.MAX_VALUE : (int) ((this.config.duration - fadeSec) * 48000);
            double d = sampleSource.offset;
            // maxLen is the source length in seconds less 0.05 s, floored at zero; the result of
            // n7.a becomes the start frame within the source.
            double maxLen = Math.max(0.0d, (sampleSource.length / 48000.0d) - 0.05d);
            double offset = n7.a(d, 0.0d, maxLen);
            long start = (long) (48000.0d * offset);
            for (int i3 = 0; i3 < count; i3++) {
                int f2 = startFrame + i3;
                if (f2 >= this.frameCount + muteFrom) {
                    break;
                }
                double w = ((double) f2) < endSample ? 1.0d : Math.max(0.0d, 1.0d - ((((double) f2) - endSample) / (48000 * fadeSec)));
                double when = g2 * w;
                int i4 = i3 * 2;
                out[i4] = out[i4] + (((float) sampleSource.sampleAt(start + f2, 0)) * ((float) when));
                int i5 = i4 + 1;
                out[i5] = out[i5] + (((float) sampleSource.sampleAt(start + f2, 1)) * ((float) when));
            }
        }
        e_2 buffer2 = this.tailResponse;
        if (this.tailEnabled && buffer2 != null) {
            if (this.tailGain > 0.0d) {
                float f3 = (float) this.tailGain;
                for (int i6 = 0; i6 < count; i6++) {
                    int i7 = startFrame + i6;
                    if (i7 >= ((float[]) buffer2.d).length / 2) {
                        // Stopping here ends the method, which is safe only because the tail is
                        // the last source mixed.
                        return;
                    }
                    int i8 = i6 * 2;
                    out[i8] = out[i8] + (((float[]) buffer2.d)[i7 * 2] * f3);
                    int i9 = i8 + 1;
                    out[i9] = out[i9] + (((float[]) buffer2.d)[(i7 * 2) + 1] * f3);
                }
            }
        }
    }
}
