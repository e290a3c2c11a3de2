package app.ui;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Maps SeekBar progress (0..1000) to 0..maxValue, updates the label while the user
 * drags and reports the value: with FALSE during the drag, with TRUE when the drag ends.
 */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
	public final double maxValue;
	public final TextView label;
	public final kotlin.jvm.functions.Function1 formatter;
	public final kotlin.jvm.functions.Function2 callback;

	public SliderChangeListener(double maxValue, TextView label, kotlin.jvm.functions.Function1 formatter, kotlin.jvm.functions.Function2 callback) {
		this.maxValue = maxValue;
		this.label = label;
		this.formatter = formatter;
		this.callback = callback;
	}

	@Override
	public final void onProgressChanged(SeekBar s, int p, boolean fromUser) {
		// Programmatic setProgress calls are ignored; only user changes update the label.
		if (!fromUser) return;
		// Linear mapping; with maxValue 2.5, progress 400 gives 1.0.
		double v = 0.0 + (maxValue - 0.0) * p / 1000.0;
		CharSequence text = (CharSequence) formatter.invoke(v);
		label.setText(text);
		callback.invoke(v, Boolean.FALSE);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar s) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar s) {
		// The label is not touched here, since it was already updated during the drag.
		Double v = 0.0 + (maxValue - 0.0) * s.getProgress() / 1000.0;
		callback.invoke(v, Boolean.TRUE);
	}
}
