/*
 * Decodes the first audio track of a file path or content URI into interleaved stereo float PCM,
 * and also holds small helpers for a scale value, an ARGB color and a typeface. decodeAudio feeds
 * MediaExtractor samples into a MediaCodec decoder and reads its output buffers. It turns each
 * output frame into a left/right float pair, trims frames before the start time, resamples them
 * with a SampleRateConverter and caps the output at maxSeconds of 48000 frames per second. Each
 * chunk goes either to a PcmWriteTask callback or into a FloatAppendBuffer, whose contents are
 * returned inside an e_2. The codec and extractor are released on every exit path.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

import app.cache.FalseSupplier;
import app.core.MathUtils;
import kotlin.jvm.functions.Function0;
import app.core.IntRanges;

public final class AudioDecoder {
    /**
     * The result is never below 0.1: hueRange 0.5 gives 0, which is raised to 0.1, and hueRange
     * 1.07735 gives 0.57735 / 0.57735 = 1.0.
     */
    public static final float computeScale(double hueRange) {
        return (float) Math.max(0.1d, (hueRange - 0.5d) / 0.57735d);
    }

    /**
     * Alpha is clamped to [0, 1] and then scaled to 0..255, so alpha 0.5 becomes 127.5 before
     * MathUtils.round. rgb must hold at least three entries, and any beyond index 2 are ignored.
     */
    public static final int toColor(int[] rgb, double alpha) {
        Intrinsics.checkNotNullParameter(rgb, "c");
        return Color.argb(MathUtils.round(IntRanges.coerceIn(alpha, 0.0d, 1.0d) * 255), rgb[0], rgb[1], rgb[2]);
    }

    /**
     * When bit 64 of mask is set, the caller's cancelled is replaced by a new FalseSupplier.
     * Passing a null callback makes decodeAudio collect all samples in memory.
     */
    public static androidx.fragment.app.e_2 decode(Context ctx, Uri uri, String filePath, double startTime, double maxSeconds, Function0 cancelled, int mask) {
        if ((mask & 64) != 0) {
            cancelled = new FalseSupplier();
        }
        return decodeAudio(ctx, uri, filePath, startTime, maxSeconds, null, cancelled);
    }

    /**
     * filePath takes precedence over uri, so uri must be non-null whenever filePath is null.
     * Returns null when there is no audio track or when an Exception is thrown.
     */
    public static final androidx.fragment.app.e_2 decodeAudio(Context ctx, Uri uri, String filePath, double startTime, double maxSeconds, PcmWriteTask onPcmChunk, Function0 cancelled) {
        float[] copyOf;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(cancelled, "cancelled");
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            try {
                if (filePath != null) {
                    extractor.setDataSource(filePath);
                } else {
                    Intrinsics.checkNotNull(uri);
                    extractor.setDataSource(ctx, uri, null);
                }
                // Scans the tracks for the first one whose mime starts with "audio/"; when none
                // matches, i ends as -1.
                int trackCount = extractor.getTrackCount();
                int i = 0;
                while (true) {
                    if (i >= trackCount) {
                        i = -1;
                        break;
                    }
                    MediaFormat it = extractor.getTrackFormat(i);
                    String mime = it.getString("mime");
                    if (mime != null && mime.startsWith("audio/")) {
                        break;
                    }
                    i++;
                }
                // No audio track was found; the codec does not exist yet, so only the extractor
                // needs releasing.
                if (i < 0) {
                    try {
                        extractor.release();
                    } catch (Throwable ignored) {
                    }
                    return null;
                }
                extractor.selectTrack(i);
                MediaFormat fmt = extractor.getTrackFormat(i);
                Intrinsics.checkNotNullExpressionValue(fmt, "getTrackFormat(...)");
                String mime2 = fmt.getString("mime");
                Intrinsics.checkNotNull(mime2);
                codec = MediaCodec.createDecoderByType(mime2);
                Intrinsics.checkNotNullExpressionValue(codec, "createDecoderByType(...)");
                // Configured without an output surface or crypto, and flags 0 selects a decoder.
                codec.configure(fmt, null, null, 0);
                codec.start();
                // Converts seconds to microseconds, so 1.5 becomes 1500000. Seek mode 0 can land
                // on a sync sample before the start, so the early frames are trimmed later from
                // each buffer's timestamp.
                long startUs = (long) (1000000 * startTime);
                if (startUs > 0) {
                    extractor.seekTo(startUs, 0);
                }
                // These initial values come from the track and are replaced when the decoder
                // reports its actual output format.
                int sampleRate = fmt.getInteger("sample-rate");
                int channels = fmt.getInteger("channel-count");
                double outputSampleRate = 48000.0d;
                // Budget in output frames at 48000 per second, so maxSeconds 2.5 allows 120000
                // frames.
                long maxFrames = (long) (maxSeconds * outputSampleRate);
                FloatAppendBuffer out = null;
                if (onPcmChunk == null) {
                    // Only the in-memory path needs storage. The estimate counts two floats per
                    // frame for at most 600 seconds, capped at 57600000, and the buffer starts at
                    // an eighth of that but never below 1024. maxSeconds 10 gives 960000 floats,
                    // so it starts at 120000.
                    int capped = Math.min((int) (Math.min(maxSeconds, 600.0d) * outputSampleRate * 2), 57600000);
                    FloatAppendBuffer buf = new FloatAppendBuffer();
                    buf.buffer = new float[Math.max(1024, capped / 8)];
                    out = buf;
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Scratch array of interleaved left/right floats, reused across output buffers and
                // grown only when a buffer has more frames.
                float[] shortPcmTmp = new float[0];
                // Created lazily on the first non-empty buffer and reset on a format change, so it
                // always matches the current sample rate.
                SampleRateConverter resampler = null;
                // inputEos only stops feeding input, while inputEos2 ends the whole loop on output
                // end of stream or when the frame budget is reached.
                boolean inputEos = false;
                long totalOutputFrames = 0;
                boolean pcmIsFloat = false;
                boolean inputEos2 = false;
                while (true) {
                    // cancelled is polled once per pass; when it returns true, the loop goes
                    // straight to building the result from whatever has been collected.
                    if (!inputEos2 && !((Boolean) cancelled.invoke())) {
                        int feedCount = 0;
                        // Feeds every input buffer that is free right now, never waiting, because
                        // timeout 0 returns a negative index when none is free.
                        while (!inputEos) {
                            int inIdx = codec.dequeueInputBuffer(0L);
                            if (inIdx < 0) {
                                break;
                            }
                            ByteBuffer inBuf = codec.getInputBuffer(inIdx);
                            Intrinsics.checkNotNull(inBuf);
                            int sz = extractor.readSampleData(inBuf, 0);
                            if (sz < 0) {
                                // Flag 4 queues an empty end-of-stream buffer, so the decoder can
                                // flush its last output.
                                codec.queueInputBuffer(inIdx, 0, 0, 0L, 4);
                                inputEos = true;
                            } else {
                                codec.queueInputBuffer(inIdx, 0, sz, extractor.getSampleTime(), 0);
                                extractor.advance();
                            }
                            feedCount++;
                        }
                        // Once input has been fed, output is polled without waiting; otherwise the
                        // call waits up to 3000 microseconds so an idle loop does not spin.
                        long dqTimeout = (long) (feedCount > 0 ? 0 : 3000);
                        int idx2 = codec.dequeueOutputBuffer(info, dqTimeout);
                        // -2: output format changed
                        if (idx2 == -2) {
                            MediaFormat outFmt = codec.getOutputFormat();
                            Intrinsics.checkNotNullExpressionValue(outFmt, "getOutputFormat(...)");
                            sampleRate = outFmt.getInteger("sample-rate");
                            channels = outFmt.getInteger("channel-count");
                            // encoding 4 is 32-bit float PCM
                            pcmIsFloat = outFmt.containsKey("pcm-encoding") && outFmt.getInteger("pcm-encoding") == 4;
                            // Without the "pcm-encoding" key, output is read as 16-bit samples.
                            resampler = null;
                        } else if (idx2 >= 0) {
                            // flag 4: end of stream
                            if ((info.flags & 4) != 0) {
                                // The buffer that carries the end flag is still read and released
                                // below before the loop stops.
                                inputEos2 = true;
                            }
                            if (info.size > 0) {
                                ByteBuffer outBuf = codec.getOutputBuffer(idx2);
                                Intrinsics.checkNotNull(outBuf);
                                // Native byte order plus position and limit confine the float or
                                // short view to this buffer's valid bytes, so index 0 of the view
                                // is info.offset.
                                ByteBuffer pcmBuf = outBuf.order(ByteOrder.nativeOrder());
                                ((Buffer) pcmBuf).position(info.offset);
                                ((Buffer) pcmBuf).limit(info.offset + info.size);
                                // Frames are bytes over bytes per sample over channels: 4096 bytes
                                // of 16-bit stereo make 1024 frames.
                                int frames = pcmIsFloat ? (info.size / 4) / channels : (info.size / 2) / channels;
                                // Drops leading frames that fall before startUs. With pts 0,
                                // startUs 100000 and rate 44100, 4410 frames are skipped, never
                                // more than the buffer holds.
                                long ptsSkipFrames = info.presentationTimeUs < startUs ? Math.min((long) frames, ((startUs - info.presentationTimeUs) * sampleRate) / 1000000) : 0;
                                int n = 0;
                                if (shortPcmTmp.length < frames * 2) {
                                    shortPcmTmp = new float[frames * 2];
                                }
                                FloatBuffer floatBuffer = pcmIsFloat ? pcmBuf.asFloatBuffer() : null;
                                ShortBuffer shorts = pcmIsFloat ? null : pcmBuf.asShortBuffer();
                                long skipFrames = ptsSkipFrames;
                                // Only the first two channels are kept; mono is copied to both
                                // sides and extra channels are dropped. Shorts are divided by
                                // 32768, giving a range of -1 up to just below 1.
                                while (skipFrames < frames) {
                                    float l;
                                    float r;
                                    if (floatBuffer != null) {
                                        l = floatBuffer.get(((int) skipFrames) * channels);
                                        if (channels > 1) {
                                            r = floatBuffer.get((((int) skipFrames) * channels) + 1);
                                        } else {
                                            r = l;
                                        }
                                    } else {
                                        Intrinsics.checkNotNull(shorts);
                                        l = shorts.get((((int) skipFrames) * channels) + 0) / 32768.0f;
                                        if (channels > 1) {
                                            r = shorts.get((((int) skipFrames) * channels) + 1) / 32768.0f;
                                        } else {
                                            r = l;
                                        }
                                    }
                                    shortPcmTmp[(n * 2) + 0] = l;
                                    shortPcmTmp[(n * 2) + 1] = r;
                                    n++;
                                    skipFrames++;
                                }
                                if (n > 0) {
                                    if (resampler == null) {
                                        resampler = new SampleRateConverter(sampleRate);
                                    }
                                    // Resamples only the first n frames of the scratch array; the
                                    // result is treated as interleaved stereo, so its frame count
                                    // is half its length.
                                    float[] resampled = resampler.resample(shortPcmTmp, n);
                                    int produced = resampled.length / 2;
                                    long remaining = maxFrames - totalOutputFrames;
                                    // Trims to the remaining budget and ends decoding. With
                                    // maxFrames 120000, 119500 already written and 1024 produced,
                                    // only 500 are kept.
                                    if (((long) produced) > remaining) {
                                        produced = (int) remaining;
                                        inputEos2 = true;
                                    }
                                    if (produced > 0) {
                                        if (onPcmChunk != null) {
                                            // The callback gets the whole resampled array plus the
                                            // count, and only its first produced frames are valid.
                                            onPcmChunk.invoke(resampled, produced);
                                        } else {
                                            Intrinsics.checkNotNull(out);
                                            out.append(resampled, produced * 2);
                                        }
                                        totalOutputFrames += produced;
                                    }
                                }
                            }
                            // Every dequeued output buffer is handed back, empty or not, without
                            // rendering, or the decoder would run out of output buffers.
                            codec.releaseOutputBuffer(idx2, false);
                        }
                    } else {
                        // Reached on end of stream, budget exhaustion or cancellation. With a
                        // callback nothing was stored, so the result holds an empty array.
                        if (out != null) {
                            // Copies only the filled prefix of the growable buffer.
                            copyOf = Arrays.copyOf((float[]) out.buffer, out.count);
                            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
                        } else {
                            copyOf = new float[0];
                        }
                        androidx.fragment.app.e_2 e_2Var = new androidx.fragment.app.e_2(8, copyOf);
                        // Cleanup runs in order: stop and release the codec, then release the
                        // extractor. Each step ignores its own errors so the later steps still
                        // run.
                        if (codec != null) {
                            try {
                                codec.stop();
                            } catch (Throwable th6) {
                            }
                        }
                        if (codec != null) {
                            try {
                                codec.release();
                            } catch (Throwable th7) {
                            }
                        }
                        try {
                            extractor.release();
                        } catch (Throwable th8) {
                        }
                        return e_2Var;
                    }
                }
            } catch (Exception e) {
                // Any Exception is logged and cleaned up, and the caller gets null instead of an
                // exception.
                Log.w("AlphaAudio", "decode failed", e);
                if (codec != null) {
                    try {
                        codec.stop();
                    } catch (Throwable th3) {
                    }
                }
                if (codec != null) {
                    try {
                        codec.release();
                    } catch (Throwable th4) {
                    }
                }
                try {
                    extractor.release();
                } catch (Throwable th5) {
                }
                return null;
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions get the same cleanup and are then rethrown.
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Throwable th3) {
                }
            }
            if (codec != null) {
                try {
                    codec.release();
                } catch (Throwable th4) {
                }
            }
            try {
                extractor.release();
            } catch (Throwable th5) {
            }
            throw th;
        }
    }

    public static final Typeface createTypeface(int variantMode, int binaryProgramId, String filePath) {
        Typeface createFromFile;
        // On API 28 and later, the Typeface.create result is passed through a0_2.f with
        // variantMode; on older versions variantMode is ignored.
        if (Build.VERSION.SDK_INT >= 28) {
            createFromFile = androidx.emoji2.text.a0_2.f(Typeface.create(filePath, binaryProgramId), variantMode);
        } else {
            createFromFile = Typeface.create(filePath, binaryProgramId);
        }
        Intrinsics.checkNotNullExpressionValue(createFromFile, "create(...)");
        return createFromFile;
    }
}
