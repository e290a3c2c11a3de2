/*
 * Builds a two-column grid of template cards inside a LinearLayout and keeps each card's wishlist
 * heart in step with the saved state. populateList clears the host and splits the templates into
 * rows of two. For each template it builds a thumbnail frame with scrims, a duration chip, a heart
 * toggle, a price or ownership badge and an optional Alpha FX badge, then adds title, stats and
 * Preview / Edit now buttons. Each heart carries a "heart:<templateId>" tag, so refreshHearts can
 * later walk the built tree and re-apply setHeartState without rebuilding the grid.
 * createActionButton supplies both buttons and routes their clicks to the given callbacks.
 */
package app.core

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.auth.AuthApi
import app.auth.ClickHandler
import app.cache.HttpCache
import app.cache.QrFreeCache
import app.cache.Template
import app.cache.Wishlist
import app.ui.ActionClickListener
import app.ui.ActionRunner
import app.ui.AppColors
import app.ui.AspectRatioLayout
import app.ui.ClickAction
import app.ui.ImageBitmapCallback
import app.ui.PriceBadgeView
import app.core.LayoutFactoryKt as ClipContext
import app.util.CachedResult
import app.util.MathUtil
import com.syvivel.app.MainActivity
import com.syvivel.app.R
import java.util.regex.Pattern

internal object ProductCardViews {
    @JvmStatic
    fun populateList(
        act: MainActivity,
        host: LinearLayout,
        list: List<Template>,
        onPreview: (Any?) -> Any?,
        onEdit: (Any?) -> Any?
    ) {
        // Clearing first makes a repeat call replace the grid rather than add a second copy under
        // the same host.
        host.removeAllViews()
        // Pairs templates into rows: five templates give rows of sizes 2, 2 and 1, and an empty
        // list adds nothing to the host.
        val rows: List<List<Template>> = list.chunked(2)
        for (row in rows) {
            val rowView =
                ClipContext.createHorizontalLayout(act, ClipContext.contextDpToPx(act, 12f), 48)
            rowView.setBaselineAligned(false)

            for (t in row) {
                // Both runners wrap the same template, so the Preview button and a tap on the
                // whole card share previewAction, while Edit now uses editAction.
                val previewAction = ActionRunner(onPreview, t, 0)
                val editAction = ActionRunner(onEdit, t, 1)

                val card =
                    ClipContext.createVerticalLayoutDefaults(act, ClipContext.contextDpToPx(act, 6f), 1)

                // Media (9:16 aspect thumbnail)
                val media: AspectRatioLayout =
                    AspectRatioLayout(act, 9f / 16f, false)
                media.setBackground(
                    ClipContext.createRoundedDrawable(
                        AppColors.colorAccent(),
                        ClipContext.contextDpToPx(act, 16f).toFloat(),
                        0,
                        0
                    )
                )
                ClipContext.setRoundedOutline(media, ClipContext.contextDpToPx(act, 16f).toFloat())
                media.setTag("media")

                val thumb = ImageView(act)
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                media.addView(thumb, ClipContext.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
                // The thumbnail arrives asynchronously. The URL is built from the template id and
                // thumbnail name, and ImageBitmapCallback places the result into thumb once it
                // loads, so until then the card shows only the media frame's accent background.
                DataCache.getCache().loadBitmapAsync(
                    HttpCache.buildTemplateUrl(t.templateId, t.thumbnail),
                    360, ImageBitmapCallback(thumb, 1)
                )

                // gradient scrims (top + bottom)
                val scrimTop = View(act)
                // Dark band fading to transparent from the top edge, which keeps the duration chip
                // and heart readable over bright thumbnails; the bottom scrim does the same for
                // the badges.
                scrimTop.setBackground(
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(-1946157056, 0)
                    )
                )
                media.addView(
                    scrimTop,
                    ClipContext.createFrameParamsDefaults(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ClipContext.contextDpToPx(act, 60f),
                        Gravity.TOP,
                        0,
                        0,
                        0,
                        0,
                        120
                    )
                )
                val scrimBot = View(act)
                scrimBot.setBackground(
                    GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(-1728053248, 0)
                    )
                )
                media.addView(
                    scrimBot,
                    ClipContext.createFrameParamsDefaults(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ClipContext.contextDpToPx(act, 60f),
                        Gravity.BOTTOM,
                        0,
                        0,
                        0,
                        0,
                        120
                    )
                )

                // duration chip (top-left)
                media.addView(
                    ClipContext.createChipDefaults(
                        act,
                        MathUtil.formatDuration(t.duration),
                        0,
                        0,
                        0f,
                        22
                    ),
                    ClipContext.createFrameParamsDefaults(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP or Gravity.START,
                        ClipContext.contextDpToPx(act, 8f),
                        ClipContext.contextDpToPx(act, 8f),
                        0,
                        0,
                        96
                    )
                )

                // wishlist ♥ (top-right)
                val heart = FrameLayout(act)
                // refreshHearts finds this frame by the "heart:" prefix and reads the template id
                // back from the rest of the tag, so this format and that lookup must stay in step.
                heart.setTag("heart:" + t.templateId)
                heart.setBackground(
                    ClipContext.createRippleDrawable(
                        ClipContext.createRoundedDrawable(
                            0x73000000,
                            ClipContext.contextDpToPx(act, 18f).toFloat(),
                            0,
                            0
                        ),
                        ClipContext.contextDpToPx(act, 18f).toFloat(), 0x40FFFFFF
                    )
                )
                val heartIcon = ImageView(act)
                // setHeartState finds the icon by this tag; without it the heart's image would
                // never change.
                heartIcon.setTag("heartIcon")
                heart.addView(
                    heartIcon,
                    ClipContext.createFrameParamsDefaults(
                        ClipContext.contextDpToPx(act, 20f),
                        ClipContext.contextDpToPx(act, 20f),
                        Gravity.CENTER,
                        0,
                        0,
                        0,
                        0,
                        120
                    )
                )
                // Applies the wishlist state as it is at build time; later changes reach the card
                // only through setHeartState or refreshHearts.
                setHeartState(heart, Wishlist.INSTANCE.contains(act, t.templateId))
                heart.setOnClickListener(
                    ActionClickListener(
                        act,
                        t.templateId,
                        heart,
                        0
                    )
                )
                // inset 4dp from the top and end edges
                media.addView(
                    heart, ClipContext.createFrameParamsDefaults(
                        ClipContext.contextDpToPx(act, 36f),
                        ClipContext.contextDpToPx(act, 36f),
                        Gravity.TOP or Gravity.END,
                        0,
                        ClipContext.contextDpToPx(act, 4f),
                        ClipContext.contextDpToPx(act, 4f),
                        0,
                        64
                    )
                )

                // price / premium badge (bottom-left)
                val sub = AuthApi.readSubscription(act)
                // Branches are tried in order and the first match wins. Example: a template with
                // version 49 that is unlocked for its aspect shows Owned. If it is not unlocked
                // and the subscription is active with 3 monthly and 0 daily left, the minimum is
                // 0, so Pro is skipped and the free-cache check and then the "₹49" chip come next.
                // Version 0 or below always shows Free.
                val priceBadge: View = when {
                    t.version > 0 && AuthApi.isUnlocked(act, t.aspect) ->
                        ClipContext.createChip(
                            act,
                            "Owned",
                            -12332673,
                            -16375537,
                            R.drawable.ic_check,
                            11f
                        )

                    // "Pro" chip only makes sense when the user holds a subscription.
                    t.version > 0 && sub != null && sub.isActive &&
                            minOf(sub.remainingMonthly(), sub.remainingDaily()) > 0 ->
                        ClipContext.createChip(
                            act,
                            "Pro",
                            -10742,
                            -15330560,
                            R.drawable.ic_bolt,
                            11f
                        )

                    // Only this branch tags its badge "price:wide", which the Alpha FX placement
                    // below checks.
                    t.version > 0 && QrFreeCache.isFree(act, t.templateId) ->
                        PriceBadgeView(act, t.version, 11.5f).apply { tag = "price:wide" }
                    // Default — the asking price in rupees.
                    t.version > 0 -> ClipContext.createChipDefaults(
                        act,
                        "₹" + t.version,
                        -434760960,
                        -10742,
                        12f,
                        8
                    )

                    else -> ClipContext.createChipDefaults(act, "Free", 0, 0, 11f, 14)
                }
                media.addView(
                    priceBadge,
                    ClipContext.createFrameParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM or Gravity.START,
                        ClipContext.contextDpToPx(act, 8f),
                        0,
                        0,
                        ClipContext.contextDpToPx(act, 8f)
                    )
                )

                // Alpha FX badge (bottom-right of the thumbnail).
                // alphaOnly holds the template's alpha_only effects, which only the Alpha app renders.
                val tags = t.alphaOnly as List<*>
                // Counts only non-blank strings, so a list like ["", " "] or one holding only null
                // entries adds no badge; the cast above requires alphaOnly to be a List.
                val hasAlpha = tags.any { tag -> tag is String && tag.isNotBlank() }
                val wideBadge = "price:wide" == priceBadge.getTag() // the wide price badge needs more room
                if (hasAlpha) {
                    val alphaBadge = ClipContext.createChip(
                        act, "Alpha FX", -10742, -15330560,
                        R.drawable.ic_bolt, 11f
                    )
                    alphaBadge.setContentDescription("Alpha FX: effects only in the Alpha app")
                    // The final offset grows from 8dp to 40dp when the wide price badge shares the
                    // bottom band, moving the Alpha FX chip clear of it.
                    media.addView(
                        alphaBadge,
                        ClipContext.createFrameParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM or Gravity.END,
                            0,
                            0,
                            ClipContext.contextDpToPx(act, 8f),
                            if (wideBadge) ClipContext.contextDpToPx(act, 40f) else ClipContext.contextDpToPx(
                                act,
                                8f
                            )
                        )
                    )
                }
                card.addView(media)

                // title + stats
                card.addView(
                    ClipContext.createStyledTextViewDefaults(
                        act, t.title, 15f,
                        AppColors.colorTextSecondary(), AppColors.boldFont, 2, 32
                    )
                )
                // Removes only a trailing "(" together with any whitespace before it: "Summer ("
                // becomes "Summer", so with 8 clips the stats read "8 clips · ♪ Summer". A blank
                // result leaves just "8 clips".
                val category = Pattern.compile("\\s*\\($").matcher(t.song).replaceAll("")
                val stats = "" + t.clipCount + " clips" +
                        (if (category.isBlank()) "" else " · ♪ " + category)
                card.addView(
                    ClipContext.createStyledTextViewDefaults(
                        act, stats, 12.5f,
                        AppColors.colorIconGray(), null, 1, 40
                    )
                )

                // spacer above the buttons
                val grow = View(act)
                card.addView(
                    grow,
                    ClipContext.createLinearParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0, 248
                    )
                )

                // action row
                val actions =
                    ClipContext.createHorizontalLayoutDefaults(act, ClipContext.contextDpToPx(act, 8f), 2)
                // Both buttons get identical params, so they are sized alike. Preview uses the
                // outlined style and Edit now the filled one.
                actions.addView(
                    createActionButton(act, "Preview", false, CachedResult(7, previewAction)),
                    ClipContext.createLinearParams(
                        0, ClipContext.contextDpToPx(act, 38f), 0, 0, 0,
                        0, 248
                    )
                )
                actions.addView(
                    createActionButton(act, "Edit now", true, CachedResult(8, editAction)),
                    ClipContext.createLinearParams(
                        0, ClipContext.contextDpToPx(act, 38f), 0, 0, 0,
                        0, 248
                    )
                )
                card.addView(
                    actions,
                    ClipContext.createLinearParams(
                        0, 0, 0, ClipContext.contextDpToPx(act, 2f),
                        0, 0, 239
                    )
                )

                // whole card → preview
                card.setClickable(true)
                // Spoken summary for accessibility, such as "<title>, <formatted duration>, 8
                // clips", matching what the thumbnail and stats show.
                card.setContentDescription(
                    t.title + ", " + MathUtil.formatDuration(t.duration) + ", " + t.clipCount + " clips"
                )
                // A tap on the card itself runs the same preview action as the Preview button.
                card.setOnClickListener(ClickAction(1, card, previewAction))
                // Stores the Template on the card view, so code holding the view can tell which
                // template it shows.
                card.setTag(t)

                rowView.addView(
                    card,
                    ClipContext.createLinearParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 248)
                )
            }

            // Odd template in the row → keep its card a sane width.
            if (row.size == 1) {
                // A row holding one template gets an empty view with the card's own params in the
                // second slot, so the lone card keeps the width it would have next to a partner.
                val placeholder = View(act)
                rowView.addView(
                    placeholder,
                    ClipContext.createLinearParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 248)
                )
            }
            host.addView(rowView)
        }
    }


    /**
     * Re-binds the heart state of every wishlist button under [host].
     */
    @JvmStatic
    fun refreshHearts(act: MainActivity, host: View) {
        // Recursion stops at a heart frame because its only child is the icon. Any other view
        // group is searched child by child, and plain views are ignored.
        if (host is FrameLayout) {
            val tag = host.getTag()
            val t: String? = if (tag is String) tag else null
            if (t != null && t.startsWith("heart:")) {
                val id = host.getTag() as String
                // substring(6) drops the six-character "heart:" prefix, so a tag of "heart:abc"
                // looks up "abc" in the wishlist.
                setHeartState(
                    host, Wishlist.INSTANCE.contains(
                        act, if (id.startsWith("heart:")) id.substring(6) else id
                    )
                )
                return
            }
        }
        if (host is ViewGroup) {
            for (i in 0..<host.getChildCount()) refreshHearts(
                act,
                host.getChildAt(i)
            )
        }
    }

    @JvmStatic
    fun setHeartState(heart: FrameLayout, saved: Boolean) {
        // If no child carries the "heartIcon" tag, the image stays as it is, but the description
        // and selected state still change.
        val icon = heart.findViewWithTag<ImageView?>("heartIcon")
        if (icon != null) {
            icon.setImageResource(if (saved) R.drawable.ic_heart_fill else R.drawable.ic_heart)
            // Saved hearts use the filled icon with a pink tint; unsaved ones use the outline icon
            // with a light tint.
            icon.setImageTintList(ColorStateList.valueOf(if (saved) 0xFFFF4D6D.toInt() else -460813))
        }
        heart.setContentDescription(if (saved) "Remove from wishlist" else "Add to wishlist")
        // The selected flag mirrors the saved state, so state-based drawables and accessibility
        // services can read it.
        heart.isSelected = saved
    }

    @JvmStatic
    fun createActionButton(
        activity: MainActivity,
        label: String,
        filled: Boolean,
        action: () -> Any?
    ): LinearLayout {
        val button =
            ClipContext.createHorizontalLayout(activity, ClipContext.contextDpToPxInt(activity, 6f), 17)
        val radius = ClipContext.contextDpToPx(activity, 19f).toFloat()
        // Filled buttons get a solid rounded background with a dark ripple. Outlined ones choose
        // the surface color by the current theme.
        if (filled) {
            button.setBackground(
                ClipContext.createRippleDrawable(
                    ClipContext.createRoundedDrawable(-10742, radius, 0, 0),
                    radius,
                    0x33000000
                )
            )
        } else {
            button.setBackground(
                ClipContext.createRippleDrawableDefaults(
                    ClipContext.createRoundedDrawable(
                        if (AppColors.isDarkTheme()) AppColors.colorSurface() else AppColors.colorSurfaceLight(),
                        radius,
                        ClipContext.contextDpToPx(activity, 1f),
                        AppColors.colorOnSurface()
                    ), radius
                )
            )
        }
        // Only the filled variant shows the wand icon, placed before the label.
        if (filled) button.addView(ClipContext.createIcon(activity, R.drawable.ic_wand, 16, -15658476))
        button.addView(
            ClipContext.createStyledTextViewDefaults(
                activity, label, 13.5f,
                if (filled) -15330560 else AppColors.colorTextSecondary(),
                AppColors.boldFont, 1, 32
            )
        )
        button.setContentDescription(label)
        button.setClickable(true)
        // The handler's argument is discarded and each click calls action with no input, so the
        // supplied callback alone decides what happens.
        button.setOnClickListener(ClickHandler({ _: Any? -> action() }, 1))
        return button
    }
}
