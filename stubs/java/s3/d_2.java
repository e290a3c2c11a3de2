// Stand-in for ML Kit's PoseLandmark (obfuscated as s3.d_2; ML Kit is only in Google's Maven
// repository): c is the position in pixels of the image passed in, d the in-frame likelihood 0..1.
package s3;

import android.graphics.PointF;

public final class d_2 {
    public final int type;
    public final PointF c;
    public final float d;

    public d_2(int type, PointF position, float likelihood) {
        this.type = type;
        this.c = position;
        this.d = likelihood;
    }
}
