/*
 * Renders a template's audio into one float buffer of two values per frame, sized from the
 * template duration at 48000 frames per second. render walks the sample requests in list order and
 * decodes the source of each eligible clip with AudioDecoder. It then resamples that source
 * through the clip's sourceTimeAt mapping into the frames between the clip's timeSeconds and
 * position. The isCancelled callback is polled between requests so a long render can stop early.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import app.audio.AudioDecoder;
import app.audio.SampleRequest;
import app.cache.EffectTemplate;
import app.cache.TimelineItem;

import java.util.ArrayList;

public abstract class AudioRenderer {
    // Mixes the decoded audio of each clip into one interleaved stereo buffer at 48 kHz.
    public static androidx.fragment.app.e_2 render(Context ctx, EffectTemplate template, ArrayList sources, Function0 isCancelled) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(template, "T");
        double duration = template.duration;
        double sampleRate = 48000;
        // A duration of 2.5 s gives 120000 frames and a 240000-float buffer. A zero or negative
        // duration still yields one silent frame, so the returned buffer is never empty.
        int frameCount = Math.max(1, (int) (duration * sampleRate));
        float[] mix = new float[frameCount * 2];
        int size = sources.size();
        int i = 0;
        while (i < size) {
            Object item = sources.get(i);
            i++;
            SampleRequest source = (SampleRequest) item;
            // Cancellation is checked once per request, before any decoding. Once it reports true,
            // the remaining requests are skipped and the partly filled buffer is still returned.
            if ((Boolean) isCancelled.invoke()) {
                break;
            }
            // source.index selects the clip in template.items, so it must be a valid index there
            // or get throws.
            TimelineItem clip = (TimelineItem) template.items.get(source.index);
            // Only requests with looping set are decoded, and only for clips that are neither
            // flagged by flagV nor photos. Every other request contributes nothing.
            if (source.looping) {
                boolean muted = clip.flagV;
                double startTime = clip.timeSeconds;
                if (!muted && !clip.isPhoto()) {
                    androidx.fragment.app.e_2 decoded = AudioDecoder.decode(ctx, source.uri, null, source.startTime, clip.trimOffset + 0.2, isCancelled, 32);
                    if (decoded != null) {
                        float[] samples = (float[]) decoded.d;
                        // Fewer than two floats means no complete left/right frame, so the clip is
                        // skipped.
                        if (samples.length / 2 != 0) {
                            int startFrame = (int) (startTime * sampleRate);
                            // endFrame is capped at frameCount so writes never run past the end of
                            // the buffer.
                            int endFrame = Math.min(frameCount, (int) (clip.position * sampleRate));
                            for (int frame = startFrame; frame < endFrame; frame++) {
                                double localTime = frame / sampleRate - startTime;
                                // The frame's time since the clip start is mapped to a time in the
                                // decoded audio and scaled to a fractional source frame.
                                double sourcePosition = clip.sourceTimeAt(localTime) * sampleRate;
                                int index = (int) Math.floor(sourcePosition);
                                // Frames whose source position falls before the first decoded
                                // frame, or on or after the last one, are left untouched, because
                                // interpolation needs both index and index + 1.
                                if (index >= 0) {
                                    int nextIndex = index + 1;
                                    if (nextIndex < samples.length / 2) {
                                        // Linear interpolation between neighbouring source frames,
                                        // with 576-frame fades at both ends of the clip.
                                        float fraction = (float) (sourcePosition - index);
                                        int sinceStart = frame - startFrame;
                                        float gain;
                                        // For example, 288 frames into the clip gives a gain of
                                        // 0.5, and 100 frames before its end gives 100/576 ≈
                                        // 0.174. Where both fades overlap, the smaller value wins.
                                        if (sinceStart < 576) {
                                            gain = (float) sinceStart / 576;
                                        } else {
                                            gain = 1.0F;
                                        }
                                        int untilEnd = endFrame - frame;
                                        if (untilEnd < 576) {
                                            gain = Math.min(gain, (float) untilEnd / 576);
                                        }
                                        // A clip slowed below 0.05x is muted outright.
                                        if (clip.speedAt(localTime) < 0.05) {
                                            gain = 0.0F;
                                        }
                                        // For example, sourcePosition 100.25 gives index 100 and
                                        // fraction 0.25, so the left output is 0.75·samples[200] +
                                        // 0.25·samples[202], and the right output uses 201 and
                                        // 203.
                                        int outIndex = frame * 2;
                                        int inIndex = index * 2;
                                        float left = samples[inIndex];
                                        float inverse = 1 - fraction;
                                        int nextInIndex = nextIndex * 2;
                                        // Values are assigned rather than added, so where clips
                                        // overlap, a later request in the list replaces earlier
                                        // output for those frames.
                                        mix[outIndex] = (samples[nextInIndex] * fraction + left * inverse) * gain;
                                        float right = samples[inIndex + 1] * inverse;
                                        mix[outIndex + 1] = (samples[nextInIndex + 1] * fraction + right) * gain;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return new androidx.fragment.app.e_2(8, mix);
    }
}
