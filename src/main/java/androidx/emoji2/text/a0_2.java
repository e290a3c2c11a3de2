package androidx.emoji2.text;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.view.View;

/**
 * R8's API outlines for calls newer than the minimum SDK (not emoji2). Callers check the SDK
 * level first.
 */
public final class a0_2 {
    /** The frame pill's gradient middle colour, for its glow-like shadow. */
    private static final int FRAME_SHADOW = -770210;
    /** The price tag's own yellow. */
    private static final int PRICE_SHADOW = -10742;
    /** A soft neutral shadow under the floating tab bar. */
    private static final int BAR_AMBIENT_SHADOW = 0x1F000000;
    private static final int BAR_SPOT_SHADOW = 0x3D000000;

    private a0_2() {
    }

    /** Typeface.create(family, weight, false) (API 28). */
    public static Typeface f(Typeface family, int weight) {
        return Typeface.create(family, weight, false);
    }

    /** Decodes into ordinary heap memory, so the bitmap can be drawn on a Canvas and uploaded to GL (API 28). */
    public static void r(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    /** Asks for a mutable bitmap (API 28). */
    public static void A(ImageDecoder decoder) {
        decoder.setMutableRequired(true);
    }

    /** The price badge frame's ambient shadow colour (API 28). */
    public static void u(View view) {
        view.setOutlineAmbientShadowColor(FRAME_SHADOW);
    }

    /** The price badge frame's spot shadow colour (API 28). */
    public static void B(View view) {
        view.setOutlineSpotShadowColor(FRAME_SHADOW);
    }

    /** The price tag's ambient shadow colour (API 28). */
    public static void w(View view) {
        view.setOutlineAmbientShadowColor(PRICE_SHADOW);
    }

    /** The price tag's spot shadow colour (API 28). */
    public static void D(View view) {
        view.setOutlineSpotShadowColor(PRICE_SHADOW);
    }

    /** The tab bar's ambient shadow colour (API 28). */
    public static void v(View view) {
        view.setOutlineAmbientShadowColor(BAR_AMBIENT_SHADOW);
    }

    /** The tab bar's spot shadow colour (API 28). */
    public static void C(View view) {
        view.setOutlineSpotShadowColor(BAR_SPOT_SHADOW);
    }
}
