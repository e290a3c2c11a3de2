/*
 * Drives four different animations from one ValueAnimator update listener, picking the behaviour
 * from `kind` and casting `target` to the matching view or state type. Kind 1 sweeps a shine
 * across a PriceBadgeView, kind 0 runs a timed card-then-logo reveal on a RevealState, kind 2
 * steps a ReelPreviewController through its stages, and any other kind pushes progress into a
 * CircleProgressView. A `target` of the wrong type for its kind throws ClassCastException on the
 * first frame. Kinds 0, 1 and the fallback also need `animatedValue` to be a Float.
 */
package app.ui

import android.animation.ValueAnimator

class RevealAnimationListener(
    val kind: Int,
    val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> {
                val badge = target as PriceBadgeView
                val progress = animation.animatedValue as Float
                val width = 0.30f
                val shine = badge.shine
                // The shine is only shown during the first 30% of progress and only once the frame
                // has been laid out. It travels from -shine.width to frame.width + shine.width.
                // For example, with a frame 200 wide, a shine 40 wide and progress 0.15,
                // translationX is -40 + 280 * 0.5 = 100.
                if (progress < width && badge.frame.width > 0) {
                    shine.alpha = 1f
                    shine.translationX = -shine.width.toFloat() +
                        (badge.frame.width + shine.width * 2) * (progress / width)
                } else {
                    shine.alpha = 0f
                }
            }
            0 -> {
                val reveal = target as RevealState
                // Once `finished` is set, further frames leave the views untouched.
                if (reveal.finished) return
                val value = animation.animatedValue as Float
                val cardAlpha: Float
                val cardScale: Float
                when {
                    value < 0.80f -> {
                        cardAlpha = 0f; cardScale = 0.6f
                    }
                    // The card fades and grows from 0.6 to full scale with a cubic ease-out. At
                    // value 0.925, u is 0.5 and ease is 1 - 0.125 = 0.875, so alpha is 0.875 and
                    // scale is 0.95.
                    value < 1.05f -> {
                        val u = (value - 0.80f) / 0.25f
                        val ease = 1f - (1f - u) * (1f - u) * (1f - u)
                        cardAlpha = ease; cardScale = 0.6f + 0.4f * ease
                    }
                    value < 2.55f -> {
                        cardAlpha = 1f; cardScale = 1f
                    }
                    // The card holds fully visible until 2.55, then fades linearly over 0.30. At
                    // 2.70 alpha is 0.5.
                    value < 2.85f -> {
                        cardAlpha = 1f - (value - 2.55f) / 0.30f; cardScale = 1f
                    }
                    else -> {
                        cardAlpha = 0f; cardScale = 1f
                    }
                }
                reveal.image.alpha = cardAlpha
                reveal.image.scaleX = cardScale; reveal.image.scaleY = cardScale
                // The logo and label share one curve, which only starts after the card has fully
                // faded. They fade in over 3.00 to 3.30, hold until 4.30 and fade out by 4.60.
                val logoAlpha = when {
                    value < 3.00f -> 0f
                    value < 3.30f -> (value - 3.00f) / 0.30f
                    value < 4.30f -> 1f
                    value < 4.60f -> 1f - (value - 4.30f) / 0.30f
                    else -> 0f
                }
                reveal.logo.alpha = logoAlpha
                reveal.label.alpha = logoAlpha
            }
            2 -> {
                val controller = target as ReelPreviewController
                // The animation's fraction maps onto a 7000 ms timeline. `last` throws if no stage
                // starts at or before the current elapsed time, so STAGES needs an entry starting
                // at 0.
                val elapsed = (animation.animatedFraction * 7000).toDouble()
                // The current stage is the last one whose start time has passed.
                val stage = ReelPreviewController.STAGES.last { elapsed >= it.second.toDouble() }.first
                controller.setStage(stage)
                controller.cardViews.forEachIndexed { index, (clip, card) ->
                    // "cuts" clips lock in at a fixed time; the others are staggered after the text lead-in.
                    val lockAtMs = if (clip.key == "cuts") {
                        3000.0
                    } else {
                        (controller.textEndTime - controller.textLeadIn) * 1000 + 3300.0 + (index - 1) * 140
                    }
                    // `cardRevealed` makes each card select only once, and no card is selected
                    // during the "out" stage.
                    if (!controller.cardRevealed[index] && elapsed >= lockAtMs
                        && stage != "out") {
                        controller.cardRevealed[index] = true
                        controller.setCardSelected(card, selected = true, animate = true)
                    }
                }
                controller.beatGraph.elapsedMs = elapsed
                controller.beatGraph.invalidate()
            }
            else -> {
                val view = target as CircleProgressView
                view.progress = animation.animatedValue as Float
                view.invalidate()
            }
        }
    }
}
