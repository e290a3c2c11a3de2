/*
 * Each wrapper turns Number sizes into Float with toFloat before calling LayoutFactoryKt, so an
 * Int 8 and a Double 8.5 both arrive as floats. Two functions do more than pass through.
 * createStyledTextViewDefaults sets bit 8 in the mask when typeface is null, so the default 48
 * becomes 56. The three-argument createLinearParams builds LinearLayout.LayoutParams itself.
 * formatDuration goes to MathUtil instead. None of the functions keeps state, so they can be
 * called in any order.
 */
@file:JvmName("LayoutHelpers")

package app.core

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.AppColors
import app.ui.ButtonStyle
import app.util.MathUtil

/*
 * The layout helpers as top-level functions for the Kotlin screens. Each one forwards to the single
 * implementation in LayoutFactoryKt; they only add Kotlin defaults and accept Int or Float sizes.
 */

fun contextDpToPx(context: Context, dp: Number): Int = LayoutFactoryKt.dpToPx(context, dp.toFloat())

/**
 * Same call as contextDpToPx; e.g. dp 2.5 is passed as 2.5f rather than truncated to 2 before
 * LayoutFactoryKt.dpToPx.
 */
fun contextDpToPxInt(context: Context, dp: Number): Int = LayoutFactoryKt.dpToPx(context, dp.toFloat())

/**
 * Returns a Float from LayoutFactoryKt.contextDpToPxFloat rather than an Int.
 */
fun contextDpToPxFloat(context: Context, dp: Number): Float = LayoutFactoryKt.contextDpToPxFloat(context, dp.toFloat())

/**
 * Takes a view instead of a Context and passes it to dpToPxView.
 */
fun viewDpToPx(view: View, dp: Number): Int = LayoutFactoryKt.dpToPxView(view, dp.toFloat())

fun viewDpToPxInt(view: View, dp: Number): Int = LayoutFactoryKt.dpToPxView(view, dp.toFloat())

/** A null typeface means the regular font. The default mask 48 keeps lines unlimited and the text start-aligned. */
fun createStyledTextViewDefaults(
    context: Context, text: CharSequence, textSize: Float, textColor: Int = AppColors.textPrimary(),
    typeface: Typeface? = AppColors.regularFont, maxLines: Int = 0, mask: Int = 48,
): TextView = LayoutFactoryKt.createStyledTextViewDefaults(context, text, textSize, textColor, typeface, maxLines, if (typeface == null) mask or 8 else mask)

/**
 * Has no defaults: every argument, including a non-null typeface and the gravity, is passed on
 * unchanged.
 */
fun createStyledTextView(context: Context, text: CharSequence, textSize: Float, color: Int, typeface: Typeface, maxLines: Int, gravity: Int): TextView =
    LayoutFactoryKt.createStyledTextView(context, text, textSize, color, typeface, maxLines, gravity)

fun createCaption(context: Context, text: String): TextView = LayoutFactoryKt.createCaption(context, text)

/**
 * With no extra arguments, spacing and mask are both 0, and the mask goes to LayoutFactoryKt
 * unchanged.
 */
fun createVerticalLayoutDefaults(context: Context, spacing: Int = 0, mask: Int = 0): LinearLayout =
    LayoutFactoryKt.createVerticalLayoutDefaults(context, spacing, mask)

/**
 * Takes padding and spacing and calls createVerticalLayout, not the Defaults variant.
 */
fun createVerticalLayout(context: Context, padding: Int, spacing: Int): LinearLayout = LayoutFactoryKt.createVerticalLayout(context, padding, spacing)

fun createHorizontalLayoutDefaults(context: Context, spacing: Int = 0, mask: Int = 0): LinearLayout =
    LayoutFactoryKt.createHorizontalLayoutDefaults(context, spacing, mask)

fun createHorizontalLayout(context: Context, spacing: Int, gravity: Int): LinearLayout = LayoutFactoryKt.createHorizontalLayout(context, spacing, gravity)

/**
 * Forwards to LayoutFactoryKt.createCard with padding and spacing in that order.
 */
fun createCardLayout(context: Context, padding: Int, spacing: Int): LinearLayout = LayoutFactoryKt.createCard(context, padding, spacing)

/**
 * Margins are passed as left, top, right, bottom together with the mask; the overload below takes
 * a weight instead.
 */
fun createLinearParams(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int, mask: Int): LinearLayout.LayoutParams =
    LayoutFactoryKt.linearParams(width, height, left, top, right, bottom, mask)

/** Plain params with a layout weight and no margins. */
fun createLinearParams(width: Int, height: Int, weight: Int = 0): LinearLayout.LayoutParams =
    LinearLayout.LayoutParams(width, height, weight.toFloat())

fun createFrameParams(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int): FrameLayout.LayoutParams =
    LayoutFactoryKt.frameParams(width, height, gravity, left, top, right, bottom)

/**
 * Adds a mask after the margins and calls the Defaults variant in LayoutFactoryKt.
 */
fun createFrameParamsDefaults(width: Int, height: Int, gravity: Int, left: Int, top: Int, right: Int, bottom: Int, mask: Int): FrameLayout.LayoutParams =
    LayoutFactoryKt.createFrameParamsDefaults(width, height, gravity, left, top, right, bottom, mask)

/**
 * Only radius is converted to Float; the stroke width stays an Int.
 */
fun createRoundedDrawable(color: Int, radius: Number, strokeWidth: Int, strokeColor: Int): GradientDrawable =
    LayoutFactoryKt.createRoundedRect(color, radius.toFloat(), strokeWidth, strokeColor)

fun createRoundedDrawableDefaults(color: Int, radius: Number): GradientDrawable = LayoutFactoryKt.createPlainRoundedRect(color, radius.toFloat())

/**
 * The drawable may be null and is passed on as it is.
 */
fun createRippleDrawableDefaults(drawable: Drawable?, radius: Number): RippleDrawable = LayoutFactoryKt.createDefaultRipple(drawable, radius.toFloat())

/**
 * The radius reaches clipToRoundedOutline as a Float.
 */
fun setRoundedOutline(view: View, radius: Number) = LayoutFactoryKt.clipToRoundedOutline(view, radius.toFloat())

fun setEnabledWithAlpha(view: View, enabled: Boolean) = LayoutFactoryKt.setEnabledWithAlpha(view, enabled)

fun createIcon(context: Context, iconRes: Int, sizeDp: Int, tint: Int): ImageView = LayoutFactoryKt.createIcon(context, iconRes, sizeDp, tint)

/**
 * The one-argument click callback goes to LayoutFactoryKt unchanged.
 */
fun createIconButton(context: Context, iconRes: Int, description: String, iconSizeDp: Int, tint: Int, onClick: (Any?) -> Any?): ImageView =
    LayoutFactoryKt.createIconButton(context, iconRes, description, iconSizeDp, tint, onClick)

fun createIconButtonDefaults(context: Context, iconRes: Int, description: String, onClick: (Any?) -> Any?): ImageView =
    LayoutFactoryKt.createDefaultIconButton(context, iconRes, description, onClick)

fun createActionRow(context: Context, label: String, style: ButtonStyle, iconRes: Int, large: Boolean, onClick: (Any?) -> Any?): LinearLayout =
    LayoutFactoryKt.createActionRow(context, label, style, iconRes, large, onClick)

/**
 * onClick comes before the mask here, unlike the full variant, where onClick comes last after
 * large.
 */
fun createActionRowDefaults(context: Context, label: String, style: ButtonStyle, iconRes: Int, onClick: (Any?) -> Any?, mask: Int): LinearLayout =
    LayoutFactoryKt.createActionRowDefaults(context, label, style, iconRes, onClick, mask)

/** A rounded chip with a 16 dp icon and the text, e.g. a clock icon and "15s". */
fun createPillBadge(iconRes: Int, context: Context, text: String): LinearLayout = LayoutFactoryKt.createChip(iconRes, context, text)

/**
 * Takes seconds as a Double, so fractional seconds reach MathUtil.formatDuration.
 */
fun formatDuration(seconds: Double): String = MathUtil.formatDuration(seconds)
