/*
 * Exports the slot manager's template to an MPEG-4 file in one blocking call, exportVideo. It
 * picks an encoder, encodes the whole soundtrack to AAC in memory, then draws each frame with
 * OpenGL into the encoder's input surface, while an "alpha-mux" thread running MuxerDrainTask
 * writes the encoded video and audio into the muxer. prepareFrame supplies each frame's media,
 * keeping decoders per slot id and photo textures per URI, and releaseFinished drops decoders of
 * slots already passed. Cancellation and drain-thread errors are checked between steps, and a
 * finally block releases every codec, GL and muxer resource on any outcome.
 */
package app.audio;

import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.auth.DispatchTask;
import app.cache.EffectTemplate;
import app.cache.HttpCache;
import app.cache.SlotManager;
import app.cache.SlotState;
import app.cache.TimelineItem;
import app.core.DataCache;
import app.core.MediaCodecUtils;
import app.export.ExportCallback;
import app.gl.EglHelper;
import app.gl.GlUtils;
import app.gl.RenderTarget;
import app.gl.ShaderProgram;
import app.media.MediaItem;
import kotlin.Pair;

/**
 * Renders the project to an .mp4 on the "alpha-export" thread: every frame is decoded from its
 * slot's clip without a deadline, composited by an {@link EffectRenderer} at the export size
 * (titles, overlays, the template's QR tile on branded exports) into the video encoder's input
 * surface, and a branded export ends with the template's end card;
 * the soundtrack is mixed whole ({@link ConvolutionRenderer#renderImpulse}), encoded to AAC, and
 * {@link MuxerDrainTask} interleaves both into the muxer. Progress and stage texts go to the main
 * thread; setting {@link #cancelled} aborts with {@link ExportAbortedException}.
 */
public final class VideoExporter {
    /**
     * AAC in MPEG-4; encodeAudio uses it both to build the format and to create the encoder.
     */
    public static final String AUDIO_MIME = "audio/mp4a-latm";
    /**
     * The mix is treated as interleaved stereo at this rate, so it sets both the sample count and
     * every audio timestamp.
     */
    public static final int SAMPLE_RATE = 48000;
    /**
     * 192 kbit/s for the AAC stream.
     */
    public static final int AUDIO_BITRATE = 192000;

    public final Context context;
    public final SlotManager slots;
    public final ExportSettings settings;
    public final File outputFile;
    public final ExportCallback callback;
    public final Handler mainHandler;
    /**
     * Volatile so that a value set on another thread is seen by the export thread at its next
     * checkCancelled call, which happens between frames, on each pass of the audio loop and while
     * waiting for the drain thread.
     */
    public volatile boolean cancelled;

    public VideoExporter(Context context, SlotManager slots, ExportSettings settings, File outputFile, ExportCallback callback) {
        this.context = context;
        this.slots = slots;
        this.settings = settings;
        this.outputFile = outputFile;
        this.callback = callback;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws instead of returning a flag so the stack unwinds through the finally blocks of
     * exportVideo and encodeAudio, which release the codecs, textures and muxer.
     */
    public final void checkCancelled() {
        if (this.cancelled) {
            throw new ExportAbortedException();
        }
    }

    public final void postStage(String text) {
        // The stage text is handed to the main looper, so the export thread never touches the UI
        // and does not wait for it.
        this.mainHandler.post(new DispatchTask(9, this, text));
    }

    /** Output size: the resolution's short side across, the template's aspect down, both even. */
    public static int[] outputSize(EffectTemplate template, Resolution resolution) {
        // The parser stores the canvas width in height and the canvas height in fps (see
        // GlPlayer), so the aspect is fps / height.
        int w = resolution.shortSide & ~1;
        // A template width of 0 or less falls back to 16:9, which also avoids dividing by zero.
        double aspect = template.width > 0 ? (double) template.height / template.width : 16.0d / 9.0d;
        // Clearing the low bit rounds down to even: w = 720 with aspect 1.25 gives 900, and w =
        // 720 with aspect 16/9 gives round(1280.0) = 1280.
        int h = ((int) Math.round(w * aspect)) & ~1;
        // A very flat aspect could round h to 0, so the height never goes below 2.
        return new int[]{w, Math.max(2, h)};
    }

    public final VideoInfo exportVideo(long startElapsedMs) throws Exception {
        EffectTemplate template = this.slots.template;
        ExportSettings settings = this.settings;
        // Clamping fps to at least 1 keeps the divisions by fps below from dividing by zero.
        int fps = Math.max(1, settings.fps);
        int[] size = outputSize(template, settings.resolution);
        int width = size[0];
        int height = size[1];
        double duration = template.duration;
        // For 10 s at 30 fps this is ceil(300 - 0.000001) = 300, not 301; the epsilon absorbs
        // floating error just above a whole frame, and a zero duration still yields one frame.
        int frameTotal = Math.max(1, (int) Math.ceil(duration * fps - 1.0e-6d));
        // Messages for the user, collected along the way and returned inside VideoInfo.
        ArrayList notes = new ArrayList();

        // HEVC when asked for and available, otherwise H.264.
        String mime = settings.hasAudio ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        // findEncoder returns null when no encoder accepts this mime, size and frame rate.
        CodecMatch match = MediaCodecUtils.findEncoder(mime, width, height, fps);
        // The H.264 retry only happens when HEVC was the first choice; if H.264 was already tried,
        // a null falls straight through to the error below.
        if (match == null && settings.hasAudio) {
            mime = MediaFormat.MIMETYPE_VIDEO_AVC;
            match = MediaCodecUtils.findEncoder(mime, width, height, fps);
            if (match != null) {
                notes.add("HEVC isn't available for this size on this phone; saved as H.264.");
            }
        }
        if (match == null) {
            throw new IllegalStateException("This phone has no video encoder for " + width + "\u00d7" + height + " at " + fps + " fps.");
        }
        // A swapped match encodes the picture with its axes exchanged (1080×1920 becomes
        // 1920×1080), and the muxer's 90° orientation hint below turns it back on playback.
        int encWidth = match.swapped ? height : width;
        int encHeight = match.swapped ? width : height;
        int bitrate = settings.bitrate();
        // A maxBitrate of 0 or less means the encoder reported no limit.
        if (match.maxBitrate > 0 && bitrate > match.maxBitrate) {
            bitrate = match.maxBitrate;
            // The label keeps one decimal: 12,345,678 bit/s gives 123.45678, rounded to 123, then
            // 12.3 Mbps.
            notes.add("Bitrate capped at " + Math.round(bitrate / 1.0e5d) / 10.0d + " Mbps by the encoder.");
        }

        // Audio first: it is mixed and encoded whole, before the video, so MuxerDrainTask can
        // interleave it as the video comes out.
        postStage("Mixing the sound\u2026");
        checkCancelled();
        // The whole mix is encoded before any video, so all AAC samples sit in memory until
        // MuxerDrainTask writes them.
        androidx.emoji2.text.r_2 audio = encodeAudio(this.slots.audioSettings.renderImpulse(0.0d), duration);
        checkCancelled();

        postStage("Rendering\u2026");
        MediaFormat format = MediaFormat.createVideoFormat(mime, encWidth, encHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // A key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // Created before the try, so the finally below always stops and releases it once creation
        // has succeeded.
        MediaCodec encoder = MediaCodec.createByCodecName(match.name);
        MediaMuxer muxer = null;
        Surface inputSurface = null;
        EglHelper egl = null;
        EGLSurface surface = null;
        EffectRenderer renderer = null;
        HashMap<String, AlphaVideoDecoder> decoders = new HashMap<>();
        HashMap<String, Integer> photoTextures = new HashMap<>();
        MuxerDrainTask drain = null;
        Thread drainThread = null;
        int endCard = 0;
        float endCardAspect = 1.0f;
        boolean muxerStarted = false;
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface has to be created after configure and before start.
            inputSurface = encoder.createInputSurface();
            encoder.start();
            muxer = new MediaMuxer(this.outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (match.swapped) {
                muxer.setOrientationHint(90);
            }
            // The drain thread starts before the first frame so encoded output is pulled while
            // frames are still being submitted.
            drain = new MuxerDrainTask(encoder, muxer, audio);
            drainThread = new Thread(drain, "alpha-mux");
            drainThread.start();

            egl = new EglHelper();
            // The EGL context becomes current on this thread; every GL call after this, including
            // the texture deletes in the finally block, needs it.
            surface = egl.createWindowSurface(inputSurface);
            egl.makeCurrent(surface);
            renderer = new EffectRenderer(template, width, height, false);
            if (settings.hasAlpha) {
                // brand is null when the QR tile can't be fetched, and the export goes on without
                // it.
                renderer.brand = createBrand(renderer);
                Bitmap card = fetchTemplateImage("end_card.png", width);
                if (card != null) {
                    // endCard stays 0 when the card is missing, which turns off both the end-card
                    // loop and its delete in the finally block.
                    endCard = GlUtils.createTexture(5, false);
                    GlUtils.uploadBitmap(endCard, card);
                    // Width over height, with the height kept at least 1.
                    endCardAspect = card.getWidth() / (float) Math.max(1, card.getHeight());
                }
            }

            RenderState state = new RenderState();
            // The same holder is passed to every ProgressTask posted during this export.
            Ref.IntRef windowStart = new Ref.IntRef();
            long lastPost = 0L;
            long renderStart = SystemClock.elapsedRealtime();
            for (int i = 0; i < frameTotal; i++) {
                checkCancelled();
                // An error on the mux thread is rethrown here, which stops rendering at the next
                // frame.
                if (drain.error != null) {
                    throw drain.error;
                }
                // Frame 45 at 30 fps is t = 1.5 s.
                double t = i / (double) fps;
                TimelineItem item = template.itemAt(t);
                // prepareFrame runs first so the current slot's decoder is created or reused
                // before releaseFinished drops the rest.
                boolean hasMedia = prepareFrame(item, t, state, decoders, photoTextures);
                releaseFinished(item, decoders);
                // The text cache is refilled from the slot texts on every frame.
                renderer.textCache.clear();
                renderer.textCache.putAll(this.slots.slotTexts);
                renderer.renderFrame(t, state, 0, 1);
                // FrameSpec carries the encoder's size, which differs from width and height when
                // the axes are swapped.
                renderer.composeFrame(t, i, new FrameSpec(encWidth, encHeight, match.swapped), hasMedia);
                // Presentation time in nanoseconds: frame 45 at 30 fps is 1.5e9 ns. It must be set
                // before the swap that submits the frame.
                EGLExt.eglPresentationTimeANDROID(egl.display, surface, (long) (i * 1.0e9d / fps));
                EGL14.eglSwapBuffers(egl.display, surface);
                long now = SystemClock.elapsedRealtime();
                // Progress is posted at most every 120 ms, and the last frame is always posted so
                // the final count reaches frameTotal.
                if (now - lastPost >= 120L || i == frameTotal - 1) {
                    lastPost = now;
                    this.mainHandler.post(new ProgressTask(this, windowStart, i + 1, (now - renderStart) / 1000.0d, 0));
                }
            }
            // The end card follows the template's last frame for about 1.5 s; the sound has ended.
            int cardFrames = endCard != 0 ? (int) Math.round(1.5d * fps) : 0;
            // The index continues from frameTotal, so the card's timestamps keep rising after the
            // template's last frame.
            for (int i = frameTotal; i < frameTotal + cardFrames; i++) {
                checkCancelled();
                if (drain.error != null) {
                    throw drain.error;
                }
                // The card is drawn the same way on every frame.
                drawEndCard(renderer, endCard, endCardAspect, new FrameSpec(encWidth, encHeight, match.swapped));
                EGLExt.eglPresentationTimeANDROID(egl.display, surface, (long) (i * 1.0e9d / fps));
                EGL14.eglSwapBuffers(egl.display, surface);
            }
            postStage("Finishing\u2026");
            // Sent only after the last swap, so no frame is lost.
            encoder.signalEndOfInputStream();
            // The drain thread sees the end-of-stream buffer, flushes the audio and stops.
            long deadline = SystemClock.elapsedRealtime() + 20000L;
            // Polls every 10 ms; checkCancelled lets a cancel end the wait.
            while (!drain.finished && drain.error == null && SystemClock.elapsedRealtime() < deadline) {
                checkCancelled();
                Thread.sleep(10L);
            }
            if (drain.error != null) {
                throw drain.error;
            }
            if (!drain.finished) {
                throw new IllegalStateException("The video encoder did not finish.");
            }
            // drain.started tells whether the muxer was ever started; the file is unusable without
            // it.
            muxerStarted = drain.started;
            if (!muxerStarted) {
                throw new IllegalStateException("The video encoder produced no frames.");
            }
            // The drain thread is stopped and joined before muxer.stop, so it does not write into
            // a stopping muxer.
            drain.stopRequested = true;
            drainThread.join(2000L);
            muxer.stop();
            this.mainHandler.post(new ProgressTask(this, windowStart, frameTotal,
                    (SystemClock.elapsedRealtime() - renderStart) / 1000.0d, 1));
        } finally {
            if (drain != null) {
                // Set again here for the error paths, which skip the normal stop above.
                drain.stopRequested = true;
            }
            if (drainThread != null) {
                try {
                    drainThread.join(2000L);
                } catch (InterruptedException ignored) {
                    // The interrupt flag is restored so callers further up still see it.
                    Thread.currentThread().interrupt();
                }
            }
            for (AlphaVideoDecoder decoder : decoders.values()) {
                try {
                    // Each release swallows its own failure so one bad decoder does not skip
                    // cleaning up the others.
                    decoder.release();
                } catch (Throwable ignored) {}
            }
            // The GL texture deletes run while the EGL context is still current; it is released
            // only below.
            for (Integer tex : photoTextures.values()) {
                GlUtils.deleteTexture(tex);
            }
            if (endCard != 0) {
                GlUtils.deleteTexture(endCard);
            }
            if (renderer != null) {
                try {
                    renderer.release();
                } catch (Throwable ignored) {}
            }
            if (egl != null) {
                if (surface != null) {
                    egl.destroySurface(surface);
                }
                egl.release();
            }
            try {
                // stop can throw when start was never reached; release still runs afterwards.
                encoder.stop();
            } catch (Throwable ignored) {}
            encoder.release();
            if (inputSurface != null) {
                inputSurface.release();
            }
            // muxer.release runs on every path, after stop on success.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Throwable ignored) {}
            }
        }

        // Measured from the caller's start time, so the audio mixing and encoder setup are
        // included; clamped at 0.
        double took = Math.max(0L, SystemClock.elapsedRealtime() - startElapsedMs) / 1000.0d;
        // Truncated to whole seconds.
        notes.add("Rendered in " + (long) took + " s.");
        String codecLabel = mime.equals(MediaFormat.MIMETYPE_VIDEO_HEVC) ? "HEVC" : "H.264";
        return new VideoInfo(this.outputFile, width, height, fps, codecLabel, match.name, took,
                this.outputFile.length(), notes);
    }

    /**
     * Fills {@code state} with the media of the slot under {@code t}; returns whether there is any.
     * Clips are decoded without a deadline, so every frame waits for its picture.
     */
    public final boolean prepareFrame(TimelineItem item, double t, RenderState state,
                                      HashMap<String, AlphaVideoDecoder> decoders, HashMap<String, Integer> photoTextures) {
        // A slot without state shows no media (kind 0).
        SlotState slot = (SlotState) this.slots.slotStates.get(item.id);
        if (slot == null) {
            state.kind = 0;
            return false;
        }
        MediaItem mi = slot.item;
        if (!mi.isVideo()) {
            // Photo textures are keyed by URI, so a photo used in several slots is uploaded once
            // and kept until the export ends.
            Integer tex = photoTextures.get(mi.uriString);
            Bitmap preview = mi.preview;
            if (tex == null && preview != null) {
                tex = GlUtils.createTexture(7, false);
                GlUtils.uploadBitmap(tex, preview);
                photoTextures.put(mi.uriString, tex);
            }
            // A photo with no preview bitmap has nothing to draw.
            if (tex == null) {
                state.kind = 0;
                return false;
            }
            state.kind = 2;
            state.texture = tex;
            state.rotation = 0;
            state.mediaWidth = mi.width;
            state.mediaHeight = mi.height;
            state.fit = slot.envelope;
            state.toneMapMode = 0;
            state.hdr = false;
            state.exposure = slot.gain;
            return true;
        }
        AlphaVideoDecoder decoder = decoders.get(item.id);
        // A decoder is reused only if it holds this very MediaItem instance; when the slot's item
        // has been replaced, the old decoder is released first.
        if (decoder == null || decoder.item != mi) {
            if (decoder != null) {
                decoder.release();
            }
            decoder = new AlphaVideoDecoder(this.context, mi);
            decoders.put(item.id, decoder);
        }
        // With an identity mapping, a slot starting at 4 s with a 2 s trim gives t = 5 → 1 + 2 = 3
        // s into the clip.
        double position = item.sourceTimeAt(t - item.timeSeconds) + slot.trimStart;
        // Clamped to between 0 and 40 ms before the clip's end: a 10 s clip allows at most 9.96 s,
        // and a clip shorter than 40 ms always reads at 0.
        position = Math.max(0.0d, Math.min(position, Math.max(0.0d, mi.getDurationSeconds() - 0.04d)));
        // The position goes in microseconds: 3 s is 3,000,000.
        if (!decoder.decodeFrame((long) (position * 1.0e6d), 0L, true)) {
            String error = decoder.error;
            // The clip number is shown one-based.
            throw new IllegalStateException("Clip " + (item.index + 1) + " couldn't be decoded: "
                    + (error != null ? error : "no frame"));
        }
        decoder.fillRenderRequest(state, slot.envelope, slot.gain);
        return true;
    }

    /**
     * Frames go forward in time and slots are sorted by start, so once a slot is left its clip is
     * not needed again: every decoder but the current slot's is released.
     */
    public static void releaseFinished(TimelineItem current, HashMap<String, AlphaVideoDecoder> decoders) {
        // The iterator's remove is used so entries can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, AlphaVideoDecoder>> it = decoders.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AlphaVideoDecoder> e = it.next();
            // Decoders are matched by slot id, the same key prepareFrame stores them under.
            if (!e.getKey().equals(current.id)) {
                e.getValue().release();
                it.remove();
            }
        }
    }

    /** The template's QR tile, shown by {@link DrawFrameFunction} on branded (free) exports; null when it can't be had. */
    public final DrawFrameFunction createBrand(EffectRenderer renderer) {
        int w = renderer.width;
        int h = renderer.height;
        // The tile is 22% of the canvas width and at least 8 px: 1080 gives round(237.6) = 238.
        int bw = Math.max(8, (int) Math.round(w * 0.22d));
        Bitmap tile = fetchTemplateImage("qr_tile.png", bw);
        if (tile == null) {
            return null;
        }
        // The height follows the tile's aspect: a 512×512 tile at 238 wide stays 238 high.
        int bh = Math.max(8, bw * tile.getHeight() / Math.max(1, tile.getWidth()));
        // Held in an IntRef so DrawFrameFunction reads the texture id through the shared holder.
        Ref.IntRef texture = new Ref.IntRef();
        texture.element = GlUtils.createTexture(5, false);
        GlUtils.uploadBitmap(texture.element, tile);
        // Centred horizontally, positioned at 80% of the height: 1920 × 0.8 = 1536.
        return new DrawFrameFunction(renderer, texture, w / 2.0f, bw, (float) (h * 0.8d), bh);
    }

    /** The template's own image, fetched through the app's cache as the export sheet shows it; null when it can't be had. */
    public final Bitmap fetchTemplateImage(String path, int targetSize) {
        try {
            byte[] bytes = DataCache.getCache().fetchBytes(HttpCache.buildTemplateUrl(this.slots.template.id, path), false);
            return HttpCache.decodeSampledBitmap(targetSize, bytes);
        } catch (Throwable e) {
            Log.w("AlphaExport", "no " + path + ", exporting without it", e);
            return null;
        }
    }

    /** One end-card frame: the card fitted and centred on black in the canvas, then into the surface. */
    public static void drawEndCard(EffectRenderer renderer, int texture, float aspect, FrameSpec spec) {
        RenderTarget canvas = renderer.currentBuffer;
        // Blending is off so the black clear and the card overwrite the previous frame.
        GlUtils.disableBlend();
        canvas.bind();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        float w = renderer.width;
        float h = renderer.height;
        // The card is fitted inside the canvas: a 1080×1920 canvas and a square card give
        // 1080×1080 at y = 420; a card of aspect 2 gives 1080×540.
        float cw = Math.min(w, h * aspect);
        float ch = cw / aspect;
        ShaderProgram sprite = renderer.shaders.spriteProgram;
        sprite.use();
        GLES20.glUniform2f(sprite.getUniformLocation("uSize"), w, h);
        ShaderProgram.bindTexture(sprite, "uTex", 0, texture);
        GLES20.glUniform4f(sprite.getUniformLocation("uRect"), (w - cw) / 2.0f, (h - ch) / 2.0f, cw, ch);
        GLES20.glUniform1f(sprite.getUniformLocation("uA"), 1.0f);
        GlUtils.drawQuad();
        // Into the surface, flipped (or with the axes swapped) as composeFrame's final pass does.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The viewport is the encoder's size, which may be the canvas with its axes swapped.
        GLES20.glViewport(0, 0, spec.width, spec.height);
        ShaderProgram copy = renderer.shaders.copyProgram;
        copy.use();
        GLES20.glUniform2f(copy.getUniformLocation("uSize"), spec.width, spec.height);
        ShaderProgram.bindTexture(copy, "uTex", 0, canvas.texture);
        GLES20.glUniform1i(copy.getUniformLocation("uOut"), spec.swapped ? 2 : 1);
        GlUtils.drawQuad();
    }

    /**
     * Encodes interleaved 48 kHz stereo floats to AAC; returns the holder MuxerDrainTask reads:
     * the encoder's output format and the (bytes, BufferInfo) samples in presentation order.
     */
    public final androidx.emoji2.text.r_2 encodeAudio(float[] pcm, double duration) throws Exception {
        // Limited by both the mix length and the duration: 10 s allows 480,000 frames, fewer if
        // the mix is shorter.
        int totalFrames = Math.min(pcm.length / 2, (int) Math.ceil(duration * SAMPLE_RATE));
        MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME, SAMPLE_RATE, 2);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BITRATE);
        // Caps the input buffer at 16 KiB; each chunk below is also limited by the capacity
        // actually returned.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        MediaCodec codec = MediaCodec.createEncoderByType(AUDIO_MIME);
        ArrayList samples = new ArrayList();
        MediaFormat outputFormat = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int frame = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                checkCancelled();
                if (!inputDone) {
                    // Waits at most 10 ms for an input buffer, then goes on to drain output.
                    int in = codec.dequeueInputBuffer(10000L);
                    if (in >= 0) {
                        ByteBuffer buf = codec.getInputBuffer(in);
                        buf.clear();
                        // At most 1024 stereo frames per buffer, each 4 bytes (two 16-bit
                        // samples), and never more than are left.
                        int frames = Math.min(Math.min(1024, buf.capacity() / 4), totalFrames - frame);
                        // Timestamps come from frames already queued: frame 48,000 is 1,000,000
                        // µs.
                        long pts = frame * 1000000L / SAMPLE_RATE;
                        // Once every frame is queued, the next buffer goes in empty with the
                        // end-of-stream flag.
                        if (frames <= 0) {
                            codec.queueInputBuffer(in, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // 16-bit little-endian PCM.
                            buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
                            for (int k = 0; k < frames * 2; k++) {
                                float v = pcm[frame * 2 + k];
                                // Clamped to ±1, then scaled: 0.5 becomes round(16383.5) = 16384.
                                v = Math.max(-1.0f, Math.min(1.0f, v));
                                buf.putShort((short) Math.round(v * 32767.0f));
                            }
                            codec.queueInputBuffer(in, 0, frames * 4, pts, 0);
                            frame += frames;
                        }
                    }
                }
                // Output is drained on every pass, even while input is still pending, so the codec
                // does not stall.
                int out = codec.dequeueOutputBuffer(info, 10000L);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    outputFormat = codec.getOutputFormat();
                } else if (out >= 0) {
                    ByteBuffer buf = codec.getOutputBuffer(out);
                    // Codec-config buffers are skipped, since their data travels in the output
                    // format.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && buf != null) {
                        // The bytes are copied because the buffer goes back to the codec just
                        // below.
                        byte[] bytes = new byte[info.size];
                        buf.position(info.offset);
                        buf.limit(info.offset + info.size);
                        buf.get(bytes);
                        MediaCodec.BufferInfo copy = new MediaCodec.BufferInfo();
                        // The copy's offset is 0 because the bytes start at index 0, and its
                        // end-of-stream flag is cleared.
                        copy.set(0, info.size, info.presentationTimeUs, info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        samples.add(new Pair(bytes, copy));
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            // Falls back to the codec's current format if no format change was ever reported.
            if (outputFormat == null) {
                outputFormat = codec.getOutputFormat();
            }
        } finally {
            try {
                codec.stop();
            } catch (Throwable ignored) {}
            codec.release();
        }
        Log.i("AlphaExport", "audio: " + samples.size() + " AAC frames");
        // The output format and the samples, in the order the encoder produced them.
        return new androidx.emoji2.text.r_2(outputFormat, samples, 0, false);
    }
}
