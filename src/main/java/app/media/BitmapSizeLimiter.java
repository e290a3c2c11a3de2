/*
 * Acts as an ImageDecoder header callback that shrinks oversized images before their pixels are
 * decoded. It reads the source size from the header, computes one uniform scale factor and sets a
 * smaller target size only when the longer side exceeds 2560 pixels. After any resize it passes
 * the decoder to two further helper calls.
 */
package app.media;

import android.graphics.ImageDecoder;

import androidx.emoji2.text.a0_2;

import app.core.MathUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Scales decoded images down so that neither side exceeds {@link #MAX_DIMENSION} pixels.
 */
public final class BitmapSizeLimiter implements ImageDecoder.OnHeaderDecodedListener {

    private static final int MAX_DIMENSION = 2560;

    @Override
    public void onHeaderDecoded(
        ImageDecoder decoder,
        ImageDecoder.ImageInfo info,
        ImageDecoder.Source source
    ) {
        // Each check throws if its argument is null, so a null decoder, info or source never
        // reaches the sizing code.
        Intrinsics.checkNotNullParameter(decoder, "dec");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(source, "<unused var>");

        int w = info.getSize().getWidth();
        int h = info.getSize().getHeight();
        // The scale comes from the longer side and is capped at 1.0, so images are never enlarged;
        // for 5120x3840 it is 2560/5120 = 0.5, giving a 2560x1920 target.
        double scale = Math.min(1.0, MAX_DIMENSION / (double) Math.max(w, h));

        if (scale < 1.0) {
            int newW = MathUtils.roundToInt(w * scale);
            // Clamping to 1 covers extreme aspect ratios, such as 100000x1, where the short side
            // scales to 0.0256 and would otherwise round to 0.
            if (newW < 1) newW = 1;
            int newH = MathUtils.roundToInt(h * scale);
            if (newH < 1) newH = 1;
            decoder.setTargetSize(newW, newH);
        }

        a0_2.r(decoder);
        a0_2.A(decoder);
    }
}
