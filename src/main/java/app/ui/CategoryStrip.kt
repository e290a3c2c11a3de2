/*
 * Shows a horizontal strip of square cards sized so about two and a half fit across the visible
 * width, with the strip snapping to card boundaries. onMeasure works out the card size and
 * relayoutCards applies it, and the spacing, to every child of row. Each card slot is one card
 * width plus gap, called step. fling jumps a whole number of steps, and snapToNearest rounds a
 * resting position to the closest card. The flinging flag is set by fling and cleared on the next
 * finger-down, so snapToNearest does nothing while a fling is still settling.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.emoji2.text.s_2
import app.core.*
import com.syvivel.app.MainActivity
import kotlin.math.abs

class CategoryStrip(activity: MainActivity, private val gap: Int) : HorizontalScrollView(activity) {
    val row: LinearLayout = LinearLayout(activity)
    private var cardWidth = 0
    private val widthRatio = 2.5f
    private var flinging = false

    init {
        row.orientation = LinearLayout.HORIZONTAL
        isHorizontalScrollBarEnabled = false
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER
        addView(row)
    }

    /**
     * Distance between the left edges of neighbouring cards. It is zero until the first measure
     * sets cardWidth, and fling and snapToNearest check for that before snapping.
     */
    private val step: Int
        get() = cardWidth + gap

    val cardSize: Int
        get() = cardWidth

    /**
     * Moves forward or back at least one card from the current fractional position. Every 6000
     * px/s of speed adds one more card, up to two more. Example: step 300, scrollX 450 (position
     * 1.5), velocity 8000 gives extra 1 and target 3, so dest 900. A velocity of -13000 gives
     * target -1, which is clamped to 0.
     */
    override fun fling(velocity: Int) {
        if (step <= 0) {
            super.fling(velocity)
            return
        }
        flinging = true
        val position = scrollX.toFloat() / step
        var extra = abs(velocity) / 6000
        if (extra > 2) extra = 2
        val target = if (velocity > 0) Math.floor(position.toDouble()).toInt() + 1 + extra else Math.ceil(position.toDouble()).toInt() - 1 - extra
        val dest = (target * step).coerceIn(0, maxScroll)
        smoothScrollTo(dest, 0)
    }

    fun addCard(card: View) {
        // Before the first measure cardWidth is 0, so the card gets a 1 px placeholder size until
        // onMeasure sets the real size.
        val size = if (cardWidth < 1) 1 else cardWidth
        row.addView(card, LinearLayout.LayoutParams(size, size))
        // Relayout also turns the previous last card's zero end margin back into gap, now that it
        // is no longer last.
        relayoutCards()
    }

    /**
     * Example: width 1000, paddingStart 40, gap 20 gives available 920 and a size of 368. The size
     * never goes below 80 dp. The card params are changed before super.onMeasure so this same pass
     * measures the new sizes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = View.MeasureSpec.getSize(widthMeasureSpec) - paddingStart - gap * 2
        var size = (available / widthRatio).toInt()
        val minSize = viewDpToPxInt(this, 80)
        if (size < minSize) size = minSize
        if (size != cardWidth) {
            cardWidth = size
            relayoutCards()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Uses the widths from the last layout, so it is 0 before layout and whenever the cards fit
     * without scrolling.
     */
    private val maxScroll: Int
        get() {
            val content = row.width
            val visible = width - paddingStart - paddingEnd
            val overflow = content - visible
            return if (overflow < 0) 0 else overflow
        }

    /**
     * Every card is kept square at cardWidth, with gap after each card except the last.
     */
    fun relayoutCards() {
        val count = row.childCount
        for (i in 0..<count) {
            val child = row.getChildAt(i)
            val lp = child.layoutParams as LinearLayout.LayoutParams
            lp.height = cardWidth
            lp.width = cardWidth
            lp.marginEnd = if (i < row.childCount - 1) gap else 0
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) flinging = false
        val result = super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            post(s_2(11, this))
        }
        return result
    }

    companion object {
        @JvmStatic
        fun snapToNearest(strip: CategoryStrip) {
            // Math.round on a float rounds halves up. With step 300 and scrollX 450 this snaps to
            // 600, clamped to maxScroll.
            if (strip.flinging || strip.step <= 0) return
            val position = strip.scrollX.toFloat() / strip.step
            val nearest = Math.round(position) * strip.step
            val dest = nearest.coerceIn(0, strip.maxScroll)
            strip.smoothScrollTo(dest, 0)
        }
    }
}
