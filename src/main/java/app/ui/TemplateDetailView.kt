/*
 * Builds a template detail screen: a top bar with back and wishlist buttons, a 9:16 preview
 * holding a thumbnail, a video player and a sound toggle, then a scrolling column of category,
 * title, tags, badges and preview content, and a bottom bar with a "Use template" button that
 * starts disabled. The template is either passed in or looked up asynchronously in the cached
 * catalog by `templateId`, and `bindTemplate` fills the views once it is known. Lifecycle
 * callbacks manage the shared `previewPlayer`: it is paused on pause, restarted on resume only
 * when this screen is current, and released on hide and destroy. The wishlist registration is
 * released in onDestroy. Companion helpers build category chips, small tags and per-clip rows.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.auth.ActiveScreen
import app.auth.AuthApi
import app.cache.Category
import app.cache.EffectTemplate
import app.cache.QrFreeCache
import app.cache.TemplateCategories
import app.cache.Template
import app.cache.TimelineItem
import app.cache.Wishlist
import app.core.contextDpToPx
import app.core.contextDpToPxInt
import app.core.createActionRow
import app.core.createCaption
import app.core.createCardLayout
import app.core.createFrameParams
import app.core.createFrameParamsDefaults
import app.core.createHorizontalLayout
import app.core.createHorizontalLayoutDefaults
import app.core.createIconButtonDefaults
import app.core.createLinearParams
import app.core.createPillBadge
import app.core.createRippleDrawableDefaults
import app.core.createRoundedDrawable
import app.core.createStyledTextViewDefaults
import app.core.createVerticalLayoutDefaults
import app.core.setEnabledWithAlpha
import app.core.formatDuration
import app.cache.HttpCache
import app.core.setRoundedOutline
import com.syvivel.app.App
import com.syvivel.app.MainActivity
import com.syvivel.app.R
import java.util.Locale

/**
 * `template` may be null at construction; in that case init fills it from the catalog, and it
 * stays null if no entry matches `templateId`.
 */
class TemplateDetailView(
    activity: MainActivity,
    @JvmField val templateId: String,
    @JvmField var template: Template?,
) : ActiveScreen(activity) {
    /**
     * While this is null, `bindTemplate` writes the badges from the template alone, and `onShow`
     * does not refetch the preview.
     */
    @JvmField var effectTemplate: EffectTemplate? = null
    @JvmField val previewPlayer = VideoTextureView(activity, true)
    @JvmField val previewContainer = createVerticalLayoutDefaults(activity, contextDpToPx(activity, 14f), 1)
    @JvmField val useTemplateButton = createActionRow(activity, "Use template", ButtonStyle.ACCENT, R.drawable.ic_wand, true, TemplateActions(this, 0))
    @JvmField val titleView = createStyledTextViewDefaults(
        activity, "", 24f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48,
    )
    @JvmField val categoryView = createCaption(activity, "Template")
    @JvmField val badgesRow = FlowLayout(activity, contextDpToPx(activity, 8f), contextDpToPx(activity, 8f))
    @JvmField val tagsRow = FlowLayout(activity, contextDpToPx(activity, 8f), contextDpToPx(activity, 8f))
    @JvmField val soundIcon = ImageView(activity)
    /**
     * Declared before `wishlistState`, because properties initialise in textual order; this way
     * the icon exists before the registration's refresh callback can touch it.
     */
    val wishlistIcon = ImageView(activity)
    /**
     * Registration refreshes the heart icon whenever the wishlist changes. The returned value is
     * invoked in onDestroy.
     */
    val wishlistState = Wishlist.register { updateWishlistIcon() }
    /**
     * Assigned to the finished root layout at the end of init and returned by `getView`.
     */
    val activeView: LinearLayout

    init {
        wishlistIcon.setPadding(dp(11), dp(11), dp(11), dp(11))
        wishlistIcon.background = createRippleDrawableDefaults(null, dp(22).toFloat())
        wishlistIcon.setOnClickListener(ActionClickListener2(wishlistIcon, this, 0))
        // Sets the heart state right away instead of waiting for the first wishlist change.
        updateWishlistIcon()

        val topBar = createHorizontalLayoutDefaults(activity, dp(4), 2).apply {
            minimumHeight = dp(56)
            setPadding(dp(4), 0, dp(6), 0)
            addView(createIconButtonDefaults(activity, R.drawable.ic_back, "Back", TemplateActions(this@TemplateDetailView, 4)))
            addView(createStyledTextViewDefaults(activity, "Preview", 17f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48), createLinearParams(0, -2, 0, 0, 0, 0, 248))
            addView(wishlistIcon, createLinearParams(dp(44), dp(44), 0, 0, 0, 0, 252))
        }
        val thumb = ImageView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // The thumbnail and the player are stacked in the same frame, with the player added last
        // so it draws over the thumbnail.
        val aspectFrame = AspectRatioLayout(activity, 9f / 16f, true).apply {
            background = createRoundedDrawable(AppColors.colorAccent(), dp(18).toFloat(), 0, 0)
            setRoundedOutline(this, dp(18).toFloat())
            addView(thumb, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
            addView(previewPlayer, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
        }
        // The toggle starts with the mute image. `bindTemplate` hides it when the template has no
        // preview.
        soundIcon.setImageResource(R.drawable.ic_mute)
        soundIcon.imageTintList = ColorStateList.valueOf(0xFFF8F7F3.toInt())
        soundIcon.setPadding(dp(10), dp(10), dp(10), dp(10))
        soundIcon.background = createRoundedDrawable(0x99000000.toInt(), dp(22).toFloat(), 0, 0)
        soundIcon.contentDescription = "Sound on"
        soundIcon.setOnClickListener(ActionClickListener2(soundIcon, this, 1))
        aspectFrame.addView(soundIcon, createFrameParams(dp(44), dp(44), Gravity.BOTTOM or Gravity.END, 0, 0, dp(12), dp(12)))
        val previewWrap = FrameLayout(activity).apply {
            addView(aspectFrame, createFrameParamsDefaults(-1, -1, 1, 0, 0, 0, 0, 120))
        }
        val contentColumn = createVerticalLayoutDefaults(activity, 0, 3).apply {
            setPadding(dp(16), 0, dp(16), dp(24))
            addView(previewWrap, createLinearParams(
                -1,
                (activity.resources.displayMetrics.heightPixels * 0.56f).toInt(),
                0, 0, 0, 0, 252,
            ))
            addView(categoryView, createLinearParams(0, 0, 0, dp(18), 0, 0, 239))
            addView(titleView, createLinearParams(0, 0, 0, dp(6), 0, 0, 239))
            addView(tagsRow, createLinearParams(0, 0, 0, dp(12), 0, 0, 239))
            addView(badgesRow, createLinearParams(0, 0, 0, dp(12), 0, 0, 239))
            addView(previewContainer, createLinearParams(0, 0, 0, dp(16), 0, 0, 239))
        }
        val scrollView = ScrollView(activity).apply {
            addView(contentColumn)
            isVerticalScrollBarEnabled = false
        }
        val bottomBar = createVerticalLayoutDefaults(activity, 0, 3).apply {
            setPadding(dp(16), dp(8), dp(16), dp(12))
            setBackgroundColor(AppColors.colorSuccess())
            elevation = dp(4).toFloat()
            addView(useTemplateButton)
        }
        val root = createVerticalLayoutDefaults(activity, 0, 3).apply {
            setBackgroundColor(AppColors.colorSuccess())
            addView(topBar)
            addView(scrollView, createLinearParams(-1, 0, 0, 0, 0, 0, 248))
            addView(bottomBar)
        }
        // The button starts disabled; nothing in this class enables it.
        setEnabledWithAlpha(useTemplateButton, false)

        if (template != null) {
            bindTemplate(template!!, thumb)
        } else {
            App.cache.loadTemplatesAsync(false) { result ->
                // The catalog arrives wrapped in a Result; a failed load finds nothing.
                val list = (result as z3.Result).value as? List<*>
                // Non-Template entries are skipped. If nothing matches, `template` stays null and
                // no view is bound.
                template = list?.filterIsInstance<Template>()?.find { it.templateId == templateId }
                template?.let { bindTemplate(it, thumb) }
            }
        }
        // A "Loading…" card fills the preview area before the detail load starts.
        val loadingRow = createCardLayout(activity, 16, 10)
        loadingRow.addView(createStyledTextViewDefaults(activity, "Loading…", 14f, AppColors.colorIconGray(), null, 0, 56))
        previewContainer.addView(loadingRow)
        App.cache.loadTemplateAsync(templateId, TemplateActions(this, 5))
        activeView = root
    }

    /**
     * Fills the title, category and thumbnail from `t`, starts the config load and, when `t` has a
     * preview, the preview fetch. The `thumb` passed in is the one created in init, so the bitmap
     * lands in the 9:16 preview frame.
     */
    fun bindTemplate(t: Template, thumb: ImageView) {
        titleView.text = t.title
        val templateId = t.templateId
        // The label comes from matching a category id against t.category. If nothing matches, it
        // falls back to Template.
        categoryView.text = TemplateCategories.CATEGORIES.filterIsInstance<Category>().find { it.id == t.category }?.label ?: "Template"
        App.cache.loadConfigAsync(TemplateActions(this, 1))
        App.cache.loadBitmapAsync(HttpCache.buildTemplateUrl(templateId, t.thumbnail), 540,
            ImageBitmapCallback(thumb, 7))
        // Passing 0 photos means no photo badge appears from this path.
        if (effectTemplate == null) updateBadges(t.clipCount, 0, t.duration)
        val preview = t.preview
        val previewId = templateId
        // Without a preview there is nothing to play, so the sound toggle is removed from the
        // layout.
        if (preview != null) {
            App.cache.fetchTemplateAsync(previewId, preview, TemplateActions(this, 2))
        } else {
            soundIcon.visibility = View.GONE
        }
    }

    override fun getView(): View = activeView

    /**
     * Leaving for good releases the player fully and invokes the wishlist registration result.
     */
    override fun onDestroy() {
        // Releasing the player here and in `onHide` means a later `onResume` takes the
        // `startPlayback` branch when no player remains.
        previewPlayer.releasePlayer(false)
        wishlistState.invoke()
    }

    override fun onHide() {
        previewPlayer.releasePlayer(false)
    }

    /**
     * Pause only pauses; the player itself is released in onHide and onDestroy.
     */
    override fun onPause() {
        previewPlayer.pausePlayback()
    }

    override fun onResume() {
        // Only the screen on top resumes playback. Any exception from starting the player is
        // swallowed by `runCatching`.
        if (activity.currentScreen() === this) {
            runCatching {
                val player = previewPlayer.player
                if (player != null) {
                    player.start()
                } else {
                    previewPlayer.startPlayback()
                }
            }
        }
    }

    override fun onShow() {
        val t = template
        // The preview is refetched on show only when the template has a preview and
        // `effectTemplate` is already set.
        if (t?.preview != null) {
            effectTemplate?.let {
                App.cache.fetchTemplateAsync(t.templateId, t.preview, TemplateActions(this, 3))
            }
        }
    }

    /**
     * A saved template shows a filled heart in a themed colour and an accessibility label for
     * removal. An unsaved one shows the outline heart in the secondary text colour.
     */
    fun updateWishlistIcon() {
        val saved = Wishlist.INSTANCE.contains(activity, templateId)
        wishlistIcon.setImageResource(if (saved) R.drawable.ic_heart_fill else R.drawable.ic_heart)
        wishlistIcon.imageTintList = ColorStateList.valueOf(
            if (saved) AppColors.themedColor(0xFFFF4D6DL, 0xFFE8325AL) else AppColors.colorTextSecondary(),
        )
        wishlistIcon.contentDescription = if (saved) "Remove from wishlist" else "Add to wishlist"
    }

    private fun dp(value: Int) = contextDpToPx(activity, value.toFloat())
    /**
     * Rebuilds `badgesRow` from scratch on every call, so repeated calls never duplicate badges.
     * Plurals follow the count: 1 gives "1 video" and 3 gives "3 videos". The pricing badge is
     * added only when `template` is set, and the `when` picks the first branch that matches. For
     * example, a price of 49 that is also unlocked shows "Owned" even when a subscription with
     * credits is active. A price of 0 or less always shows "Free".
     */
    fun updateBadges(clipCount: Int, photoCount: Int, duration: Double) {
        badgesRow.removeAllViews()
        badgesRow.addView(createPillBadge(R.drawable.ic_film, activity, "$clipCount video${if (clipCount == 1) "" else "s"}"))
        if (photoCount > 0) {
            badgesRow.addView(createPillBadge(R.drawable.ic_photo, activity, "$photoCount photo${if (photoCount == 1) "" else "s"}"))
        }
        badgesRow.addView(createPillBadge(R.drawable.ic_clock, activity, formatDuration(duration)))
        template?.let { t ->
            val price = t.version
            val sub = AuthApi.readSubscription(activity)
            when {
                price > 0 && AuthApi.isUnlocked(activity, t.aspect) ->
                    badgesRow.addView(createPillBadge(R.drawable.ic_check, activity, "Owned"))
                // This branch needs plan credits left both this cycle and today.
                price > 0 && sub?.isActive == true &&
                    minOf(sub.remainingMonthly(), sub.remainingDaily()) > 0 ->
                    badgesRow.addView(createPillBadge(R.drawable.ic_bolt, activity, "Included in ${sub.planName()}"))
                // Templates marked free in QrFreeCache get a price label next to a PriceBadgeView
                // instead of a plain pill.
                price > 0 && QrFreeCache.isFree(activity, t.templateId) ->
                    badgesRow.addView(createHorizontalLayoutDefaults(activity, dp(10), 2).apply {
                        addView(createStyledTextViewDefaults(activity, "₹$price", 16f, AppColors.colorTextPrimary(), AppColors.mediumFallbackFont, 0, 48))
                        addView(PriceBadgeView(activity, null, 15.5f))
                        setPadding(dp(2), dp(4), dp(8), dp(8))
                        // Turning off child and padding clipping lets the badge draw past the
                        // row's bounds.
                        clipChildren = false
                        clipToPadding = false
                        contentDescription = "₹$price, or free with Nova"
                    })
                price > 0 ->
                    badgesRow.addView(createPillBadge(R.drawable.ic_bag, activity, "₹$price"))
                else ->
                    badgesRow.addView(createPillBadge(R.drawable.ic_check, activity, "Free"))
            }
        }
    }

    companion object {
        @JvmStatic
        fun createCategoryRow(
            screen: TemplateDetailView,
            label: String,
            accentColor: Int?,
            emoji: String?,
            onClick: () -> Any?,
        ): LinearLayout {
            val activity = screen.activity
            val row = createHorizontalLayout(activity, contextDpToPxInt(activity, 6), 17).apply {
                minimumHeight = contextDpToPxInt(activity, 34)
                setPadding(contextDpToPx(activity, if (accentColor != null) 10f else 11f), 0, contextDpToPx(activity, 13f), 0)
                background = createRippleDrawableDefaults(
                    createRoundedDrawable(
                        if (AppColors.isDarkTheme()) AppColors.colorAccent() else AppColors.colorWhite(),
                        contextDpToPx(activity, 17f).toFloat(),
                        contextDpToPx(activity, 1f),
                        AppColors.colorDivider(),
                    ),
                    contextDpToPx(activity, 17f).toFloat(),
                )
                if (accentColor != null) {
                    addView(View(activity).apply {
                        background = createRoundedDrawable(accentColor, contextDpToPx(activity, 5f).toFloat(), 0, 0)
                    }, createLinearParams(contextDpToPx(activity, 10f), contextDpToPx(activity, 10f), 0, 0, 0, 0, 252))
                }
                if (emoji != null) {
                    addView(createStyledTextViewDefaults(activity, emoji, 14f, AppColors.colorTextSecondary(), null, 0, 56))
                }
                addView(createStyledTextViewDefaults(activity, label, 13.5f, AppColors.colorTextSecondary(), AppColors.mediumFont, 0, 48))
                contentDescription = "Category $label: show its templates"
                setOnClickListener { onClick() }
            }
            return row
        }
        @JvmStatic
        fun createTag(screen: TemplateDetailView, label: String, bg: Int, fg: Int): TextView =
            createStyledTextViewDefaults(
                screen.activity, label, 11f, fg, AppColors.boldFont, 0, 48,
            ).apply {
                setPadding(contextDpToPxInt(screen.activity, 6), contextDpToPx(screen.activity, 2f), contextDpToPx(screen.activity, 6f), contextDpToPx(screen.activity, 2f))
                background = createRoundedDrawable(bg, contextDpToPx(screen.activity, 6f).toFloat(), 0, 0)
            }

        @JvmStatic
        fun createClipRow(
            screen: TemplateDetailView,
            detail: EffectTemplate,
            num: Int,
            clip: TimelineItem,
        ): LinearLayout {
            val activity = screen.activity
            val clipView = createHorizontalLayout(activity, contextDpToPxInt(activity, 12), 48)
            val kind = clip.category
            val colorPrim = clip.kind
            val start = clip.timeSeconds
            // For example, a clip starting at 2.0 with length 1.5 is shown as "2.0–3.5 s".
            // Locale.US keeps the decimal separator a dot.
            val end = start + clip.totalLength
            // A blank category or a bare "clip" or "photo" in any case becomes "Any clip or
            // photo". Any other value keeps its text with the first letter uppercased, so "sunset"
            // becomes "Sunset".
            val name = kind.trim().let {
                when {
                    it.isEmpty() -> "Any clip or photo"
                    it.matches(Regex("^(clip|photo)$", RegexOption.IGNORE_CASE)) -> "Any clip or photo"
                    else -> it.replaceFirstChar { first -> first.uppercase() }
                }
            }
            val thumbContainer = FrameLayout(activity).apply {
                background = createRoundedDrawable(AppColors.colorAccent(), contextDpToPxInt(activity, 10).toFloat(), 0, 0)
                setRoundedOutline(this, contextDpToPx(activity, 10f).toFloat())
            }
            val thumb = ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            thumbContainer.addView(thumb, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127))
            // The clip thumbnail URL is built from the detail's id, not the template's.
            App.cache.loadBitmapAsync(HttpCache.buildTemplateUrl(detail.id, clip.thumb), 160,
                ImageBitmapCallback(thumb, 8))
            thumbContainer.addView(
                createStyledTextViewDefaults(
                    activity, "${clip.index + 1}", 11f, 0xFFF8F7F3.toInt(), AppColors.mediumFallbackFont, 0, 16,
                ).apply {
                    background = createRoundedDrawable(0xA6000000.toInt(), contextDpToPx(activity, 9f).toFloat(), 0, 0)
                    minWidth = contextDpToPx(activity, 18f)
                    setPadding(contextDpToPx(activity, 4f), contextDpToPx(activity, 1f), contextDpToPx(activity, 4f), contextDpToPx(activity, 1f))
                }, createFrameParamsDefaults(-2, -2, Gravity.TOP or Gravity.START, contextDpToPx(activity, 4f), contextDpToPx(activity, 4f), 0, 0, 96))
            thumbContainer.addView(createStyledTextViewDefaults(
                activity, "%.1fs".format(Locale.US, clip.totalLength), 10.5f, 0xFF161300.toInt(), AppColors.mediumFallbackFont, 0, 48,
            ).apply {
                background = createRoundedDrawable(0xFFFFD60A.toInt(), contextDpToPx(activity, 6f).toFloat(), 0, 0)
                setPadding(contextDpToPx(activity, 4f), contextDpToPx(activity, 1f), contextDpToPx(activity, 4f), contextDpToPx(activity, 1f))
            }, createFrameParams(-2, -2, Gravity.BOTTOM or Gravity.START, contextDpToPx(activity, 4f), 0, 0, contextDpToPx(activity, 4f)))
            clipView.addView(thumbContainer, createLinearParams(contextDpToPx(activity, 52f), contextDpToPx(activity, 92f), 0, 0, 0, 0, 252))
            val info = createVerticalLayoutDefaults(activity, contextDpToPx(activity, 5f), 1)
            info.addView(createStyledTextViewDefaults(activity, name, 14.5f, AppColors.colorTextSecondary(), AppColors.mediumFont, 3, 32))
            val timeRow = createHorizontalLayoutDefaults(activity, contextDpToPx(activity, 6f), 2)
            timeRow.addView(createStyledTextViewDefaults(activity, "%.1f–%.1f s".format(Locale.US, start, end), 12.5f, AppColors.colorTextPrimary(), AppColors.mediumFallbackFont, 0, 48))
            // The "Old clip" tag uses `num` as its text colour.
            if (colorPrim == "then") {
                timeRow.addView(createTag(screen, "Old clip", 0x2EF59E0B, num))
            }
            if (clip.isPhoto) {
                timeRow.addView(createTag(screen, "Photo", AppColors.colorSurface(), AppColors.colorIconGray()))
            }
            info.addView(timeRow)
            clipView.addView(info, createLinearParams(0, -2, 0, 0, 0, 0, 248))
            // The spoken description mirrors the visible row. For example: "Clip 3, 1.5 seconds:
            // Sunset, old clip".
            clipView.contentDescription = "Clip ${clip.index + 1}, ${"%.1f".format(Locale.US, clip.totalLength)} seconds: $name${if (colorPrim == "then") ", old clip" else ""}"
            return clipView
        }
    }
}
