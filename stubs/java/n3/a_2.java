// Stand-in for ML Kit's InputImage (obfuscated as n3.a_2; ML Kit is only in Google's Maven
// repository): wraps a bitmap for a detector.
package n3;

import android.graphics.Bitmap;

public final class a_2 {
    public final Bitmap bitmap;

    private a_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** InputImage.fromBitmap(bitmap, 0). */
    public static a_2 a(Bitmap bitmap) {
        return new a_2(bitmap);
    }
}
