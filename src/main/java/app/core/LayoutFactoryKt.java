/*
 * Builds the app's views in code: styled text, rows and columns, pill-shaped action buttons,
 * cards, chips, badges, icons, layout params and rounded ripple backgrounds. Colours and fonts
 * come from AppColors, and sizes come from dp converted to pixels. The builders are assembled from
 * a few primitives: dpToPx, createRoundedRect, createRipple, createStyledTextView and the two
 * LinearLayout builders. Each $default variant takes a bit mask whose set bits swap certain
 * arguments for fixed values. The short methods after the first block only forward to these
 * implementations under other names.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import app.ui.AppColors;
import app.ui.ButtonStyle;
import app.auth.ClickHandler;
import app.ui.RoundRectOutline;
import app.ui.SquareDrawable;
import kotlin.Triple;
import com.syvivel.app.MainActivity;
import com.syvivel.app.R;
import kotlin.jvm.internal.Intrinsics;

public abstract class LayoutFactoryKt {

    /**
     * A disabled view is drawn at 40% opacity so its state is visible, and enabling it restores
     * full opacity.
     */
    public static final void setEnabledWithAlpha(View view, boolean enabled) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * Looks up the text that createActionRow tags "label"; a layout without such a child is left
     * unchanged.
     */
    public static final void setLabelText(LinearLayout linearLayout, String text) {
        Intrinsics.checkNotNullParameter(linearLayout, "<this>");
        TextView textView = (TextView) linearLayout.findViewWithTag("label");
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Size is in sp (unit 2), font padding is dropped and lines are spaced at 1.18 times. The
     * display font gets slightly tighter letter spacing, and the medium fallback font turns on
     * tabular digits (tnum) so numbers line up in columns. A maxLines of 0 or less leaves the line
     * count open; a positive value cuts overflow with an end ellipsis.
     */
    public static final TextView createStyledTextView(Context context, CharSequence charSequence, float textSize, int color, Typeface typeface, int maxLines, int gravity) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(charSequence, "s");
        Intrinsics.checkNotNullParameter(typeface, "face");
        TextView textView = new TextView(context);
        textView.setText(charSequence);
        textView.setTextSize(2, textSize);
        textView.setTextColor(color);
        textView.setTypeface(typeface);
        textView.setGravity(gravity);
        textView.setIncludeFontPadding(false);
        boolean darkMode = AppColors.darkMode;
        if (typeface == AppColors.displayFont) {
            textView.setLetterSpacing(-0.01f);
        }
        if (typeface == AppColors.mediumFallbackFont) {
            textView.setFontFeatureSettings("tnum");
        }
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setLineSpacing(0.0f, 1.18f);
        return textView;
    }

    // Bits of mask pick the default for the typeface, line limit and gravity.
    public static TextView createStyledTextView$default(Context context, CharSequence charSequence, float textSize, int color, Typeface typeface, int maxLines, int mask) {
        // Gravity is never the caller's value: bit 0x20 picks start-aligned and vertically centred
        // (8388627), and otherwise it is Gravity.CENTER (17). Example: the mask 48 used throughout
        // this class is 0x10 plus 0x20, so it keeps the typeface, drops the line limit and
        // start-aligns.
        return createStyledTextView(context, charSequence, textSize, color, (mask & 8) != 0 ? AppColors.regularFont : typeface,
                (mask & 0x10) != 0 ? 0 : maxLines, (mask & 0x20) != 0 ? 8388627 : 17);
    }

    /**
     * Orientation 1 is vertical, and padding is in pixels, the same on all four sides. A positive
     * spacing sets a SquareDrawable built from it as the divider, shown only between children
     * (mode 2); 0 or less leaves the children touching.
     */
    public static final LinearLayout createVerticalLayout(Context context, int padding, int spacing) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(padding, padding, padding, padding);
        if (spacing > 0) {
            linearLayout.setShowDividers(2);
            linearLayout.setDividerDrawable(new SquareDrawable(spacing));
        }
        return linearLayout;
    }

    public static LinearLayout createVerticalLayout$default(Context context, int spacing, int mask) {
        // Padding is always 0 in this variant, and mask bit 2 also sets spacing to 0.
        return createVerticalLayout(context, 0, (mask & 2) != 0 ? 0 : spacing);
    }

    /**
     * Builds a clickable pill button: 54 dp high when large, else 46 dp, with larger icon, text,
     * gap and side padding in the large size. The ButtonStyle ordinal selects the background,
     * content and stroke colours, and any ordinal past 3 throws. The label child is tagged so
     * setLabelText can change it later, and a click runs choice through ClickHandler.
     */
    public static final LinearLayout createActionRow(Context context, String label, ButtonStyle buttonStyle, int iconRes, boolean large, Function1 choice) {
        Integer transparent = 0;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(label, "label");
        int height = dpToPx(context, large ? 54 : 46);
        int ordinal = buttonStyle.ordinal();
        Triple colors;
        if (ordinal == 0) {
            // Styles 0 and 3 use 0 as the stroke colour and so get no border; style 2 has a
            // transparent background, so only its outline and text show. For style 3 the content
            // colour depends on whether the accent colour is light.
            colors = new Triple(-10742, -15330560, transparent);
        } else if (ordinal == 1) {
            colors = new Triple(AppColors.secondaryButtonBg(), AppColors.textPrimary(), AppColors.borderColor());
        } else if (ordinal == 2) {
            colors = new Triple(transparent, AppColors.textPrimary(), AppColors.outlineColor());
        } else if (ordinal == 3) {
            colors = new Triple(AppColors.accentColor(), AppColors.accentIsLight() ? -15072254 : -1, transparent);
        } else {
            throw new com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2();
        }
        int backgroundColor = ((Number) colors.getFirst()).intValue();
        int contentColor = ((Number) colors.getSecond()).intValue();
        int strokeColor = ((Number) colors.getThird()).intValue();
        LinearLayout layout = createHorizontalLayout(context, dpToPx(context, large ? 10 : 8), 17);
        layout.setMinimumHeight(height);
        layout.setPadding(dpToPxViewInt(layout, large ? 24 : 18), 0, dpToPxViewInt(layout, large ? 24 : 18), 0);
        // Half the pixel height makes the ends fully round. Example: 46 dp at 3 px/dp is 138 px,
        // so the radius is 69.
        float radius = height / 2.0F;
        GradientDrawable drawable = createRoundedRect(backgroundColor, radius, strokeColor != 0 ? dpToPxViewInt(layout, 1) : 0, strokeColor);
        int rippleColor;
        // ACCENT gets its own fixed ripple colour and icon tint. The other styles use the themed
        // ripple colour shared with createDefaultRipple and tint the icon with the content colour.
        if (buttonStyle == ButtonStyle.ACCENT) {
            rippleColor = 855638016;
        } else {
            rippleColor = AppColors.themedColor(872415231L, 520093696L);
        }
        layout.setBackground(createRipple(drawable, radius, rippleColor));
        if (iconRes != 0) {
            layout.addView(createIcon(context, iconRes, large ? 22 : 18, buttonStyle == ButtonStyle.ACCENT ? -15658476 : contentColor));
        }
        // Mask 48 keeps the chosen font, passes maxLines as 0 and start-aligns the text. The next
        // lines then limit the label to one line, so no ellipsis is set.
        TextView textView = createStyledTextView$default(context, label, large ? 16.0F : 15.0F, contentColor,
                buttonStyle == ButtonStyle.ACCENT ? AppColors.boldFont : AppColors.mediumFont, 0, 48);
        // setLabelText finds the text by this tag; renaming it here would stop later relabelling.
        textView.setTag("label");
        textView.setMaxLines(1);
        layout.addView(textView);
        layout.setClickable(true);
        layout.setFocusable(true);
        layout.setContentDescription(label);
        layout.setOnClickListener(new ClickHandler(choice, 1));
        return layout;
    }

    public static LinearLayout createActionRow$default(Context context, String label, ButtonStyle buttonStyle, int iconRes, Function1 choice, int mask) {
        // Bit 4 removes the icon and bit 8 selects the small size; with bit 8 clear the row is
        // large. Example: mask 12 gives a 46 dp row with no icon.
        return createActionRow(context, label, buttonStyle, (mask & 4) != 0 ? 0 : iconRes, (mask & 8) == 0, choice);
    }

    /**
     * Here padding and spacing are in dp, while createVerticalLayout takes pixels. The card
     * background has a 16 dp corner radius and a 1 dp border.
     */
    public static final LinearLayout createCard(Context context, int padding, int spacing) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LinearLayout layout = createVerticalLayout(context, dpToPx(context, padding), dpToPx(context, spacing));
        layout.setBackground(createRoundedRect(AppColors.cardBg(), dpToPxViewInt(layout, 16), dpToPxViewInt(layout, 1), AppColors.borderColor()));
        return layout;
    }

    /**
     * Clipping to the outline also keeps child content inside the rounded corners, not just the
     * background.
     */
    public static final void clipToRoundedOutline(View view, float radius) {
        view.setOutlineProvider(new RoundRectOutline(radius));
        view.setClipToOutline(true);
    }

    /**
     * Unit 1 is dp. The cast truncates toward zero, so 13 dp at 2.625 px/dp gives 34.125, returned
     * as 34. Every integer dp helper in this class ends here.
     */
    public static final int dpToPx(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    public static final int dpToPxInt(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return dpToPx(context, dp);
    }

    public static final int dpToPxView(View view, float dp) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        return dpToPx(context, dp);
    }

    public static final int dpToPxViewInt(View view, int dp) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        return dpToPx(context, dp);
    }

    /**
     * A 16 dp tinted icon and medium text sit 6 dp apart and are vertically centred. Mask 2 leaves
     * bit 1 clear, so the spacing is kept. Side padding is uneven, 12 dp before the icon and 14 dp
     * after the text, and the 99 dp radius gives rounded ends.
     */
    public static final LinearLayout createChip(int iconRes, Context context, String text) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(text, "s");
        LinearLayout layout = createHorizontalLayout$default(context, dpToPx(context, 6), 2);
        layout.setPadding(dpToPxViewInt(layout, 12), dpToPxViewInt(layout, 8), dpToPxViewInt(layout, 14), dpToPxViewInt(layout, 8));
        layout.setBackground(createRoundedRect(AppColors.chipBg(), dpToPxViewInt(layout, 99), dpToPxViewInt(layout, 1), AppColors.borderColor()));
        layout.addView(createIcon(context, iconRes, 16, AppColors.iconTint()));
        layout.addView(createStyledTextView$default(context, text, 14.0F, AppColors.textPrimary(), AppColors.mediumFont, 0, 48));
        return layout;
    }

    public static final FrameLayout.LayoutParams frameParams(int width, int height, int gravity, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * Bits 1 and 2 set width and height to -1 (MATCH_PARENT), bit 4 clears the gravity, and bits 8
     * to 0x40 zero each margin. Example: mask 0x7F gives full-size params with no gravity and no
     * margins.
     */
    public static FrameLayout.LayoutParams frameParams$default(int width, int height, int gravity, int left, int top, int right, int bottom, int mask) {
        return frameParams((mask & 1) != 0 ? -1 : width, (mask & 2) != 0 ? -1 : height, (mask & 4) != 0 ? 0 : gravity,
                (mask & 8) != 0 ? 0 : left, (mask & 0x10) != 0 ? 0 : top, (mask & 0x20) != 0 ? 0 : right,
                (mask & 0x40) != 0 ? 0 : bottom);
    }

    public static final void performHaptic(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.performHapticFeedback(3);
    }

    /**
     * Orientation 0 is horizontal, and spacing is in pixels. A positive spacing becomes a divider
     * between children, the same way as in createVerticalLayout.
     */
    public static final LinearLayout createHorizontalLayout(Context context, int spacing, int gravity) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(0);
        layout.setGravity(gravity);
        if (spacing > 0) {
            layout.setShowDividers(2);
            layout.setDividerDrawable(new SquareDrawable(spacing));
        }
        return layout;
    }

    public static LinearLayout createHorizontalLayout$default(Context context, int spacing, int mask) {
        // Gravity is always 16 (vertically centred), and bit 1 removes the spacing.
        return createHorizontalLayout(context, (mask & 1) != 0 ? 0 : spacing, 16);
    }

    /**
     * sizeDp sets both width and height, so the icon box is square, and FIT_CENTER keeps the
     * image's aspect inside it. The tint applies to every state.
     */
    public static final ImageView createIcon(Context context, int iconRes, int sizeDp, int tint) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        ImageView view = new ImageView(context);
        view.setImageResource(iconRes);
        view.setImageTintList(ColorStateList.valueOf(tint));
        view.setLayoutParams(new ViewGroup.LayoutParams(dpToPxViewInt(view, sizeDp), dpToPxViewInt(view, sizeDp)));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    /**
     * The touch target is always 44 dp square, and the icon is centred by padding equal to half
     * the leftover space.
     */
    public static final ImageView createIconButton(Context context, int iconRes, String description, int iconSizeDp, int tint, Function1 choice) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        ImageView view = new ImageView(context);
        view.setImageResource(iconRes);
        view.setImageTintList(ColorStateList.valueOf(tint));
        view.setContentDescription(description);
        // Example: a 22 dp icon gives 11 dp padding on each side. For 23 dp the leftover is 21,
        // and integer division makes the padding 10.
        int padding = dpToPxViewInt(view, (44 - iconSizeDp) / 2);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(dpToPxViewInt(view, 44), dpToPxViewInt(view, 44)));
        // A radius of 22 dp, half the target, makes the ripple circular; passing null gives it no
        // content layer.
        view.setBackground(createDefaultRipple(null, dpToPxViewInt(view, 22)));
        view.setOnClickListener(new ClickHandler(choice, 0));
        return view;
    }

    public static ImageView createDefaultIconButton(Context context, int iconRes, String description, Function1 choice) {
        return createIconButton(context, iconRes, description, 22, AppColors.textPrimary(), choice);
    }

    /**
     * Gives secondary-colour 13 sp medium text, start-aligned with no line limit because of mask
     * 48.
     */
    public static TextView createCaption(Context context, String text) {
        int color = AppColors.textSecondary();
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(text, "s");
        return createStyledTextView$default(context, text, 13.0F, color, AppColors.mediumFont, 0, 48);
    }

    /**
     * No parameter exists for weight or gravity; the mask alone sets them. Bit 1 makes the width
     * -1 (MATCH_PARENT) and bit 2 makes the height -2 (WRAP_CONTENT).
     */
    public static LinearLayout.LayoutParams linearParams(int width, int height, int left, int top, int right, int bottom, int mask) {
        int gravity = -1;
        if ((mask & 1) != 0) {
            width = -1;
        }
        if ((mask & 2) != 0) {
            height = -2;
        }
        // A clear bit 4 gives weight 1, so the default is to share leftover space.
        float weight = (mask & 4) != 0 ? 0.0F : 1.0F;
        if ((mask & 8) != 0) {
            left = 0;
        }
        if ((mask & 0x10) != 0) {
            top = 0;
        }
        if ((mask & 0x20) != 0) {
            right = 0;
        }
        if ((mask & 0x40) != 0) {
            bottom = 0;
        }
        // Gravity works the other way round: with bit 0x80 clear it becomes 1 (centre horizontal).
        // Example: mask 0xFE keeps the width, wraps the height, gives weight 0 and zero margins,
        // and leaves gravity alone.
        if ((mask & 0x80) == 0) {
            gravity = 1;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, weight);
        params.setMargins(left, top, right, bottom);
        if (gravity >= 0) {
            params.gravity = gravity;
        }
        return params;
    }

    public static final void applyTextShadow(TextView view) {
        // The shadow has a 6 dp blur radius and sits 1 dp below the text with no horizontal
        // offset, in a fixed ARGB colour.
        view.setShadowLayer(dpToPxViewInt(view, 6), 0.0F, dpToPxViewInt(view, 1), 1929379840);
    }

    /**
     * Both parts are optional, so an empty text with iconRes 0 gives an empty padded pill. The
     * text uses the medium fallback font, which createStyledTextView sets up with tabular digits.
     */
    public static final LinearLayout createBadge(Context context, String text, int backgroundColor, int contentColor, int iconRes, float textSize) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(text, "s");
        LinearLayout layout = createHorizontalLayout(context, dpToPx(context, 4), 17);
        layout.setPadding(dpToPxViewInt(layout, 8), dpToPxViewInt(layout, 3), dpToPxViewInt(layout, 8), dpToPxViewInt(layout, 3));
        layout.setBackground(createRoundedRect(backgroundColor, dpToPxViewInt(layout, 99), 0, 0));
        if (iconRes != 0) {
            layout.addView(createIcon(context, iconRes, 12, contentColor));
        }
        // An empty label is skipped so that an icon-only badge has no stray text view.
        if (text.length() > 0) {
            layout.addView(createStyledTextView$default(context, text, textSize, contentColor, AppColors.mediumFallbackFont, 0, 48));
        }
        return layout;
    }

    /**
     * Bits 2, 4 and 0x10 swap in a fixed background, a fixed content colour and an 11.5 sp size.
     * Bit 8 removes the icon; when it is clear the icon is always R.drawable.ic_clock, because
     * this variant takes no icon argument.
     */
    public static LinearLayout createBadge$default(Context activity, String text, int backgroundColor, int contentColor, float textSize, int mask) {
        return createBadge(activity, text, (mask & 2) != 0 ? -1509949440 : backgroundColor, (mask & 4) != 0 ? -460813 : contentColor,
                (mask & 8) != 0 ? 0 : R.drawable.ic_clock, (mask & 0x10) != 0 ? 11.5F : textSize);
    }

    public static final RippleDrawable createRipple(Drawable drawable, float radius, int rippleColor) {
        // The mask layer is a rounded rect with the same radius, which keeps the ripple inside the
        // rounded shape even when drawable is null.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, createRoundedRect(-1, radius, 0, 0));
    }

    public static RippleDrawable createDefaultRipple(Drawable drawable, float radius) {
        // Uses the same themed ripple colour that createActionRow gives non-accent styles.
        return createRipple(drawable, radius, AppColors.themedColor(872415231L, 520093696L));
    }

    public static final GradientDrawable createRoundedRect(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A strokeWidth of 0 or less means no border, and strokeColor is then ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createPlainRoundedRect(int color, float radius) {
        return createRoundedRect(color, radius, 0, 0);
    }

    // The names the screens call these helpers by; each delegates to the one implementation above.

    public static int contextDpToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int contextDpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int ctx_dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int ctx_dpInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpFloat(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int createDpValue(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Unlike dpToPx this keeps the fraction, e.g. 7 dp at 1.5 px/dp gives 10.5. */
    public static float contextDpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    public static int viewDpToPx(View view, float dp) {
        return dpToPxView(view, dp);
    }

    public static int viewDpToPxInt(View view, int dp) {
        return dpToPxViewInt(view, dp);
    }

    public static TextView createStyledTextViewDefaults(Context context, CharSequence text, float textSize, int color, Typeface typeface, int maxLines, int mask) {
        return createStyledTextView$default(context, text, textSize, color, typeface, maxLines, mask);
    }

    public static TextView textView(Context context, CharSequence text, float textSize, int color, Typeface typeface, int maxLines, int mask) {
        return createStyledTextView$default(context, text, textSize, color, typeface, maxLines, mask);
    }

    /** A 15.5 sp bold section heading in the primary text colour. */
    public static TextView sectionTitle(Context context, String text) {
        return createStyledTextView$default(context, text, 15.5F, AppColors.textPrimary(), AppColors.titleFont, 0, 48);
    }

    public static LinearLayout createVerticalLayoutDefaults(Context context, int spacing, int mask) {
        return createVerticalLayout$default(context, spacing, mask);
    }

    public static LinearLayout column(Context context, int spacing, int mask) {
        return createVerticalLayout$default(context, spacing, mask);
    }

    public static LinearLayout createHorizontalLayoutDefaults(Context context, int spacing, int mask) {
        return createHorizontalLayout$default(context, spacing, mask);
    }

    public static LinearLayout row(Context context, int spacing, int mask) {
        return createHorizontalLayout$default(context, spacing, mask);
    }

    public static LinearLayout createHorizontalLayoutVertical(Context context, int spacing, int mask) {
        // Builds a horizontal row, the same as row and createHorizontalLayoutDefaults.
        return createHorizontalLayout$default(context, spacing, mask);
    }

    public static LinearLayout createRowLayout(Context context, int spacing, int gravity) {
        return createHorizontalLayout(context, spacing, gravity);
    }

    public static LinearLayout createActionRowDefaults(Context context, String label, ButtonStyle buttonStyle, int iconRes, Function1 choice, int mask) {
        return createActionRow$default(context, label, buttonStyle, iconRes, choice, mask);
    }

    public static LinearLayout button(Context context, String label, ButtonStyle buttonStyle, int iconRes, Function1 choice, int mask) {
        return createActionRow$default(context, label, buttonStyle, iconRes, choice, mask);
    }

    public static LinearLayout createCardLayout(Context context, int padding, int spacing) {
        return createCard(context, padding, spacing);
    }

    public static LinearLayout card(Context context, int padding, int spacing) {
        return createCard(context, padding, spacing);
    }

    public static LinearLayout.LayoutParams createLinearParams(int width, int height, int left, int top, int right, int bottom, int mask) {
        return linearParams(width, height, left, top, right, bottom, mask);
    }

    public static LinearLayout.LayoutParams linearLayoutParams(int width, int height, int left, int top, int right, int bottom, int mask) {
        return linearParams(width, height, left, top, right, bottom, mask);
    }

    public static LinearLayout.LayoutParams layoutParams(int width, int height, int left, int top, int right, int bottom, int mask) {
        return linearParams(width, height, left, top, right, bottom, mask);
    }

    public static FrameLayout.LayoutParams createFrameParams(int width, int height, int gravity, int left, int top, int right, int bottom) {
        return frameParams(width, height, gravity, left, top, right, bottom);
    }

    public static FrameLayout.LayoutParams createFrameParamsDefaults(int width, int height, int gravity, int left, int top, int right, int bottom, int mask) {
        return frameParams$default(width, height, gravity, left, top, right, bottom, mask);
    }

    public static FrameLayout.LayoutParams frameLayoutParams(int width, int height, int gravity, int left, int top, int right, int bottom, int mask) {
        return frameParams$default(width, height, gravity, left, top, right, bottom, mask);
    }

    public static GradientDrawable createRoundedDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        return createRoundedRect(color, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable roundedRect(int color, float radius, int strokeWidth, int strokeColor) {
        return createRoundedRect(color, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable roundedBackground(int color, float radius, int strokeWidth, int strokeColor) {
        return createRoundedRect(color, radius, strokeWidth, strokeColor);
    }

    public static RippleDrawable createRippleDrawable(Drawable drawable, float radius, int rippleColor) {
        return createRipple(drawable, radius, rippleColor);
    }

    public static RippleDrawable createRippleDrawableDefaults(Drawable drawable, float radius) {
        return createDefaultRipple(drawable, radius);
    }

    public static RippleDrawable withRipple(Drawable drawable, float radius) {
        return createDefaultRipple(drawable, radius);
    }

    public static void setRoundedOutline(View view, float radius) {
        clipToRoundedOutline(view, radius);
    }

    public static void clipToRoundRect(View view, float radius) {
        clipToRoundedOutline(view, radius);
    }

    public static void roundCorners(View view, float radius) {
        clipToRoundedOutline(view, radius);
    }

    public static ImageView createIconButtonDefaults(Context context, int iconRes, String description, Function1 choice) {
        return createDefaultIconButton(context, iconRes, description, choice);
    }

    public static ImageView icon(Context context, int iconRes, int sizeDp, int tint) {
        return createIcon(context, iconRes, sizeDp, tint);
    }

    public static void tapFeedback(View view) {
        performHaptic(view);
    }

    public static void applyShadow(TextView view) {
        applyTextShadow(view);
    }

    /**
     * Forwards to the badge builder, not to the icon-and-text chip, so its mask bits are those of
     * createBadge$default.
     */
    public static LinearLayout createChipDefaults(Context context, String text, int backgroundColor, int contentColor, float textSize, int mask) {
        return createBadge$default(context, text, backgroundColor, contentColor, textSize, mask);
    }

    /**
     * This overload of createChip builds a badge, passing every argument through unchanged.
     */
    public static LinearLayout createChip(Context context, String text, int backgroundColor, int contentColor, int iconRes, float textSize) {
        return createBadge(context, text, backgroundColor, contentColor, iconRes, textSize);
    }

    public static void setActive(View view, boolean enabled) {
        setEnabledWithAlpha(view, enabled);
    }

    /**
     * Besides setting the enabled state, this also applies the 40% alpha for disabled views.
     */
    public static void setEnabled(View view, boolean enabled) {
        setEnabledWithAlpha(view, enabled);
    }

    public static void setLabel(LinearLayout linearLayout, String text) {
        setLabelText(linearLayout, text);
    }
}
