/*
 * Draws a horizontal segmented picker whose segments come from a list of (value, label, subtitle)
 * triples. The constructor builds one vertical cell per triple, in list order, into itemViews.
 * updateViews then restyles every cell from two pieces of state: selectedValue and the
 * disabledValues set. setValue, setDisabled and updateSubtitle change that state or one cell and
 * repaint, clicks go through a RowClickListener built for each cell, and onMeasure fixes the
 * height at 52 dp.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.core.LayoutFactoryKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChipSelector extends LinearLayout {
    /**
     * API 28 and later ask for weight 500 from the default family; older versions use the
     * sans-serif-medium family, because the weight overload of Typeface.create exists only from
     * API 28.
     */
    public static final Typeface emojiTypeface;
    /**
     * Each element is a Triple of value, label and subtitle. itemViews holds the matching cell at
     * the same index, so this list must keep its length and order after construction.
     */
    public final List items;
    public final Function1 onSelect;
    public Object selectedValue;
    /**
     * Values whose cells are dimmed; it is filled only by setDisabled.
     */
    public final HashSet disabledValues;
    public final ArrayList itemViews;

    static {
        Typeface typeface;
        if (Build.VERSION.SDK_INT >= 28) {
            Typeface typeface2 = Typeface.DEFAULT;
            typeface = Typeface.create(typeface2, 500, false);
            Intrinsics.checkNotNullExpressionValue(typeface, "create(...)");
        } else {
            typeface = Typeface.create("sans-serif-medium", 0);
            Intrinsics.checkNotNullExpressionValue(typeface, "create(...)");
        }
        emojiTypeface = typeface;
    }

    public ChipSelector(Context ctx, List items, Object initialValue, Function1 onSelect) {
        super(ctx);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.items = items;
        this.onSelect = onSelect;
        // If this matches no item's value, no cell is highlighted.
        this.selectedValue = initialValue;
        this.disabledValues = new HashSet<>();
        this.itemViews = new ArrayList<>();
        setOrientation(0);
        // The container background is drawn once with the colours current at construction;
        // updateViews does not repaint it, so a later theme change leaves it as it was.
        setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorAccent(), LayoutFactoryKt.viewDpToPxInt(this, 14), LayoutFactoryKt.viewDpToPxInt(this, 1), AppColors.colorDivider()));
        setPadding(LayoutFactoryKt.viewDpToPxInt(this, 4), LayoutFactoryKt.viewDpToPxInt(this, 4), LayoutFactoryKt.viewDpToPxInt(this, 4), LayoutFactoryKt.viewDpToPxInt(this, 4));
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Triple choice = (Triple) it.next();
            Object value = choice.getFirst();
            String label = (String) choice.getSecond();
            String subtitle = (String) choice.getThird();
            LinearLayout linearLayout = new LinearLayout(ctx);
            linearLayout.setOrientation(1);
            // 17 is Gravity.CENTER.
            linearLayout.setGravity(17);
            View labelView = LayoutFactoryKt.createStyledTextView(ctx, label, 16.0f, AppColors.colorTextSecondary(), emojiTypeface, 1, 17);
            // The tags let updateViews and updateSubtitle find the label and subtitle views inside
            // each cell with findViewWithTag.
            labelView.setTag("l");
            linearLayout.addView(labelView, LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 252));
            View subtitleView = LayoutFactoryKt.createStyledTextView(ctx, StringsKt.trim(subtitle).toString(), 10.0f, AppColors.colorTextPrimary(), AppColors.mediumFont, 1, 17);
            subtitleView.setTag("s");
            // A blank subtitle is set to GONE (8) so the label centres alone; otherwise it is
            // VISIBLE (0).
            subtitleView.setVisibility(StringsKt.isBlank(subtitle) ? 8 : 0);
            linearLayout.addView(subtitleView, LayoutFactoryKt.createLinearParams(-2, -2, 0, LayoutFactoryKt.viewDpToPxInt(linearLayout, 2), 0, 0, 236));
            linearLayout.setClickable(true);
            // Spoken as "label, subtitle", or as the label alone when the subtitle is blank.
            linearLayout.setContentDescription(StringsKt.isBlank(subtitle) ? label : label + ", " + StringsKt.trim(subtitle).toString());
            linearLayout.setOnClickListener(new RowClickListener(this, value, linearLayout, 4));
            this.itemViews.add(linearLayout);
            addView(linearLayout, LayoutFactoryKt.createLinearParams(0, -1, 0, 0, 0, 0, 248));
        }
        // Applies the highlight to initialValue's cell and sets the disabled styling before first
        // display.
        updateViews();
    }

    public final void updateViews() {
        int i = 0;
        for (Object obj : this.items) {
            int i2 = i + 1;
            // i goes negative only after int overflow, past Integer.MAX_VALUE items.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Object value = ((Triple) obj).getFirst();
            // areEqual handles null on either side, so a null value can be the selected one.
            boolean isSelected = Intrinsics.areEqual(value, this.selectedValue);
            boolean isDisabled = this.disabledValues.contains(value);
            LinearLayout linearLayout = (LinearLayout) this.itemViews.get(i);
            // Selected cells get a filled rounded background; all others get none, which clears
            // any earlier highlight.
            linearLayout.setBackground(isSelected ? LayoutFactoryKt.createRoundedDrawable(-10742, LayoutFactoryKt.viewDpToPxInt(this, 10), 0, 0) : null);
            TextView textView = (TextView) linearLayout.findViewWithTag("l");
            if (textView != null) {
                // Selection wins over disabled for the label colour, but a cell that is both still
                // gets the 0.45 alpha below.
                textView.setTextColor(isSelected ? -15658476 : isDisabled ? AppColors.colorTextPrimary() : AppColors.colorTextSecondary());
            }
            TextView textView2 = (TextView) linearLayout.findViewWithTag("s");
            if (textView2 != null) {
                textView2.setTextColor(isSelected ? -1290726892 : AppColors.colorTextPrimary());
            }
            linearLayout.setAlpha(isDisabled ? 0.45f : 1.0f);
            linearLayout.setSelected(isSelected);
            i = i2;
        }
    }

    public final void setValue(Object v) {
        // Repaints only; this method does not call onSelect.
        this.selectedValue = v;
        updateViews();
    }

    public final void updateSubtitle(Object value, String text) {
        Iterator it = this.items.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (Intrinsics.areEqual(((Triple) it.next()).getFirst(), value)) {
                break;
            } else {
                i++;
            }
        }
        if (i < 0) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) this.itemViews.get(i);
        TextView textView = (TextView) linearLayout.findViewWithTag("s");
        if (textView != null) {
            textView.setText(StringsKt.trim(text).toString());
            textView.setVisibility(StringsKt.isBlank(text) ? 8 : 0);
        }
        LinearLayout linearLayout2 = (LinearLayout) this.itemViews.get(i);
        Object obj = ((Triple) this.items.get(i)).getSecond();
        // Built the same way as in the constructor, so the spoken text follows the new subtitle.
        linearLayout2.setContentDescription(obj + (StringsKt.isBlank(text) ? "" : ", " + StringsKt.trim(text).toString()));
    }

    public final Object getValue() {
        return this.selectedValue;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 is MeasureSpec.EXACTLY, so the parent's height spec is ignored and the strip
        // is always 52 dp tall.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(LayoutFactoryKt.viewDpToPxInt(this, 52), 1073741824));
    }

    public final void setDisabled(Collection<Object> vs) {
        Intrinsics.checkNotNullParameter(vs, "vs");
        // Replaces the set instead of adding to it, so an empty collection re-enables every cell.
        this.disabledValues.clear();
        this.disabledValues.addAll(vs);
        updateViews();
    }
}
