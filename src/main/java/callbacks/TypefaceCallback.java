package callbacks;

import android.graphics.Typeface;

/** Told when a font has loaded (androidx ResourcesCompat.FontCallback); DispatchTask delivers it on the main thread. */
public interface TypefaceCallback {
    void onTypeface(Typeface typeface);
}
