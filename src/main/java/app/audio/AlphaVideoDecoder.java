/*
 * Decodes the video track of a media item into a GL external texture so a renderer can draw it at
 * a requested time. prepareTrack reads the container and builds the codec format, and startCodec
 * creates a decoder that outputs to a Surface over that texture. decodeFrame drives the work under
 * one lock: it seeks or restarts the codec when needed, then calls decodeUntil to feed input and
 * choose which decoded frame to render. updateFrame then waits for that frame to reach the
 * SurfaceTexture and latches it. fillRenderRequest copies the latched texture, transform and
 * colour settings into a RenderState, and release tears down codec, extractor, surface and
 * texture.
 */
package app.audio;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import app.cache.FitMode;
import app.gl.GlUtils;
import app.media.MediaItem;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class AlphaVideoDecoder {
    /**
     * One handler thread, started in the static block, receives the frame-available callbacks of
     * every instance's SurfaceTexture, so those callbacks never run on the thread that blocks in
     * updateFrame.
     */
    public static final Handler frameHandler;
    /**
     * Guards frameCounter. decodeUntil zeroes the counter just before rendering a buffer, and
     * updateFrame waits here until it turns non-zero or 1.5 s pass.
     */
    public final Object frameMonitor = new Object();
    public int frameCounter;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;
    public final int textureId;
    public final MediaExtractor extractor;
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Held by decodeFrame, ensureCodec and release so the codec, the extractor and the playback
     * fields are used by one thread at a time; ensureCodec takes it again from inside decodeFrame,
     * which a ReentrantLock allows.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public MediaCodec codec;
    public boolean codecStarted;
    public MediaFormat trackFormat;
    public String mimeType;
    public long durationUs;
    public long startTime;
    /**
     * Microseconds between frames, defaulting to roughly 30 frames per second. Half of it is the
     * tolerance used when matching a frame time to a target, 16666 µs at the default.
     */
    public long frameIntervalUs = 33333;
    /**
     * Presentation time of the frame last latched into the texture by updateFrame. Long.MIN_VALUE
     * means nothing has been shown yet, and decodeUntil then accepts a first frame even when it is
     * later than the target.
     */
    public long presentedPts = Long.MIN_VALUE;
    /**
     * Presentation time of the last buffer rendered to the surface; it can run ahead of
     * presentedPts until updateFrame latches that buffer.
     */
    public long lastOutputPts = Long.MIN_VALUE;
    public boolean framePending;
    public boolean inputEos;
    public boolean outputEos;
    /**
     * Index of an output buffer decoded too early and kept for a later call, with its time and end
     * flag in pendingPts and pendingEos. -1 means none; seekDecoder and restartDecoder reset it
     * because a flush or a new codec invalidates the index.
     */
    public int outputIndex = -1;
    public long pendingPts;
    public boolean pendingEos;
    public final Context context;
    public final MediaItem item;
    public int rotation;
    public int toneMapMode;
    public int restartCount;
    /**
     * Reference time for decodeFrame's seek decision: the last seek target or the last rendered
     * frame time. While it is still Long.MIN_VALUE, presentedPts is used instead.
     */
    public long seekPts = Long.MIN_VALUE;
    /**
     * Time of the newest buffer taken from the codec since the last seek. After output end, a
     * target earlier than this forces a seek.
     */
    public long lastDecodedPts = Long.MIN_VALUE;
    public String codecName = "";
    /**
     * Names of decoders that restartDecoder has given up on, so each restart prefers a different
     * decoder for the same type.
     */
    public final HashSet badCodecNames = new HashSet();
    /**
     * Format the running codec was configured with. It stays null until startCodec succeeds, and
     * restartDecoder does nothing without it.
     */
    public MediaFormat codecFormat;
    public final float[] transformMatrix = new float[16];
    /**
     * Failure message recorded by decodeFrame. It is volatile so getError and later decodeFrame
     * calls can read it without the lock.
     */
    public volatile String error;
    /**
     * When set, the next decodeFrame call clears it and restarts the decoder at the target instead
     * of seeking.
     */
    public volatile boolean needsRestart;
    public boolean sourceReady;
    /**
     * Count of output buffers received from any codec of this instance. While it is zero,
     * decodeUntil measures how long the decoder has produced nothing.
     */
    public long decodedFrames;

    /**
     * Codec errors and plain illegal-state errors are worth another attempt. AudioStateException,
     * which decodeUntil throws once it has given up on the decoder, is excluded so that verdict is
     * final.
     */
    public static boolean isRecoverable(Exception ex) {
        return (ex instanceof MediaCodec.CodecException) || ((ex instanceof IllegalStateException) && !(ex instanceof AudioStateException));
    }

    /**
     * Creates the texture, the SurfaceTexture wrapping it and the Surface the codec will render
     * into. No decoder exists until the first decodeFrame call reaches ensureCodec.
     */
    public AlphaVideoDecoder(Context context, MediaItem item) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(item, "item");
        this.context = context;
        this.item = item;
        int createTexture = GlUtils.createTexture(6, false);
        this.textureId = createTexture;
        SurfaceTexture surfaceTexture = new SurfaceTexture(createTexture);
        this.surfaceTexture = surfaceTexture;
        this.surface = new Surface(surfaceTexture);
        this.extractor = new MediaExtractor();
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.surfaceTexture.setOnFrameAvailableListener(new FrameListener(this), frameHandler);
        this.mimeType = "";
    }

    static {
        HandlerThread handlerThread = new HandlerThread("st-frames");
        handlerThread.start();
        frameHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Requires prepareTrack to have filled trackFormat and mimeType. The decoder is chosen by
     * format through MediaCodecList, with creation by MIME type as the fallback when the lookup
     * fails or finds nothing. On success the codec, its name and the format are stored for
     * restartDecoder.
     */
    public final void startCodec() throws IOException {
        Surface surface = this.surface;
        MediaFormat mediaFormat = this.trackFormat;
        Intrinsics.checkNotNull(mediaFormat);
        String str2 = this.mimeType;
        boolean z = this.item.hdrMode != 0;
        Object findDecoderForFormat;
        try {
            // A thrown lookup becomes a failure value here and a null name on the next line, so it
            // never aborts the start.
            findDecoderForFormat = new MediaCodecList(0).findDecoderForFormat(mediaFormat);
        } catch (Throwable th) {
            findDecoderForFormat = new z3.Failure(th);
        }
        String str = (String) (findDecoderForFormat instanceof z3.Failure ? null : findDecoderForFormat);
        MediaCodec mediaCodec = null;
        try {
            MediaCodec mediaCodec2;
            if (str != null) {
                mediaCodec2 = MediaCodec.createByCodecName(str);
            } else {
                mediaCodec2 = MediaCodec.createDecoderByType(str2);
            }
            mediaCodec = mediaCodec2;
            try {
                mediaCodec2.configure(mediaFormat, surface, null, 0);
            } catch (Exception ex) {
                // Some decoders reject the HDR transfer request; retry once without it.
                if (!z || Build.VERSION.SDK_INT < 31 || !mediaFormat.containsKey("color-transfer-request")) {
                    throw ex;
                }
                // The rejected instance is released before a new one of the same name or type is
                // created and configured with the same format object after the d0_2.n call.
                mediaCodec2.release();
                androidx.lifecycle.d0_2.n(mediaFormat);
                if (str != null) {
                    mediaCodec = MediaCodec.createByCodecName(str);
                } else {
                    mediaCodec = MediaCodec.createDecoderByType(str2);
                }
                mediaCodec.configure(mediaFormat, surface, null, 0);
            }
            mediaCodec.start();
            this.codec = mediaCodec;
            this.codecName = mediaCodec.getName();
            this.codecFormat = mediaFormat;
            this.codecStarted = true;
        } catch (Exception ex2) {
            if (mediaCodec != null) {
                try {
                    mediaCodec.release();
                } catch (Throwable unused) {
                }
            }
            throw ex2;
        }
    }

    /**
     * Starts the decoder lazily under the lock. The container is read first only if prepareTrack
     * has not yet succeeded, so a retry after a failed codec start does not reopen the source.
     */
    public final void ensureCodec() throws IOException {
        this.lock.lock();
        try {
            if (!this.codecStarted) {
                if (!this.sourceReady) {
                    prepareTrack();
                }
                startCodec();
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Opens the item's URI, selects the first track whose MIME type starts with video/, and
     * derives rotation, duration, frame interval and start time before storing the codec format.
     * sourceReady is set only at the very end, so any exception leaves the track to be prepared
     * again.
     */
    public final void prepareTrack() throws IOException {
        Uri uri = this.item.uri;
        int i = this.item.hdrMode;
        this.extractor.setDataSource(this.context, uri, null);
        int trackCount = this.extractor.getTrackCount();
        int i2 = 0;
        while (true) {
            if (i2 >= trackCount) {
                i2 = -1;
                break;
            }
            String string = this.extractor.getTrackFormat(i2).getString("mime");
            if (string != null && string.startsWith("video/")) {
                break;
            }
            i2++;
        }
        // A file without a video track fails with IllegalArgumentException, which isRecoverable
        // rejects, so decodeFrame records the error at once.
        if (i2 < 0) {
            throw new IllegalArgumentException("no video track");
        }
        this.extractor.selectTrack(i2);
        MediaFormat trackFormat = this.extractor.getTrackFormat(i2);
        Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
        String string2 = trackFormat.getString("mime");
        Intrinsics.checkNotNull(string2);
        if (string2.equals("video/dolby-vision")) {
            // Decode only the base layer with a plain AVC/HEVC decoder.
            int integer = trackFormat.containsKey("profile") ? trackFormat.getInteger("profile") : 0;
            // Profile values 512, 2 and 1 select AVC. Any other value, including the 0 used when
            // the key is absent, selects HEVC.
            if (integer != 512 && integer != 2 && integer != 1) {
                string2 = "video/hevc";
            } else {
                string2 = "video/avc";
            }
            MediaFormat createVideoFormat = MediaFormat.createVideoFormat(string2, trackFormat.getInteger("width"), trackFormat.getInteger("height"));
            Intrinsics.checkNotNullExpressionValue(createVideoFormat, "createVideoFormat(...)");
            // Codec-specific data is copied as byte buffers when present, since the new format
            // starts with only type, width and height.
            for (Object next : a4.i_2.b(new String[]{"csd-0", "csd-1"})) {
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                String str3 = (String) next;
                if (trackFormat.containsKey(str3)) {
                    createVideoFormat.setByteBuffer(str3, trackFormat.getByteBuffer(str3));
                }
            }
            // Integer keys are copied one by one; a key that exists but cannot be read as an
            // integer is skipped.
            for (Object next : a4.i_2.b(new String[]{"rotation-degrees", "color-transfer", "color-standard", "color-range", "max-input-size"})) {
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                String str5 = (String) next;
                if (trackFormat.containsKey(str5)) {
                    try {
                        createVideoFormat.setInteger(str5, trackFormat.getInteger(str5));
                    } catch (Throwable unused) {
                    }
                }
            }
            if (trackFormat.containsKey("durationUs")) {
                createVideoFormat.setLong("durationUs", trackFormat.getLong("durationUs"));
            }
            if (trackFormat.containsKey("hdr-static-info")) {
                createVideoFormat.setByteBuffer("hdr-static-info", trackFormat.getByteBuffer("hdr-static-info"));
            }
            Log.i("AlphaDecode", this.item.displayName + ": Dolby Vision track decoded as " + string2 + " base layer");
            trackFormat = createVideoFormat;
        }
        int integer2 = trackFormat.containsKey("rotation-degrees") ? trackFormat.getInteger("rotation-degrees") : 0;
        // Normalizes degrees to quarter turns 0 to 3. For example, -90 gives (-90 + 360) % 360 =
        // 270, so 3; 450 gives 90, so 1.
        this.rotation = ((integer2 % 360) + 360) % 360 / 90;
        // Falls back to the item's own duration when the track has none.
        this.durationUs = trackFormat.containsKey("durationUs") ? trackFormat.getLong("durationUs") : this.item.durationMicros;
        if (trackFormat.containsKey("frame-rate")) {
            try {
                // At 30 frames per second this gives 1000000 / 30 = 33333 µs. Rates of 1 or less,
                // or a failing read, leave the default.
                double d = trackFormat.getFloat("frame-rate");
                if (d > 1.0d) {
                    this.frameIntervalUs = (long) (1000000 / d);
                }
            } catch (Throwable unused2) {
            }
        }
        // Reads up to eight samples from the start and keeps the smallest timestamp as startTime,
        // because sample order need not match time order. If no sample is readable, startTime is
        // 0. The second seek rewinds so decoding begins at the start.
        this.extractor.seekTo(0L, 0);
        long j = 9223372036854775807L;
        for (int i3 = 0; i3 < 8; i3++) {
            long sampleTime = this.extractor.getSampleTime();
            if (sampleTime < 0) {
                break;
            }
            j = Math.min(j, sampleTime);
            if (!this.extractor.advance()) {
                break;
            }
        }
        this.startTime = j == Long.MAX_VALUE ? 0L : j;
        this.extractor.seekTo(0L, 0);
        // Rotation is removed from the codec format and carried instead as the quarter-turn count
        // that fillRenderRequest passes to the renderer.
        trackFormat.setInteger("rotation-degrees", 0);
        boolean z = i != 0;
        // For HDR items on API 31 and up, the decoder is asked for transfer value 3. The tone-map
        // mode starts as the item's hdrMode, and decodeUntil revises it from the actual output
        // format.
        if (z && Build.VERSION.SDK_INT >= 31) {
            trackFormat.setInteger("color-transfer-request", 3);
        }
        this.toneMapMode = z ? i : 0;
        this.trackFormat = trackFormat;
        this.mimeType = string2;
        this.sourceReady = true;
    }

    public final String getError() {
        return this.error;
    }

    /**
     * Fills a RenderState from the last latched frame: the texture, a copy of the SurfaceTexture
     * transform, rotation, item size, fit, tone-map mode and HDR flag, with d passed through as
     * exposure. The matrix is copied, so later updateFrame calls do not alter a request already
     * filled.
     */
    public final void fillRenderRequest(RenderState renderState, FitMode fitMode, double d) {
        Intrinsics.checkNotNullParameter(renderState, "src");
        Intrinsics.checkNotNullParameter(fitMode, "fit");
        renderState.kind = 1;
        renderState.texture = this.textureId;
        System.arraycopy(this.transformMatrix, 0, renderState.matrix, 0, 16);
        renderState.rotation = this.rotation;
        renderState.mediaWidth = this.item.width;
        renderState.mediaHeight = this.item.height;
        renderState.fit = fitMode;
        renderState.toneMapMode = this.toneMapMode;
        renderState.hdr = this.item.hdrMode != 0;
        renderState.exposure = d;
    }

    /**
     * Repositions the extractor near j and flushes the codec, which returns every queued input and
     * output buffer. The held output index and end-of-stream flags must therefore be cleared.
     * seekPts becomes j, so the next decodeFrame measures its seek distance from here.
     * presentedPts and the texture are untouched, so the old frame stays until a new one is
     * latched.
     */
    public final void seekDecoder(long j) {
        this.seekPts = j;
        this.extractor.seekTo(j, 0);
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codec");
            throw null;
        }
        mediaCodec.flush();
        this.outputIndex = -1;
        this.pendingEos = false;
        this.inputEos = false;
        this.outputEos = false;
        this.lastDecodedPts = Long.MIN_VALUE;
    }

    /**
     * Swaps the decoder for another one for the same MIME type and seeks it to j. The current name
     * goes into badCodecNames, restartCount grows by one, and stop and release errors are ignored.
     * It returns false only when there is no configured format or no MIME type. Any failure after
     * that clears codecStarted and is rethrown unchecked, so a later decodeFrame builds a codec
     * through ensureCodec.
     */
    public final boolean restartDecoder(long j) {
        MediaFormat mediaFormat = this.codecFormat;
        if (mediaFormat == null) {
            return false;
        }
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codec");
            throw null;
        }
        String name = mediaCodec.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        this.badCodecNames.add(name);
        this.restartCount++;
        try {
            MediaCodec mediaCodec2 = this.codec;
            if (mediaCodec2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codec");
                throw null;
            }
            mediaCodec2.stop();
        } catch (Throwable unused) {
        }
        try {
            MediaCodec mediaCodec3 = this.codec;
            if (mediaCodec3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codec");
                throw null;
            }
            mediaCodec3.release();
        } catch (Throwable unused2) {
        }
        try {
            String string = mediaFormat.getString("mime");
            if (string == null) {
                return false;
            }
            // Collects every decoder, excluding encoders, that lists a type s4.n_2.a matches
            // against the MIME type, in MediaCodecList order. The inner break adds each codec at
            // most once.
            MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
            Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
            ArrayList arrayList2 = new ArrayList();
            for (MediaCodecInfo mediaCodecInfo : codecInfos) {
                if (!mediaCodecInfo.isEncoder()) {
                    String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                    Intrinsics.checkNotNullExpressionValue(supportedTypes, "getSupportedTypes(...)");
                    for (String supportedType : supportedTypes) {
                        if (s4.n_2.a(supportedType, string)) {
                            arrayList2.add(mediaCodecInfo);
                            break;
                        }
                    }
                }
            }
            ArrayList arrayList3 = new ArrayList(a4.m_2.p(arrayList2));
            int size = arrayList2.size();
            for (int i = 0; i < size; i++) {
                arrayList3.add(((MediaCodecInfo) arrayList2.get(i)).getName());
            }
            // Pick the first decoder for this type that has not failed yet.
            String str = null;
            int size2 = arrayList3.size();
            for (int i2 = 0; i2 < size2; i2++) {
                String candidate = (String) arrayList3.get(i2);
                if (!this.badCodecNames.contains(candidate)) {
                    str = candidate;
                    break;
                }
            }
            // Candidates [A, B] with A already failed give B. When every candidate has failed, the
            // decoder that just failed is tried again.
            if (str == null) {
                str = name;
            }
            Log.w("AlphaDecode", this.item.displayName + ": " + name + " stopped giving frames — continuing with " + str);
            this.codec = MediaCodec.createByCodecName(str);
            MediaCodec mediaCodec4 = this.codec;
            if (mediaCodec4 != null) {
                this.codecName = mediaCodec4.getName();
                MediaCodec mediaCodec5 = this.codec;
                if (mediaCodec5 != null) {
                    mediaCodec5.configure(mediaFormat, this.surface, null, 0);
                    MediaCodec mediaCodec6 = this.codec;
                    if (mediaCodec6 != null) {
                        mediaCodec6.start();
                        // The new codec starts empty, so output state is reset before seekDecoder
                        // flushes it and moves the extractor to j.
                        this.outputIndex = -1;
                        this.pendingEos = false;
                        seekDecoder(j);
                        return true;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("codec");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("codec");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("codec");
                throw null;
            }
        } catch (Exception ex) {
            Log.w("AlphaDecode", this.item.displayName + ": decoder restart failed", ex);
            this.codecStarted = false;
            throw sneakyThrow(ex);
        }
    }

    /**
     * Chooses which decoded frame to render for target time j; j2 is a System.nanoTime deadline (0
     * for none), and z asks for the rendered frame to be latched at once. i2 and j4 hold the best
     * candidate so far: the latest buffer no later than j plus half a frame interval. Leaving the
     * pick block renders that candidate, if any, and returns. The outer loop resets the empty-try
     * counter i after a restart or after taking a candidate.
     */
    public final void decodeUntil(long j, long j2, boolean z) {
        long j3 = this.frameIntervalUs / 2;
        long nanoTime = System.nanoTime();
        int i2 = -1;
        long j4 = 0;
        while (true) {
            int i = 0;
            while (true) {
                // A buffer held back by an earlier call is reconsidered before anything new is
                // dequeued.
                int dequeueOutputBuffer = this.outputIndex;
                // Find the next output buffer to consider; leaving this block renders the chosen one.
                pick:
                {
                    long j5;
                    boolean z2;
                    if (dequeueOutputBuffer < 0) {
                        if (this.outputEos) {
                            break pick;
                        }
                        MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
                        MediaExtractor mediaExtractor = this.extractor;
                        // Queues as many samples as the codec has free input buffers for, without
                        // waiting. At the end of the source, one empty buffer with the
                        // end-of-stream flag is queued, and inputEos stops further input until a
                        // seek clears it.
                        while (!this.inputEos) {
                            MediaCodec mediaCodec = this.codec;
                            if (mediaCodec == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("codec");
                                throw null;
                            }
                            int dequeueInputBuffer = mediaCodec.dequeueInputBuffer(0L);
                            if (dequeueInputBuffer < 0) {
                                break;
                            }
                            MediaCodec mediaCodec2 = this.codec;
                            if (mediaCodec2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("codec");
                                throw null;
                            }
                            ByteBuffer inputBuffer = mediaCodec2.getInputBuffer(dequeueInputBuffer);
                            if (inputBuffer == null) {
                                break;
                            }
                            int readSampleData = mediaExtractor.readSampleData(inputBuffer, 0);
                            if (readSampleData < 0) {
                                MediaCodec mediaCodec3 = this.codec;
                                if (mediaCodec3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("codec");
                                    throw null;
                                }
                                mediaCodec3.queueInputBuffer(dequeueInputBuffer, 0, 0, 0L, 4);
                                this.inputEos = true;
                            } else {
                                MediaCodec mediaCodec4 = this.codec;
                                if (mediaCodec4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("codec");
                                    throw null;
                                }
                                mediaCodec4.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, mediaExtractor.getSampleTime(), 0);
                                mediaExtractor.advance();
                            }
                        }
                        MediaCodec mediaCodec5 = this.codec;
                        if (mediaCodec5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("codec");
                            throw null;
                        }
                        // Waits at most 2 ms for output.
                        dequeueOutputBuffer = mediaCodec5.dequeueOutputBuffer(bufferInfo, 2000L);
                        if (dequeueOutputBuffer >= 0) {
                            // An empty end-of-stream buffer is treated as the output end.
                            if ((bufferInfo.flags & 4) != 0 && bufferInfo.size == 0) {
                                MediaCodec mediaCodec8 = this.codec;
                                if (mediaCodec8 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("codec");
                                    throw null;
                                }
                                mediaCodec8.releaseOutputBuffer(dequeueOutputBuffer, false);
                                // -2 is reused here as an internal marker. After decodedFrames
                                // counts it further down, it sets outputEos.
                                dequeueOutputBuffer = -2;
                            }
                        } else {
                            // A format change is handled here and then treated like the no-buffer
                            // result.
                            if (dequeueOutputBuffer == -2) {
                                MediaCodec mediaCodec6 = this.codec;
                                if (mediaCodec6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("codec");
                                    throw null;
                                }
                                MediaFormat outputFormat = mediaCodec6.getOutputFormat();
                                Intrinsics.checkNotNullExpressionValue(outputFormat, "getOutputFormat(...)");
                                MediaItem mediaItem = this.item;
                                if (mediaItem.hdrMode != 0) {
                                    // Pick the shader tone-map mode from the transfer the decoder actually outputs.
                                    int integer = outputFormat.containsKey("color-transfer") ? outputFormat.getInteger("color-transfer") : -1;
                                    // Transfer 3 gives mode 0, 6 gives mode 2 and 7 gives mode 1.
                                    // A missing key (read as -1) or any other value keeps the
                                    // item's hdrMode.
                                    if (integer != 3) {
                                        if (integer != 6) {
                                            if (integer != 7) {
                                                this.toneMapMode = mediaItem.hdrMode;
                                            } else {
                                                this.toneMapMode = 1;
                                            }
                                        } else {
                                            this.toneMapMode = 2;
                                        }
                                    } else {
                                        this.toneMapMode = 0;
                                    }
                                    String str = mediaItem.displayName;
                                    MediaCodec mediaCodec7 = this.codec;
                                    if (mediaCodec7 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("codec");
                                        throw null;
                                    }
                                    Log.i("AlphaDecode", str + ": decoder " + mediaCodec7.getName() + " output transfer " + integer + " -> shader tone-map mode " + this.toneMapMode);
                                }
                            }
                            dequeueOutputBuffer = -1;
                        }
                        // An empty result before the deadline counts as one try. If nothing has
                        // ever been decoded for 20 s since the start or the last restart, the
                        // decoder is replaced. When a deadline is set, two restarts already
                        // happened or the restart fails, AudioStateException ends decoding
                        // instead. After 4000 empty tries, about 8 s at 2 ms each, a restart is
                        // tried the same way; failing that, the stall is logged and the current
                        // candidate, if any, is rendered.
                        if (dequeueOutputBuffer == -1) {
                            if (j2 == 0 || System.nanoTime() <= j2) {
                                i++;
                                if (this.decodedFrames == 0 && System.nanoTime() - nanoTime > 20000000000L) {
                                    if (j2 != 0 || this.restartCount >= 2 || !restartDecoder(j)) {
                                        String str2 = this.codecName;
                                        String displayName = this.item.displayName;
                                        StringBuilder sb = new StringBuilder("its video can't be decoded on this phone (");
                                        sb.append(str2);
                                        sb.append(" gave no frames)");
                                        String sb2 = sb.toString();
                                        Log.w("AlphaDecode", displayName + ": " + sb2);
                                        throw new AudioStateException(sb2);
                                    }
                                    // The restarted codec gets a fresh 20 s window. i2 is dropped
                                    // without release because its index belonged to the released
                                    // codec.
                                    nanoTime = System.nanoTime();
                                    i2 = -1;
                                    break;
                                }
                                if (i <= 4000) {
                                    continue;
                                }
                                if (j2 == 0 && this.restartCount < 2 && restartDecoder(j)) {
                                    i2 = -1;
                                    break;
                                }
                                Log.w("AlphaDecode", "decoder stalled on " + this.item.displayName);
                            }
                            break pick;
                        }
                        this.decodedFrames++;
                        if (dequeueOutputBuffer == -2) {
                            this.outputEos = true;
                            break pick;
                        }
                        j5 = bufferInfo.presentationTimeUs;
                        z2 = (bufferInfo.flags & 4) != 0;
                        this.lastDecodedPts = j5;
                    } else {
                        // The held buffer's time and flag stand in for a fresh dequeue.
                        // outputIndex is cleared because the buffer is either used here or stored
                        // again below.
                        j5 = this.pendingPts;
                        z2 = this.pendingEos;
                        this.outputIndex = -1;
                    }
                    // With a target of 1000000 µs and a 33333 µs interval, a frame at 1016666
                    // qualifies and one at 1020000 does not.
                    long j6 = j + j3;
                    if (j5 <= j6) {
                        // A newer qualifying frame replaces the earlier candidate, which is
                        // dropped unrendered.
                        if (i2 >= 0) {
                            MediaCodec mediaCodec9 = this.codec;
                            if (mediaCodec9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("codec");
                                throw null;
                            }
                            mediaCodec9.releaseOutputBuffer(i2, false);
                        }
                        // An end-flagged frame or a passed deadline ends the search and renders
                        // this frame.
                        if (z2) {
                            this.outputEos = true;
                        } else if (j2 == 0 || System.nanoTime() <= j2) {
                            // Keep looking for a later frame that is still not past the target.
                            j4 = j5;
                            i2 = dequeueOutputBuffer;
                            break;
                        }
                        j4 = j5;
                        i2 = dequeueOutputBuffer;
                    } else if (i2 >= 0 || this.presentedPts != Long.MIN_VALUE || this.framePending) {
                        long j8 = this.lastOutputPts;
                        if (i2 < 0 && j8 != Long.MIN_VALUE && j8 > j6) {
                            if (z2) {
                                this.outputEos = true;
                            }
                            j4 = j5;
                            i2 = dequeueOutputBuffer;
                        } else {
                            // Too early to show; hold the buffer for a later call.
                            this.outputIndex = dequeueOutputBuffer;
                            this.pendingPts = j5;
                            this.pendingEos = z2;
                        }
                    } else {
                        // With nothing ever shown, the first decoded frame is rendered even if
                        // late. A target of 0 with a first frame at 40000 µs still gives a
                        // picture.
                        if (z2) {
                            this.outputEos = true;
                        }
                        j4 = j5;
                        i2 = dequeueOutputBuffer;
                    }
                }
                if (i2 >= 0) {
                    // The counter is zeroed under the monitor before the buffer is released for
                    // rendering, so updateFrame waits only for a value set after this render.
                    synchronized (this.frameMonitor) {
                        this.frameCounter = 0;
                    }
                    MediaCodec mediaCodec10 = this.codec;
                    if (mediaCodec10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codec");
                        throw null;
                    }
                    mediaCodec10.releaseOutputBuffer(i2, true);
                    // seekPts follows the rendered time so the next seek decision measures from
                    // here. framePending makes the next updateFrame latch this frame.
                    this.lastOutputPts = j4;
                    this.seekPts = j4;
                    this.framePending = true;
                    if (z) {
                        updateFrame();
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Latches the most recently rendered frame into the texture if one is pending. It waits on
     * frameMonitor up to 1.5 s for frameCounter to become non-zero; after a timeout it logs and
     * latches anyway. It then stores the transform for fillRenderRequest and makes lastOutputPts
     * the presented time. An interrupt during the wait is rethrown unchecked.
     */
    public final void updateFrame() {
        try {
            if (!this.framePending) {
                return;
            }
            synchronized (this.frameMonitor) {
                long currentTimeMillis = System.currentTimeMillis() + 1500;
                while (this.frameCounter == 0) {
                    long currentTimeMillis2 = currentTimeMillis - System.currentTimeMillis();
                    if (currentTimeMillis2 <= 0) {
                        Log.w("AlphaDecode", "frame of " + this.item.displayName + " never arrived");
                        break;
                    }
                    this.frameMonitor.wait(currentTimeMillis2);
                }
                this.frameCounter = 0;
            }
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.transformMatrix);
            this.presentedPts = this.lastOutputPts;
            this.framePending = false;
        } catch (InterruptedException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns false as soon as error is non-null. When z is false and the lock is busy, it reports
     * success and leaves latching to the lock holder.
     */
    public final boolean decodeFrame(long j, long j2, boolean z) {
        if (this.error != null) {
            return false;
        }
        ReentrantLock reentrantLock = this.lock;
        // With z true the caller waits for the lock; with z false a busy lock returns true at
        // once.
        if (!z) {
            if (!reentrantLock.tryLock()) {
                return true;
            }
        } else {
            reentrantLock.lock();
        }
        try {
            // Up to four attempts to start the decoder, sleeping 400, 800 then 1200 ms between
            // them. This happens only without a deadline (j2 of 0) and only for errors
            // isRecoverable accepts; otherwise the first failure goes to the outer handler.
            if (!this.codecStarted) {
                int i = 0;
                while (true) {
                    try {
                        ensureCodec();
                        break;
                    } catch (Exception ex) {
                        i++;
                        if (j2 != 0 || i >= 4 || !isRecoverable(ex)) {
                            throw ex;
                        }
                        Log.w("AlphaDecode", this.item.displayName + ": no decoder yet (" + ex.getMessage() + "), retrying");
                        Thread.sleep(((long) i) * 400);
                    }
                }
            }
            // A frame still pending from an earlier render is latched before the target is
            // compared with presentedPts.
            updateFrame();
            // Clamps j to 0 through durationUs - 1 and shifts it by the track's first timestamp.
            // With durationUs 10000000 and startTime 0, j of 12000000 becomes 9999999 and j of -5
            // becomes 0.
            long max = Math.max(0L, Math.min(j, this.durationUs - 1)) + this.startTime;
            long j5 = this.frameIntervalUs / 2;
            long j6 = this.presentedPts;
            // No decoding is needed when the target is at most half an interval before the shown
            // frame and a held buffer is still later than the target. The same holds when output
            // has ended with nothing held, or when the shown frame lies within half an interval.
            // For example, shown 1000000 and target 1010000 differ by 10000, which is at most
            // 16666.
            if (j6 != Long.MIN_VALUE && max >= j6 - j5) {
                int i2 = this.outputIndex;
                if ((i2 >= 0 && max < this.pendingPts - j5) || (this.outputEos && i2 < 0) || Math.abs(max - j6) <= j5) {
                    return true;
                }
            }
            long j7 = this.seekPts;
            if (j7 == Long.MIN_VALUE) {
                j7 = this.presentedPts;
            }
            // A seek happens when the target is more than half an interval before the reference,
            // when there is no reference, or when the target is more than 1.5 s ahead. For
            // example, 2000000 to 3600000 is a jump of 1600000, so it seeks. Shorter forward jumps
            // decode through. After output end, a target before the last decoded frame also seeks.
            boolean seekBack = j7 != Long.MIN_VALUE && max < j7 - j5;
            boolean seekAhead = j7 == Long.MIN_VALUE || max - j7 > 1500000;
            if (this.needsRestart) {
                this.needsRestart = false;
                restartDecoder(max);
            } else if (seekBack || seekAhead || this.outputEos && max < this.lastDecodedPts) {
                seekDecoder(max);
            }
            // Allows one restart per call after a recoverable decode error, and only while fewer
            // than two restarts have happened on this instance.
            boolean z2 = true;
            while (true) {
                try {
                    decodeUntil(max, j2, true);
                    return true;
                } catch (Exception ex2) {
                    if (!z2 || this.restartCount >= 2 || !isRecoverable(ex2)) {
                        throw ex2;
                    }
                    Log.w("AlphaDecode", this.item.displayName + ": decoder error, starting another", ex2);
                    restartDecoder(max);
                    z2 = false;
                }
            }
        } catch (Exception ex3) {
            Log.w("AlphaDecode", "decode " + this.item.displayName, ex3);
            String message = ex3.getMessage();
            if (message == null) {
                message = "";
            }
            this.error = s4.f_2.k(message) ? ex3.getClass().getSimpleName() : message;
            return false;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Stops and releases the codec and extractor under the lock, ignoring errors, so a decode in
     * progress finishes first. The Surface, SurfaceTexture and texture are freed afterwards.
     */
    public final void release() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.codecStarted) {
                try {
                    MediaCodec mediaCodec = this.codec;
                    if (mediaCodec == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codec");
                        throw null;
                    }
                    mediaCodec.stop();
                } catch (Throwable unused) {
                }
            }
            // The codec is released whenever one exists, even with codecStarted false, as after a
            // failed restart.
            MediaCodec mediaCodec2 = this.codec;
            if (mediaCodec2 != null) {
                try {
                    mediaCodec2.release();
                } catch (Throwable unused2) {
                }
            }
            try {
                this.extractor.release();
            } catch (Throwable unused3) {
            }
            this.codecStarted = false;
        } finally {
            reentrantLock.unlock();
        }
        this.surface.release();
        this.surfaceTexture.release();
        GlUtils.deleteTexture(this.textureId);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(...) so the compiler sees the path end; the method
        // itself always throws.
        throw (T) thrown;
    }
}
