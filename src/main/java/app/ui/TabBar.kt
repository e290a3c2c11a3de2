/*
 * Builds a row of equal-width tabs, each an icon with an optional count badge above a one-line
 * label, plus a divider and a sliding pill indicator along the bottom edge. A tab click only
 * reports its index to listener. The selection changes through setIndicatorPosition, which moves
 * the pill to a possibly fractional position and, once the passed offset is zero, takes the
 * nearest tab as selectedIndex. refreshTabColors restyles every tab from selectedIndex and runs
 * after construction and after each badge change. tabColumns and badgeTexts are filled in the
 * order of tabs, so one index addresses the same tab in both.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.createFrameParamsDefaults
import app.core.createIcon
import app.core.createLinearParams
import app.core.createRippleDrawableDefaults
import app.core.createRoundedDrawable
import app.core.createStyledTextViewDefaults
import app.core.createVerticalLayoutDefaults
import app.core.viewDpToPx
import app.core.viewDpToPxInt
import com.syvivel.app.MainActivity
import kotlin.math.roundToInt

class TabBar(activity: MainActivity, tabs: List<Pair<Int, String>>, @JvmField val listener: (Int) -> Any?) : FrameLayout(activity) {
    private val tabColumns = ArrayList<LinearLayout>()
    private val badgeTexts = ArrayList<TextView>()
    private val row = LinearLayout(activity)
    private val pill = View(activity)
    /** The highlighted tab; TemplatesPage sets it directly when it switches pages. */
    @JvmField var selectedIndex = 0
    /**
     * Last position passed to setIndicatorPosition, the tab index plus its fractional offset; it
     * drives the pill's translationX.
     */
    private var offset = 0f

    init {
        row.orientation = LinearLayout.HORIZONTAL
        pill.background = createRoundedDrawable(-10742, viewDpToPx(pill, 1.5f), 0, 0)
        tabs.forEachIndexed { i, (icon, title) ->
            val badgeText = createStyledTextViewDefaults(context, "", 10.5f, textColor = AppColors.colorIconGray(), typeface = AppColors.mediumFallbackFont).apply {
                minWidth = viewDpToPxInt(this, 18); minHeight = viewDpToPxInt(this, 18); setPadding(viewDpToPxInt(this, 5), 0, viewDpToPxInt(this, 5), 0); visibility = GONE
            }
            badgeTexts.add(badgeText)
            val tab = createVerticalLayoutDefaults(context, spacing = viewDpToPxInt(this, 5)).apply {
                gravity = Gravity.CENTER; setPadding(0, viewDpToPxInt(this, 10), 0, viewDpToPxInt(this, 12))
            }
            val wrapper = FrameLayout(context).apply { clipChildren = false }
            // The "i" tag, like "l" on the label, lets refreshTabColors and setBadgeCount find
            // this view again with findViewWithTag.
            val ic = createIcon(context, icon, 22, AppColors.colorIconGray()).apply { tag = "i" }
            wrapper.addView(ic, android.widget.FrameLayout.LayoutParams(viewDpToPxInt(wrapper, 22), viewDpToPxInt(wrapper, 22), Gravity.CENTER))
            val params = android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.TOP).apply { leftMargin = viewDpToPxInt(wrapper, 30); topMargin = 0 }
            wrapper.addView(badgeText, params)
            tab.addView(wrapper, createLinearParams(viewDpToPxInt(tab, 60), viewDpToPxInt(tab, 26)))
            val lbl = createStyledTextViewDefaults(context, title, 13.5f, AppColors.colorIconGray(), AppColors.mediumFont).apply { tag = "l"; maxLines = 1 }
            tab.addView(lbl)
            tab.background = createRippleDrawableDefaults(null, viewDpToPxInt(tab, 14).toFloat())
            tab.isClickable = true; tab.isFocusable = true; tab.contentDescription = title
            // The click only reports i; the highlight stays until setIndicatorPosition or a direct
            // change to selectedIndex moves it.
            tab.setOnClickListener { listener(i) }
            tabColumns.add(tab)
            // Zero width with weight 1 splits the row equally, which setIndicatorPosition relies
            // on when it divides the bar's width by the tab count.
            row.addView(tab, createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1))
        }
        clipChildren = false; addView(row, createFrameParamsDefaults(-1, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 124))
        addView(View(activity).apply { setBackgroundColor(AppColors.colorDivider()) }, createFrameParamsDefaults(-1, viewDpToPxInt(this, 1), Gravity.BOTTOM, 0, 0, 0, 0, 120))
        // The pill starts 10dp wide; setIndicatorPosition replaces the width and places it from
        // the start edge with translationX.
        addView(pill, createFrameParamsDefaults(viewDpToPxInt(this, 10), viewDpToPxInt(this, 3), Gravity.BOTTOM or Gravity.START, 0, 0, 0, 0, 120))
        refreshTabColors()
    }

    fun setIndicatorPosition(position: Int, offset: Float) {
        this.offset = position + offset
        // Before the view is measured its width is 0, so the call is repeated on a later post with
        // the same arguments.
        if (width == 0) { post { setIndicatorPosition(position, offset) }; return }
        val tabW = width / tabColumns.size.toFloat()
        // The indicator spans 46% of a tab and is centred under the (possibly fractional) position
        val indW = tabW * 0.46f
        val params = pill.layoutParams as android.widget.FrameLayout.LayoutParams
        params.width = indW.toInt()
        pill.layoutParams = params
        // For example, width 1000 with 4 tabs gives tabW 250 and indW 115, so at position 1 with
        // offset 0.5 the pill sits at 67.5 + 1.5 × 250 = 442.5 px.
        pill.translationX = (tabW - indW) / 2f + this.offset * tabW
        val near = this.offset.roundToInt()
        // The selection snaps only when the passed offset is exactly 0; during a drag the pill
        // moves but the tab colours stay unchanged.
        if (near != selectedIndex && offset == 0f) { selectedIndex = near; refreshTabColors() }
    }

    fun refreshTabColors() {
        tabColumns.forEachIndexed { i, tab ->
            val on = i == selectedIndex
            tab.isSelected = on
            tab.findViewWithTag<ImageView>("i").imageTintList = ColorStateList.valueOf(if (on) AppColors.colorTextSecondary() else AppColors.colorTextPrimary())
            tab.findViewWithTag<TextView>("l").apply {
                setTextColor(if (on) AppColors.colorTextSecondary() else AppColors.colorIconGray())
                typeface = if (on) AppColors.boldFont else AppColors.mediumFont
            }
            badgeTexts[i].apply {
                // The badge background is rebuilt on every refresh so its colour follows the
                // selection.
                background = createRoundedDrawable(if (on) -10742 else AppColors.colorSurface(), viewDpToPxInt(this, 9).toFloat(), 0, 0)
                setTextColor(if (on) -15330560 else AppColors.colorIconGray())
            }
        }
    }

    fun getSelected(): Int = selectedIndex

    fun setBadgeCount(tabIndex: Int, count: Int) {
        val badge = badgeTexts[tabIndex]
        // Counts above 99 show as "99+"; zero or negative counts hide the badge, though its text
        // is still set.
        badge.text = if (count > 99) "99+" else count.toString()
        badge.visibility = if (count > 0) VISIBLE else GONE
        // The description appends the raw count, such as the label followed by ", 120", not the
        // clipped badge text.
        tabColumns[tabIndex].contentDescription = tabColumns[tabIndex].findViewWithTag<TextView>("l").text.toString() + if (count > 0) ", $count" else ""
        refreshTabColors()
    }

    /**
     * Any size change recomputes the pill width and puts the indicator back under the selected tab.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) { super.onSizeChanged(w, h, oldw, oldh); post { setIndicatorPosition(selectedIndex, 0f) } }
}
