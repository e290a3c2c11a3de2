package app.core;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.ui.AppColors;
import app.ui.SliderChangeListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A labelled slider for a value from 0 to max: the label row shows the name and the formatted
 * value, and the SeekBar (0..1000) reports through SliderChangeListener, with false while dragging
 * and true when the drag ends.
 */
public abstract class SliderFactory {
    public static LinearLayout createSlider(MainActivity activity, String label, double max, double value, Function1 formatter, Function2 onChange) {
        LinearLayout column = LayoutFactoryKt.createVerticalLayout(activity, 0, LayoutFactoryKt.dpToPxInt(activity, 2));
        LinearLayout labels = LayoutFactoryKt.createHorizontalLayout(activity, LayoutFactoryKt.dpToPxInt(activity, 8), 16);
        labels.addView(LayoutFactoryKt.createStyledTextView$default(activity, label, 14.0f, AppColors.textPrimary(), AppColors.mediumFont, 1, 48),
                LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
        TextView valueLabel = LayoutFactoryKt.createStyledTextView$default(activity, (CharSequence) formatter.invoke(value), 13.0f, AppColors.colorIconGray(), AppColors.mediumFont, 1, 48);
        labels.addView(valueLabel);
        column.addView(labels);
        SeekBar bar = new SeekBar(activity);
        bar.setMax(1000);
        bar.setProgress(max > 0.0 ? (int) Math.round(Math.max(0.0, Math.min(1.0, value / max)) * 1000) : 0);
        bar.setOnSeekBarChangeListener(new SliderChangeListener(max, valueLabel, formatter, onChange));
        column.addView(bar, LayoutFactoryKt.linearParams(-1, -2, 0, 0, 0, 0, 253));
        return column;
    }
}
