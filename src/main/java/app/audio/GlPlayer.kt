/*
 * Drives an alpha-video template preview on a dedicated GL thread. The constructor starts that
 * thread and posts its setup action; start, pause, seekTo, prepareSlot and requestRender only post
 * actions to glHandler. drawFrame picks the timeline item at a time and fills one shared
 * RenderState from that slot's still image, its decoded video frame, or a fetched thumbnail. It
 * then has the renderer draw and compose the frame before swapping the EGL surface. Video decoders
 * are cached per slot id, replaced when the slot's media item changes, and trimmed once more than
 * three exist.
 */
package app.audio

import android.app.ActivityManager
import android.content.Context
import android.opengl.EGL14
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import app.auth.NamedThreadFactory
import app.auth.DispatchTask
import app.cache.EffectTemplate
import app.cache.HttpCache
import app.cache.SlotManager
import app.cache.SlotState
import app.cache.TimelineItem
import app.core.MathUtils
import app.gl.EglHelper
import app.gl.GlUtils
import app.ui.TemplateEditor
import com.syvivel.app.MainActivity
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

class GlPlayer(
    ctx: MainActivity,
    templates: SlotManager,
    downloader: HttpCache,
    resources: TemplateEditor
) {
    @JvmField
    val context: Context = ctx
    @JvmField
    val templates: SlotManager = templates

    @JvmField
    val downloader: HttpCache = downloader
    @JvmField
    val resources: TemplateEditor = resources
    @JvmField
    val timeline: EffectTemplate = templates.template

    /**
     * The thread is started in its own initializer so its looper exists when glHandler is built on
     * the next line.
     */
    @JvmField
    val glThread: HandlerThread = HandlerThread("alpha-gl").apply { start() }
    @JvmField
    val glHandler: Handler = Handler(glThread.looper)
    /** The GL thread's handler, under the name the editor's Java code uses. */
    @JvmField
    val handler: Handler = glHandler
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Two worker threads run the thumbnail fetches (ClipTask) and decoder warm-ups (PrefetchTask)
     * that drawFrame submits.
     */
    @JvmField
    val decodeExecutor: ExecutorService = Executors.newFixedThreadPool(2, NamedThreadFactory(4))

    @JvmField
    var eglCore: EglHelper? = null
    /**
     * Stays EGL_NO_SURFACE until a surface is set, and drawFrame draws nothing while it is.
     */
    @JvmField
    var surface: EGLSurface = EGL14.EGL_NO_SURFACE

    @JvmField
    var renderer: EffectRenderer? = null
    @JvmField
    val slotLayout: AudioClock = AudioClock(templates.audioSettings)
    /**
     * Keyed by slot id; each decoder belongs to one media item and is replaced when the slot's
     * item is a different object.
     */
    @JvmField
    val decoders = HashMap<String, AlphaVideoDecoder>()
    /**
     * Keyed by media URI, so each still image's preview bitmap is uploaded to a texture once.
     */
    @JvmField
    val textures = HashMap<String, Int>()
    /**
     * Thumbnail textures for items that have no SlotState, keyed by item id; drawFrame draws a
     * nonzero entry as a thumbnail.
     */
    @JvmField
    val pendingTextureIds = HashMap<String, Int>()
    /**
     * Item ids whose thumbnail fetch was already submitted; an id is removed again if the executor
     * rejects the task, so a later frame retries.
     */
    @JvmField
    val requestedIds = HashSet<String>()
    /**
     * One RenderState reused for every frame; fields the chosen kind does not set keep their
     * values from earlier frames.
     */
    @JvmField
    val drawState = RenderState()

    @JvmField
    @Volatile
    var currentTime: Double = 0.0
    @JvmField
    var lastFrame: Int = 0
    @JvmField
    var lastSeek: Double = -1.0
    @JvmField
    var pendingSeek: Double = -1.0
    @JvmField
    var lastDrawTime: Double = -1.0
    /** Loop range start: playback that reaches lastSeek (or the end) restarts here; -1 = from 0. */
    @JvmField
    var lastPosition: Double = -1.0
    /** The position last posted to the editor's playhead. */
    @JvmField
    var currentStart: Double = 0.0

    /**
     * Guards start() so its action is posted at most once.
     */
    @JvmField
    var started = false
    /**
     * Checked by drawFrame before drawing and before submitting any executor work.
     */
    @JvmField
    @Volatile
    var released = false
    @JvmField
    @Volatile
    var prepared = false

    /**
     * The id of the last item drawn; a change posts one DispatchTask to the main thread.
     */
    @JvmField
    var currentSlotId: String = ""
    @JvmField
    var lastUpdateTime: Long = 0
    @JvmField
    var lastRenderTime: Long = 0
    @JvmField
    var lastSeekTime: Long = 0
    @JvmField
    @Volatile
    var destroyed = false

    @JvmField
    val videoWidth: Int
    @JvmField
    val videoHeight: Int
    @JvmField
    val frameListener: PreviewFrameCallback

    init {
        val am = ctx.getSystemService("activity") as ActivityManager
        videoWidth = if (am.isLowRamDevice) 540 else 720
        // The parser stores the template's pixel width in height and its pixel height in fps, so
        // this keeps the template's aspect: a 1080x1920 template gives 720 * 1920 / 1080 = 1280.
        val out10 = videoWidth.toDouble() * timeline.height / timeline.width
        // The low bit is cleared so the result is even: 540 * 1350 / 1080 = 675 becomes 674.
        videoHeight = (out10.roundToInt() and 1.inv())
        glHandler.post(PlayerAction(this, 6))
        frameListener = PreviewFrameCallback(this)
    }

    /**
     * With allowOverlap, the decode gets a deadline 14 ms from now and the final flag false, and
     * the last item wraps to item 0 for warm-up. Without it, the decode gets deadline 0 and flag
     * true, and no warm-up happens after the last item.
     */
    fun drawFrame(time: Double, allowOverlap: Boolean) {
        if (destroyed || released) return
        val core = eglCore ?: return
        val r = renderer ?: return
        if (surface == EGL14.EGL_NO_SURFACE) return
        // The surface must be current before any GL call, including the texture creation below.
        core.makeCurrent(surface)

        val item = timeline.itemAt(time)
        val elapsed = time - item.timeSeconds
        val state = templates.slotStates[item.id] as SlotState?

        val rendered: Boolean
        // An item without a SlotState shows its thumbnail if one is pending; otherwise its fetch
        // is requested and kind 0 is drawn. Both cases count as not rendered.
        if (state == null) {
            val pending = pendingTextureIds[item.id]
            val texId: Int
            if (pending != null) {
                texId = pending
            } else {
                // HashSet.add returns false for an id already present, so each item's thumbnail
                // URL is submitted only once.
                if (!released && requestedIds.add(item.id)) {
                    val url = HttpCache.buildTemplateUrl(timeline.id, item.thumb)
                    try {
                        decodeExecutor.execute(ClipTask(this, url, item))
                    } catch (ignored: RejectedExecutionException) {
                        requestedIds.remove(item.id)
                    }
                }
                texId = 0
            }
            if (texId != 0) {
                drawState.kind = 3
                drawState.texture = texId
                // Thumbnails are always described to the renderer as 270x480, whatever the
                // texture's real size.
                drawState.mediaWidth = 270
                drawState.mediaHeight = 480
            } else {
                drawState.kind = 0
            }
            rendered = false
        } else {
            val mi = state.item
            if (!mi.isVideo) {
                val uri = mi.uriString
                var texId = textures[uri]
                // If the preview bitmap is still null, nothing is cached, so a later frame tries
                // the upload again.
                if (texId == null) {
                    val preview = mi.preview
                    if (preview != null) {
                        texId = GlUtils.createTexture(7, false)
                        GlUtils.uploadBitmap(texId, preview)
                        textures[uri] = texId
                    }
                }
                if (texId == null) {
                    drawState.kind = 0
                    rendered = false
                } else {
                    drawState.kind = 2
                    drawState.texture = texId
                    drawState.rotation = 0
                    drawState.mediaWidth = mi.width
                    drawState.mediaHeight = mi.height
                    drawState.fit = state.envelope
                    drawState.toneMapMode = 0
                    drawState.hdr = false
                    drawState.exposure = state.gain
                    rendered = true
                }
            } else {
                val decoder = getOrCreateDecoder(item)
                if (decoder == null) {
                    drawState.kind = 0
                    rendered = false
                } else {
                    // The source time is sourceTimeAt(elapsed) plus trimStart, clamped to [0,
                    // duration - 0.04]. For example, a 5 s clip with mapped time 4.8 and trim 0.5
                    // gives 5.3, which is clamped to 4.96. Clips shorter than 0.04 s clamp to 0.
                    val position = (item.sourceTimeAt(elapsed) + state.trimStart)
                        .coerceIn(0.0, maxOf(0.0, mi.durationSeconds - 0.04))
                    val decodeOk = if (allowOverlap) {
                        // Seconds become microseconds, and 14000000 ns added to nanoTime is a 14
                        // ms deadline.
                        decoder.decodeFrame((position * 1E06).toLong(), System.nanoTime() + 14000000L, false)
                    } else {
                        decoder.decodeFrame((position * 1E06).toLong(), 0L, true)
                    }
                    // On failure, any error message from the decoder is posted to the main thread
                    // and the frame falls back to kind 0.
                    if (!decodeOk) {
                        decoder.error?.let { msg ->
                            mainHandler.post(ClipTask(this, item, msg))
                        }
                        drawState.kind = 0
                        rendered = false
                    } else if (decoder.presentedPts == Long.MIN_VALUE && !decoder.framePending) {
                        drawState.kind = 0
                        rendered = false
                    } else {
                        decoder.fillRenderRequest(drawState, state.envelope, state.gain)
                        rendered = true
                    }
                }
            }
        }

        // The text cache is refilled from the slot texts on every frame, so text edits appear on
        // the next draw.
        r.textCache.clear()
        r.textCache.putAll(templates.slotTexts)
        r.renderFrame(time, drawState, 0, 1)
        r.composeFrame(time, (timeline.fps * time).roundToInt(), FrameSpec(videoWidth, videoHeight, false), rendered)
        EGL14.eglSwapBuffers(core.display, surface)

        if (item.id != currentSlotId) {
            currentSlotId = item.id
            mainHandler.post(DispatchTask(15, this, item))
        }

        val items = timeline.items
        // Past the last item, warm-up wraps to item 0 only when allowOverlap is set; otherwise the
        // method ends here.
        val nextItem = items.getOrNull(item.index + 1) as TimelineItem? ?: run {
            if (!allowOverlap) return
            items[0] as TimelineItem
        }
        // Warm up the next clip's decoder once it starts within 1.2 s.
        val nextStart = if (nextItem.index == 0) timeline.duration else nextItem.timeSeconds
        if (nextStart - time > 1.2) return

        val nextState = templates.slotStates[nextItem.id] as SlotState? ?: return
        if (nextState.item.isVideo) {
            val existing = decoders[nextItem.id]
            val hasReady = existing != null && existing.item === nextState.item &&
                (existing.presentedPts != Long.MIN_VALUE || existing.framePending)
            // This holds exactly when no decoder exists for that slot or its decoder belongs to
            // another media item; a matching decoder is left alone even if it has decoded nothing
            // yet.
            if (!hasReady && (existing == null || existing.item !== nextState.item)) {
                val decoder = getOrCreateDecoder(nextItem) ?: return
                // The warm-up starts at trimStart, with the same clamp as the playback position,
                // converted to microseconds.
                val startUs = (nextState.trimStart.coerceIn(0.0, maxOf(0.0, nextState.item.durationSeconds - 0.04)) * 1E06).toLong()
                if (!released) {
                    try {
                        decodeExecutor.execute(PrefetchTask(decoder, startUs))
                    } catch (ignored: RejectedExecutionException) {
                        return
                    }
                    prefetchNext(item)
                }
            }
        }
    }

    fun prepareSlot(slotId: String) {
        glHandler.post(DispatchTask(13, this, slotId))
    }

    fun requestRender() {
        glHandler.post(PlayerAction(this, 5))
    }

    /** Pauses playback (PlayerAction 4 stops the audio clock and redraws the paused frame). */
    fun pause() {
        glHandler.post(PlayerAction(this, 4))
    }

    /** True while playing: the audio clock runs and the frame callback draws. */
    val isPlaying: Boolean
        get() = prepared

    fun start() {
        if (started) return
        started = true
        glHandler.post(PlayerAction(this, 0))
    }

    /**
     * Returns Handler.post's result, which is false if the GL looper is exiting.
     */
    fun seekTo(time: Double): Boolean {
        return glHandler.post(SeekTask(this, time))
    }

    /**
     * A cached decoder is reused only when its item is the same object as the slot's item.
     * Otherwise the old decoder is released and a new one is built. If construction fails, the
     * error is logged, null is returned and no entry is left, so a later call tries again.
     */
    fun getOrCreateDecoder(item: TimelineItem): AlphaVideoDecoder? {
        val state = templates.slotStates[item.id] as SlotState? ?: return null
        val mi = state.item
        var decoder = decoders[item.id]
        if (decoder != null && decoder.item === mi) {
            return decoder
        }
        decoder?.release()
        decoders.remove(item.id)
        val result = runCatching { AlphaVideoDecoder(this.context, mi) }
        result.exceptionOrNull()?.let { e ->
            Log.e("AlphaPlayer", "decoder", e)
            return null
        } ?: run {
            decoder = result.getOrThrow()
            decoders[item.id] = decoder!!
            prefetchNext(item)
            return decoder
        }
    }

    /**
     * This only evicts. Once more than three decoders exist, it releases every decoder except
     * those for this item and the one after it, wrapping to item 0. For example, with decoders for
     * A, B, C and D and item B, A and D are released.
     */
    fun prefetchNext(item: TimelineItem) {
        val currentId = item.id
        val items = timeline.items
        val nextId = (items.getOrNull(item.index + 1) as TimelineItem?)?.id ?: (items[0] as TimelineItem).id
        val keep = setOf(currentId, nextId)
        if (decoders.size > 3) {
            for (id in decoders.keys.toList()) {
                if (id !in keep) {
                    decoders.remove(id)?.release()
                }
            }
        }
    }

    private inline fun Double.roundToInt(): Int = MathUtils.roundToInt(this)
}
