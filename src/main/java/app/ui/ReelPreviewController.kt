/*
 * Builds an animated explainer for one effect template and plays it as a short staged preview.
 * Construction first derives plain values from the template: slot count, song title, text timing,
 * beat times, slow-mo rate, feature cards and summary text. The init block then assembles the view
 * tree, starts thumbnail, frame and video loads, and ties playback to the root view being attached
 * to a window. startPlayback drives one ValueAnimator through the named stages in STAGES, and
 * setStage switches the title, progress dots, chips and media layers for each stage. showEndState
 * is the resting layout, reached when the animator ends or is cancelled, or at once when the
 * system animator scale is zero.
 */
package app.ui

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syvivel.app.MainActivity
import com.syvivel.app.R
import app.cache.EffectTemplate
import app.cache.HttpCache
import app.core.DataCache
import app.core.contextDpToPx
import app.core.contextDpToPxInt
import app.core.createActionRowDefaults
import app.core.createFrameParams
import app.core.createFrameParamsDefaults
import app.core.createHorizontalLayout
import app.core.createIcon
import app.core.createLinearParams
import app.core.createRoundedDrawable
import app.core.createRoundedDrawableDefaults
import app.core.createStyledTextViewDefaults
import app.core.createVerticalLayoutDefaults
import app.core.createHorizontalLayoutDefaults
import app.cache.Item
import app.cache.TimelineItem
import java.util.ArrayList
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Every value shown is derived once, at construction, from the template passed in. Nothing below
 * is recomputed afterwards.
 */
class ReelPreviewController(
    @JvmField val activity: MainActivity,
    @JvmField val template: EffectTemplate,
    @JvmField val listener: PlaybackAction
) {

    /** The template's slots and text layers, typed. */
    val timeline: List<TimelineItem> = template.items.filterIsInstance<TimelineItem>()
    val textItems: List<Item> = template.layers.filterIsInstance<Item>()

    // ── Derived data ─────────────────────────────────────────────────────────

    @JvmField val clipCount = timeline.size
    /**
     * Floored at 0.1 seconds, so a zero or negative template duration still gives a non-empty
     * range for the beat filter and the fallback beat list.
     */
    @JvmField val maxDuration = max(0.1, template.duration)
    /**
     * Keeps the tag text up to the first opening parenthesis and drops the whitespace before it,
     * so "Song Name (Remix)" becomes "Song Name". A missing tag gives an empty title, which later
     * hides the song card and the song part of both summaries.
     */
    @JvmField val songTitle =
        template.tag?.text.orEmpty().replace(Regex("\\s*\\(.*$"), "").trim()
    /**
     * The first text layer with visible text. Its timing and effect drive the lead-in, the chip
     * delay and the text chip, and null turns all three off.
     */
    val textElement = textItems.firstOrNull { !it.text.isNullOrBlank() }
    /**
     * Starts 0.15 s before the text layer, clamped into 0..0.9 s. A layer at 0.5 s gives 0.35, one
     * at 0.05 s gives 0.0, and one at 2.0 s gives 0.9.
     */
    @JvmField val textLeadIn =
        if (textElement != null) (textElement.start - 0.15).coerceIn(0.0, 0.9) else 0.0
    /**
     * The span is the text's shown length plus the gap from lead-in to text start, clamped to
     * 0.3..1.2 s. The length is capped at 0.35 s and read as 0.2 s when zero or less. Example:
     * start 0.5 and length 1.0 give lead-in 0.35, span 0.35 + 0.15 = 0.5 and end 0.85. Start 2.0
     * gives lead-in 0.9, span 1.45 clamped to 1.2 and end 2.1. Without text the end is 0.6.
     */
    val textEndTime =
        textLeadIn + if (textElement != null) (
            min(
                0.35,
                textElement.length.takeIf { it > 0.0 } ?: 0.2
            ) + (textElement.start - textLeadIn)
        ).coerceIn(0.3, 1.2) else 0.6

    /**
     * Uses the template's own sample times only when there are more than two, keeping those inside
     * 0..maxDuration. Otherwise it builds beats from the slot starts, using 0.0 in place of the
     * first slot's start and closing with maxDuration. Slots at 0, 1.2 and 2.4 with duration 3.6
     * give 0.0, 1.2, 2.4, 3.6.
     */
    @JvmField val beatTimes: ArrayList<Double> = ArrayList(
        if ((template.samples?.size ?: 0) > 2) {
            template.samples!!.filter { it in 0.0..maxDuration }
        } else {
            listOf(0.0) + timeline.drop(1).map { it.timeSeconds } + maxDuration
        })
    /**
     * Gaps of 0.15 s or less are ignored, the rest are sorted and the element at index size/2 is
     * taken, which is the upper middle for even counts. When no gap is left the value is 0.5, and
     * the result is clamped to 0.3..0.8. Beats 0, 0.4, 1.0, 1.1, 2.0 give gaps 0.4, 0.6, 0.9 after
     * 0.1 is dropped, and index 1 picks 0.6.
     */
    @JvmField val medianBeatGap =
        ((beatTimes.zipWithNext { a, b -> b - a }
            .filter { it > 0.15 }
            .sorted()
            .let { if (it.isEmpty()) 0.5 else it[it.size shr 1] })
            .coerceIn(0.3, 0.8))

    /**
     * Null when no slot plays slower than 0.95, which also removes the slow-mo card and chip.
     */
    val slowMoRate: Double? = run {
        val progresses = timeline.mapNotNull { it.speed }
        // Only speeds strictly between 0 and 0.95 count as slow. The list is sorted so the median
        // can be read below.
        val act = progresses.filter { it > 0.0 && it < 0.95 }.sorted()
        // Fallback source: the lowest point of each slot's speed curve, skipping empty curves and
        // filtered the same way.
        val curve = timeline.mapNotNull { item ->
            item.speedCurve?.values?.takeIf { it.isNotEmpty() }?.min()
        }
            .filter { it > 0.0 && it < 0.95 }
        val rawRate = when {
            // Median of the fixed speeds. For odd sizes both indices are the same element, and for
            // even sizes they are the two middle values, so [0.3, 0.5] gives (0.3 + 0.5) / 2 =
            // 0.4.
            act.isNotEmpty() -> (act[(act.size - 1) shr 1] + act[act.size shr 1]) / 2
            // Curve minima are used only when no slot has a fixed slow speed. The chosen rate is
            // then rounded to twentieths: 0.33 gives round(6.6) = 7, so 0.35, and 0.01 rounds to
            // 0.0 and is lifted to 0.05.
            curve.isNotEmpty() -> curve.min()
            else -> null
        }
        // Rounded to the nearest 0.05, never below 0.05
        rawRate?.let { max(0.05, Math.round(it * 20) / 20.0) }
    }

    /**
     * Turns the text layer's effect name into the wording on the text chip. Unknown effects read
     * "on screen", and no text layer gives an empty string.
     */
    val textAnimName = textElement?.let {
        mapOf(
            "scramble" to "scramble-in",
            "pop" to "pop-in",
            "slam" to "slam-in",
            "rise" to "rise-in",
            "glitch" to "glitch-in",
            "fade" to "fade-in",
            "flicker" to "flicker-in"
        )[it.effect] ?: "on screen"
    } ?: ""
    /**
     * Mentions photos as soon as any one slot is a photo.
     */
    val mediaLabel =
        if (timeline.count { it.isPhoto() } > 0) "clips & photos" else "clips"
    /**
     * Set only when the template's revision count is positive, the same count the cards show as
     * sound effects. Underscores become spaces and a blank source reads "on the beat". An empty
     * label keeps the SFX chip out of the fx stage.
     */
    val sfxLabel = if (template.revision > 0)
        template.sourceText.orEmpty().replace('_', ' ')
            .let { if (it.isBlank()) "on the beat" else it } else ""

    /**
     * Feature cards in a fixed priority order, cut to the first six.
     */
    val cards: List<ClipInfo> = run {
        val tags = template.flags
        val glitchTag = listOf("glitch", "rgb", "vhs", "slices", "pixelate", "crt", "stretch")
        // Adds at most one outline chip, where electric wins over color_shadow and color_shadow
        // wins over spotlight. Then come glitch if any glitch-family flag is present, the first
        // matching overlay style, and zoom punch, so there are up to four chips.
        val chips = buildList {
            when {
                "electric" in tags -> add(R.drawable.ic_bolt to "Electric outline")
                "color_shadow" in tags -> add(R.drawable.ic_bolt to "Colour trail")
                "spotlight" in tags -> add(R.drawable.ic_bolt to "Spotlight")
            }
            if (tags.any { it in glitchTag }) add(R.drawable.ic_layers to "Glitch")
            // Only the first flag found in this list order adds a chip, and pixtext and pixbar
            // share one label.
            listOf(
                "pixtext" to "Game HUD",
                "pixbar" to "Game HUD",
                "panel" to "Broadcast cards",
                "progress" to "Loading bar",
                "ultraedge" to "UltraEdge strip"
            ).firstOrNull { it.first in tags }
                ?.let { add(R.drawable.ic_sparkle to it.second) }
            if ("punch" in tags) add(R.drawable.ic_sparkle to "Zoom punch")
        }
        val textCount = textItems.size
        // Order matters because of take(6). Cuts and best moments always come first, then song,
        // slow-mo, the first effect chip, text and sound effects, with the remaining effect chips
        // last, so those are dropped first when there are more than six.
        buildList {
            add(
                ClipInfo(
                    "cuts",
                    R.drawable.ic_music,
                    "$clipCount beat cut${if (clipCount == 1) "" else "s"}"
                )
            )
            add(ClipInfo("best", R.drawable.ic_sparkle, "Best moments"))
            if (songTitle.isNotEmpty()) add(ClipInfo("song", R.drawable.ic_music, songTitle))
            if (slowMoRate != null) add(ClipInfo("slow", R.drawable.ic_clock, "Slow-mo"))
            chips.getOrNull(0)?.let { add(ClipInfo("fx", it.first, it.second)) }
            if (textCount > 0) {
                add(
                    ClipInfo(
                        "text",
                        R.drawable.ic_text,
                        "$textCount text animation${if (textCount == 1) "" else "s"}"
                    )
                )
            }
            // The revision count doubles as the number of sound effects here, matching the
            // sfxLabel gate above.
            if (template.revision > 0) {
                add(
                    ClipInfo(
                        "sfx",
                        R.drawable.ic_sound,
                        "${template.revision} sound effect${if (template.revision == 1) "" else "s"}"
                    )
                )
            }
            chips.drop(1).forEach { add(ClipInfo("fx", it.first, it.second)) }
        }.take(6)
    }

    /**
     * Spoken version of the explainer, used only as the root's content description.
     */
    val summaryLines = buildList {
        add("Add any $clipCount $mediaLabel from your phone, in order.")
        val songPart = if (songTitle.isNotEmpty()) " of $songTitle" else ""
        val s = if (clipCount == 1) "" else "s"
        add("ALPHA Video AI picks the best moment of each clip and cuts it on the beat$songPart to fit the template's $clipCount slot$s — you can change them.")
        // Covers every card except the three fixed ones. The first character is lowercased so
        // labels read inside a sentence, and a leading digit is unchanged.
        val restWords = cards
            .filter { it.key !in listOf("cuts", "song", "best") }
            .map { it.label.replaceFirstChar { c -> c.lowercase() } }
        // Joins with commas and a final "and", so "Slow-mo", "Glitch" and "2 text animations" give
        // "slow-mo, glitch and 2 text animations". A single word stands alone, and none falls back
        // to a generic phrase.
        val rest = when {
            restWords.size > 1 -> restWords.take(restWords.size - 1)
                .joinToString(", ") + " and " + restWords.last()

            else -> restWords.firstOrNull() ?: "text, effects and sound effects"
        }
        add("It adds the template's $rest — your reel is ready in minutes.")
    }

    /**
     * True only when the system animator duration scale reads exactly zero, and a failed read
     * counts as motion allowed. It is read once, so later setting changes are not seen by this
     * instance.
     */
    val reduceMotion: Boolean = runCatching {
        Settings.Global.getFloat(
            activity.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        ) == 0f
    }.getOrDefault(false)

    // ── Views ────────────────────────────────────────────────────────────────

    @JvmField val thumbnails = arrayOfNulls<Bitmap>(3)

    @JvmField val beatGraph = BeatTimelineView(this, activity)

    val titleView =
        createStyledTextViewDefaults(activity, "", 19f, -1, AppColors.boldFont, 0, 48)

    /**
     * Four dots for five stages. setStage lights dots up to the stage's index, so "ready" lights
     * all four and "out" dims them all.
     */
    val dots = Array(4) { View(activity) }

    /**
     * Filled in init in the same order as cards. showEndState and setStage walk it to reset every
     * card.
     */
    val cardViews = ArrayList<Pair<ClipInfo, LinearLayout>>()

    val chipRow =
        createVerticalLayoutDefaults(activity, contextDpToPxInt(activity, 6), 1)

    /**
     * Kept fully transparent until the ready stage fades it in.
     */
    val readyPanel =
        createVerticalLayoutDefaults(activity, contextDpToPxInt(activity, 8), 1).apply {
            gravity = 1
            alpha = 0f
        }

    val checkBadge = CircleProgressView(activity)

    /**
     * Hidden in init and shown only by showEndState. A tap restarts the whole run.
     */
    val replayButton = createActionRowDefaults(
        activity, "Replay", ButtonStyle.GHOST, R.drawable.ic_loop, { startPlayback() }, 8
    )

    @JvmField val stageFrame = FrameLayout(activity)
    @JvmField val previewVideo = VideoTextureView(activity, true)

    @JvmField val photoView =
        ImageView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            alpha = 0f
        }
    /**
     * Overlay flashed briefly when the fx stage begins.
     */
    val flashView = View(activity).apply {
        setBackgroundColor(-1)
        alpha = 0f
    }
    /**
     * Gets its gradient in init. Each stage sets how strongly it darkens the media below.
     */
    val shadeView = View(activity)

    @JvmField val root =
        createVerticalLayoutDefaults(activity, contextDpToPxInt(activity, 10), 1)

    // ── Playback state ───────────────────────────────────────────────────────

    @JvmField var animator: ValueAnimator? = null
    /**
     * Name of the stage last applied, which setStage compares against to skip repeats.
     * showEndState sets it to "rest", which is in neither STAGES nor the label map.
     */
    var currentStage = ""
    /**
     * Reallocated with one flag per card at every playback start, so a replay begins with no card
     * marked revealed.
     */
    var cardRevealed = BooleanArray(0)

    // ── Initialization ───────────────────────────────────────────────────────

    init {
        // Build stage frame
        stageFrame.addView(photoView, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
        // Layer order is bottom to top: still photo, video, flash, then shade. The shade therefore
        // darkens both media layers and the flash.
        stageFrame.addView(previewVideo, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
        stageFrame.addView(flashView, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
        shadeView.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(-435483633, -1727329265, -435483633)
        )
        stageFrame.addView(shadeView, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
        stageFrame.setBackgroundColor(-16053233)
        stageFrame.importantForAccessibility = 4

        // "ALPHA Video AI" brand pill + stage dots
        val brandChip =
            createHorizontalLayoutDefaults(activity, contextDpToPxInt(activity, 5), 2).apply {
                background = createRoundedDrawableDefaults(
                    -10742,
                    contextDpToPxInt(activity, 99)
                )
                setPadding(
                    contextDpToPxInt(activity, 8),
                    0,
                    contextDpToPxInt(activity, 11),
                    0
                )
                addView(
                    createIcon(activity, R.drawable.ic_sparkle, 14, -15658476),
                    createLinearParams(
                        contextDpToPxInt(activity, 14),
                        contextDpToPxInt(activity, 14),
                        0, 0, 0, 0, 252
                    )
                )
                addView(
                    createStyledTextViewDefaults(
                        activity,
                        SpannableStringBuilder().apply {
                            append("ALPHA", StyleSpan(1), 33)
                            append(" Video AI")
                        },
                        12.5f, -15658476, AppColors.mediumFont, 0, 48
                    )
                )
            }
        val stageDots =
            createHorizontalLayoutDefaults(activity, contextDpToPxInt(activity, 4), 2).apply {
                // Each dot starts with the dim background. setStage and showEndState replace it
                // with fresh drawables.
                for (dot in dots) {
                    dot.background = createRoundedDrawableDefaults(
                        1090519039,
                        contextDpToPxInt(activity, 3)
                    )
                    addView(
                        dot, createLinearParams(
                            contextDpToPxInt(activity, 14),
                            contextDpToPxInt(activity, 4), 0, 0, 0, 0, 252
                        )
                    )
                }
            }

        val header =
            createHorizontalLayoutDefaults(activity, contextDpToPxInt(activity, 8), 2).apply {
                addView(
                    brandChip,
                    createLinearParams(-2, contextDpToPxInt(activity, 26), 0, 0, 0, 0, 252)
                )
                addView(View(activity), createLinearParams(0, 1, 0, 0, 0, 0, 248))
                addView(stageDots)
            }
        root.addView(header)

        // Caption title
        root.addView(titleView)

        // Preview frame: timeline view with the effect chips and the ready panel on top
        val chipTrack = FrameLayout(activity).apply {
            // The beat graph fills the track, and the chip row and ready panel are stacked above
            // it in the order they are added.
            addView(beatGraph, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
            addView(
                chipRow, createFrameParams(
                    -2, -2, 8388627,
                    contextDpToPxInt(activity, 4), 0, 0, contextDpToPxInt(activity, 24)
                )
            )
        }
        readyPanel.addView(
            checkBadge,
            createLinearParams(
                contextDpToPxInt(activity, 56),
                contextDpToPxInt(activity, 56), 0, 0, 0, 0, 252
            )
        )
        readyPanel.addView(
            createStyledTextViewDefaults(
                activity, "✓  Ready", 13f,
                -15658476, AppColors.boldFont, 0, 48
            ).apply {
                background = createRoundedDrawableDefaults(
                    -10742,
                    contextDpToPxInt(activity, 99)
                )
                setPadding(
                    contextDpToPxInt(activity, 12),
                    contextDpToPxInt(activity, 4),
                    contextDpToPxInt(activity, 12),
                    contextDpToPxInt(activity, 4)
                )
            }, createLinearParams(-2, -2, 0, 0, 0, 0, 252)
        )
        readyPanel.addView(
            createStyledTextViewDefaults(
                activity,
                "Just shoot. Forget editing. Alpha is here.",
                14f, -1, AppColors.boldFont, 0, 16
            ).apply { setShadowLayer(10f, 0f, 2f, -436207616) })
        chipTrack.addView(
            readyPanel,
            createFrameParamsDefaults(-1, -2, 17, 0, 0, 0, 0, 120)
        )
        root.addView(
            AspectFrameLayout(activity, 1).apply {
                addView(chipTrack, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
            }, createLinearParams(-1, -2, 0, 0, 0, 0, 252)
        )

        // Feature cards grid
        val cardGrid = FlowLayout(
            activity,
            contextDpToPxInt(activity, 6),
            contextDpToPxInt(activity, 6)
        )
        // Each card is a pill whose icon and check mark share one frame, so selecting a card only
        // swaps which of the two is visible.
        for (card in cards) {
            val iconView = createIcon(activity, card.iconRes, 13, -1)
            val checkView = createIcon(activity, R.drawable.ic_check, 10, -15658476).apply {
                background = createRoundedDrawableDefaults(
                    -10742,
                    contextDpToPxInt(activity, 99)
                )
                setPadding(
                    contextDpToPxInt(activity, 3),
                    contextDpToPxInt(activity, 3),
                    contextDpToPxInt(activity, 3),
                    contextDpToPxInt(activity, 3)
                )
                // The check starts invisible and shrunk to 0.3, the same values setCardSelected
                // uses for the unselected state.
                alpha = 0f
                scaleX = 0.3f
                scaleY = 0.3f
            }
            val cardView =
                createHorizontalLayoutDefaults(activity, contextDpToPxInt(activity, 6), 2).apply {
                    background = createRoundedDrawableDefaults(
                        536870911,
                        contextDpToPxInt(activity, 99)
                    )
                    setPadding(
                        contextDpToPxInt(activity, 6),
                        0,
                        contextDpToPxInt(activity, 10),
                        0
                    )
                    addView(
                        FrameLayout(activity).apply {
                            addView(
                                iconView,
                                createFrameParamsDefaults(
                                    contextDpToPxInt(activity, 13),
                                    contextDpToPxInt(activity, 13),
                                    17, 0, 0, 0, 0, 120
                                )
                            )
                            addView(
                                checkView,
                                createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127)
                            )
                        },
                        createLinearParams(
                            contextDpToPxInt(activity, 18),
                            contextDpToPxInt(activity, 18),
                            0, 0, 0, 0, 252
                        )
                    )
                    addView(
                        createStyledTextViewDefaults(
                            activity, card.label, 12.5f, -1,
                            AppColors.mediumFont, 1, 32
                        )
                    )
                    // setCardSelected reads this pair back and expects the icon first and the
                    // check second.
                    tag = iconView to checkView
                }
            cardViews += card to cardView
            cardGrid.addView(
                cardView,
                ViewGroup.LayoutParams(-2, contextDpToPxInt(activity, 26))
            )
        }
        root.addView(cardGrid, createLinearParams(-1, -2, 0, 0, 0, 0, 252))

        // Summary text
        root.addView(
            createStyledTextViewDefaults(
                activity,
                SpannableStringBuilder().apply {
                    // Short visible summary. The longer wording in summaryLines reaches screen
                    // readers through the content description instead.
                    append("Add any $clipCount $mediaLabel — AI cuts them on the beat")
                    if (songTitle.isNotEmpty()) {
                        append(" of ")
                        // start is taken after " of " is appended, so the colour and bold spans
                        // cover only the song title.
                        val start = length
                        append(songTitle)
                        setSpan(ForegroundColorSpan(-1), start, length, 0)
                        setSpan(StyleSpan(1), start, length, 0)
                    }
                    append(" and adds every effect. Ready in minutes.")
                }, 13.5f, -855638017, null, 0, 56
            )
        )

        // Action buttons
        root.addView(
            createHorizontalLayoutDefaults(activity, contextDpToPxInt(activity, 8), 2).apply {
                addView(View(activity), createLinearParams(0, 1, 0, 0, 0, 0, 248))
                // Stays hidden during playback. showEndState reveals it when a run finishes.
                replayButton.visibility = 8
                addView(replayButton)
                addView(
                    createActionRowDefaults(
                        activity, "Got it",
                        ButtonStyle.GHOST, 0, EditorLambda(this@ReelPreviewController, 1), 12
                    )
                )
            })
        root.contentDescription =
            "How ALPHA Video AI makes your reel. " + summaryLines.joinToString(" ")

        // Load thumbnails (first, middle, last clips)
        val previewIndices = listOf(
            0,
            (clipCount - 1) / 2,
            clipCount - 1
        )
        // The beat graph draws them as they arrive.
        if (clipCount > 0) {
            // previewIndices picks the first, middle and last slot: 5 slots give 0, 2, 4, and a
            // single slot gives 0, 0, 0. The clipCount check is needed because zero slots would
            // give index -1. The loop position 0..2, not the slot index, is what gets passed on.
            for ((index, item) in previewIndices.map { timeline[it] }.withIndex()) {
                DataCache.getCache().loadBitmapAsync(HttpCache.buildTemplateUrl(template.id, item.thumb), 360, BitmapSetter(this, index))
            }
        }
        // Load the frame shown when the text comes in
        val textPreviewItem = template.itemAt(textLeadIn + 0.05)
        // Null means no item sits at that time, so no frame is requested.
        if (textPreviewItem != null) {
            DataCache.getCache().loadBitmapAsync(HttpCache.buildTemplateUrl(template.id, textPreviewItem.thumb), 540, EditorLambda(this, 2))
        }
        // Preload video, cued to the text lead-in
        DataCache.getCache().fetchTemplateAsync(template.id, "preview.mp4", EditorLambda(this, 3))

        // Playback follows window attachment. Attaching restarts the run from the beginning, and
        // detaching cancels it and pauses the video.
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = startPlayback()
            override fun onViewDetachedFromWindow(v: View) = stopPlayback()
        })
    }

    // ── Playback engine ──────────────────────────────────────────────────────

    fun startPlayback() {
        // Cancelling a running Android animator also fires onAnimationEnd, which calls
        // showEndState and shows the replay button. Hiding the button right after undoes that, so
        // these two lines must stay in this order.
        stopPlayback()
        replayButton.visibility = 8
        // With animations disabled the run is skipped and the final layout is shown at once.
        // showEndState keeps replay hidden in that case.
        if (reduceMotion) {
            showEndState()
            return
        }
        cardRevealed = BooleanArray(cards.size)
        val animation = ValueAnimator.ofFloat(0f, 1f).apply {
            // One pass lasts 7 s. repeatCount 1 plays it a second time, so onAnimationEnd comes
            // after about 14 s unless the animator is cancelled earlier.
            duration = 7000L
            repeatCount = 1
            interpolator = LinearInterpolator()
            // Moves the stages, locks the cards in and runs the beat graph's playhead.
            addUpdateListener(RevealAnimationListener(2, this@ReelPreviewController))
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                // Runs on a natural finish and after a cancel, so stopPlayback also leaves the
                // preview in its end state.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    showEndState()
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}

                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }
        animator = animation
    }

    /**
     * Resting layout: every dot lit and every card checked without animation. Chips and the ready
     * panel are cleared, and the video is paused and hidden under the full shade.
     */
    fun showEndState() {
        currentStage = "rest"
        titleView.text = "Ready in minutes"
        for (dot in dots) {
            dot.background = createRoundedDrawable(
                -10742, contextDpToPxInt(activity, 3),
                0, 0
            )
        }
        for ((_, card) in cardViews) setCardSelected(card, true, false)
        chipRow.removeAllViews()
        readyPanel.alpha = 0f
        previewVideo.pausePlayback()
        previewVideo.alpha = 0f
        photoView.alpha = 0f
        shadeView.alpha = 1f
        // Resets the graph's elapsed time before forcing a redraw.
        beatGraph.elapsedMs = -1.0
        beatGraph.invalidate()
        if (!reduceMotion) replayButton.visibility = 0
    }

    /**
     * Repeated calls with the current stage return at once, so no animation restarts.
     */
    fun setStage(stage: String) {
        if (stage == currentStage) return
        currentStage = stage
        // Position in STAGES, or -1 for an unlisted name, which leaves every dot dim.
        val dotIndex = STAGES.indexOfFirst { it.first == stage }
        // Stages without a label, such as "out", keep the current title.
        titleView.text = STAGE_LABELS[stage] ?: titleView.text
        var dotIndex2 = 0
        for (dot in dots) {
            // dotIndex2 counts dots from 0, so "fx" at index 2 lights the first three dots and
            // "clips" only the first.
            dot.background = createRoundedDrawable(
                if (dotIndex2++ <= dotIndex && stage != "out") -10742 else 1090519039,
                contextDpToPxInt(activity, 3),
                0, 0
            )
        }
        // The "cut" stage has no branch, so it only changes the title and dots.
        when (stage) {
            "clips" -> {
                // Unchecks every card without animation, so the second pass starts from the same
                // look as the first.
                for ((_, card) in cardViews) setCardSelected(card, false, false)
                chipRow.removeAllViews()
                readyPanel.alpha = 0f
                previewVideo.pausePlayback()
                previewVideo.animate().alpha(0f).setDuration(200).start()
                photoView.animate().alpha(0f).setDuration(200).start()
                shadeView.alpha = 1f
            }

            "fx" -> {
                // Restart the preview video; player errors are ignored
                try {
                    previewVideo.player?.seekTo(previewVideo.startMs)
                    previewVideo.player?.start()
                } catch (e: Throwable) {
                }
                previewVideo.animate().alpha(1f).setDuration(160).start()
                photoView.alpha = 1f
                shadeView.animate().alpha(0.55f).setDuration(300).start()
                flashView.alpha = 0.65f
                flashView.animate().alpha(0f).setDuration(380).start()
                // The frame starts 6% larger and settles back to normal size while the flash
                // fades.
                stageFrame.scaleX = 1.06f; stageFrame.scaleY = 1.06f
                stageFrame.animate().scaleX(1f).scaleY(1f).setDuration(420).start()
                chipRow.removeAllViews()
                // Reset to opaque because the ready stage fades this row out and the next fx stage
                // reuses it.
                chipRow.alpha = 1f
                // Up to three chips (text, slow-mo and sound effect), each added only when its
                // derived value exists.
                buildList {
                    if (textElement != null) add(
                        R.drawable.ic_text to "Text · $textAnimName"
                    )
                    // A whole rate prints without decimals. Any other rate gets two decimals with
                    // trailing zeros and a dangling point trimmed, so 0.5 becomes "0.50" and then
                    // "0.5", while 0.35 stays "0.35".
                    slowMoRate?.let { rate ->
                        add(
                            R.drawable.ic_clock to "${
                                if (rate == floor(rate)) rate.toInt().toString() else
                                    String.format(Locale.US, "%.2f", rate).trimEnd('0').trimEnd('.')
                            }× slow-mo"
                        )
                    }
                    if (sfxLabel.isNotEmpty()) add(R.drawable.ic_sound to "SFX · $sfxLabel")
                }.forEachIndexed { index, (iconResId, text) ->
                    val chip =
                        createHorizontalLayoutDefaults(activity, contextDpToPxInt(activity, 6), 2).apply {
                            background = createRoundedDrawable(
                                -871296492,
                                contextDpToPx(activity, 99f),
                                contextDpToPx(activity, 1f),
                                1728042506
                            )
                            setPadding(
                                contextDpToPx(activity, 8f),
                                contextDpToPx(activity, 4f),
                                contextDpToPx(activity, 11f),
                                contextDpToPx(activity, 4f)
                            )
                            addView(
                                createIcon(activity, iconResId, 14, -10742),
                                createLinearParams(
                                    contextDpToPx(activity, 14f),
                                    contextDpToPx(activity, 14f), 0, 0, 0, 0, 252
                                )
                            )
                            addView(
                                createStyledTextViewDefaults(
                                    activity, text, 12.5f, -1,
                                    AppColors.mediumFont, 1, 32
                                )
                            )
                            alpha = 0f
                            // Each chip starts invisible and 14 dp to the left of its place, then
                            // slides in.
                            translationX = -contextDpToPx(activity, 14f).toFloat()
                        }
                    chipRow.addView(
                        chip,
                        createLinearParams(-2, -2, 0, 0, 0, 0, 252)
                    )
                    // The delay is 160 ms per chip plus the text span (textEndTime - textLeadIn)
                    // in milliseconds, that span capped at 900. With the 0.5 s span above, chips
                    // start at 500, 660 and 820 ms. Without text the span is 0.6, giving 600, 760
                    // and 920 ms.
                    chip.animate().alpha(1f).translationX(0f)
                        .setStartDelay(
                            index * 160L +
                                ((textEndTime - textLeadIn) * 1000).toLong().coerceIn(0L, 900L)
                        )
                        .setDuration(260).start()
                }
            }

            "ready" -> {
                previewVideo.pausePlayback()
                chipRow.animate().alpha(0f).setDuration(200).start()
                shadeView.animate().alpha(0.85f).setDuration(300).start()
                readyPanel.alpha = 0f
                readyPanel.scaleX = 0.9f; readyPanel.scaleY = 0.9f
                readyPanel.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(320).start()
                // Fills the check badge from 0 to 1 over 600 ms. This animator is not stored, so
                // stopPlayback does not cancel it.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 600
                    addUpdateListener {
                        checkBadge.progress = it.animatedValue as Float
                        checkBadge.invalidate()
                    }
                    start()
                }
            }

            "out" -> {
                // Fades the panel and both media layers ahead of the next pass, leaving shade and
                // chip row as they are.
                readyPanel.animate().alpha(0f).setDuration(240).start()
                previewVideo.animate().alpha(0f).setDuration(240).start()
                photoView.animate().alpha(0f).setDuration(240).start()
            }
        }
    }

    // ── Cleanup & helpers ────────────────────────────────────────────────────

    fun stopPlayback() {
        // The field is cleared before cancelling, so the onAnimationEnd callback fired by cancel
        // runs with no animator recorded.
        val anim = animator
        animator = null
        anim?.cancel()
        // Pauses the video even when no animator was running, for example on detach after the end
        // state.
        previewVideo.pausePlayback()
    }

    /**
     * A checked card gets a thin accent border, with its icon hidden and its check shown at full
     * size. Unchecking reverses this and returns the check to 0.3 scale.
     */
    fun setCardSelected(card: LinearLayout, selected: Boolean, animate: Boolean) {
        // Relies on the tag set in init, so a view without that Pair tag makes this cast throw.
        val (iconView, checkView) = card.tag as Pair<*, *>
        iconView as View
        checkView as View
        card.background = createRoundedDrawable(
            536870911,
            contextDpToPxInt(activity, 99),
            if (selected) contextDpToPx(activity, 1f) else 0,
            if (selected) -10742 else 0
        )
        if (!animate) {
            iconView.alpha = if (selected) 0f else 1f
            checkView.alpha = if (selected) 1f else 0f
            checkView.scaleX = if (selected) 1f else 0.3f
            // Copies scaleX so both axes always match.
            checkView.scaleY = checkView.scaleX
        } else {
            iconView.animate().alpha(if (selected) 0f else 1f).setDuration(200).start()
            // The overshoot interpolator lets the check scale slightly past its target before
            // settling.
            checkView.animate().alpha(if (selected) 1f else 0f)
                .scaleX(if (selected) 1f else 0.3f)
                .scaleY(if (selected) 1f else 0.3f)
                .setInterpolator(OvershootInterpolator(2.2f)).setDuration(400).start()
        }
    }

    companion object {
        /**
         * Stage names with start times in milliseconds within one 7000 ms pass. setStage also uses
         * list order as each stage's dot index.
         */
        @JvmField
        val STAGES = listOf(
            "clips" to 0.0, "cut" to 1500.0,
            "fx" to 3300.0, "ready" to 5000.0, "out" to 6750.0
        )
        /**
         * There is no label for "out", so the "ready" title stays during the fade-out.
         */
        val STAGE_LABELS = mapOf(
            "clips" to "Your clips",
            "cut" to "AI cuts on the beat",
            "fx" to "Effects land",
            "ready" to "Ready in minutes"
        )
    }
}

/** One card of the explainer: what the AI does (key), its icon and its label. */
data class ClipInfo(val key: String, val iconRes: Int, val label: String)
