// Stand-in for ML Kit's Pose (obfuscated as s3.a_2; ML Kit is only in Google's Maven repository):
// a holds the 33 landmarks in BlazePose order, or nothing when no person was found.
package s3;

import java.util.List;

public final class a_2 {
    public final s2.w_2 a;

    public a_2(List<d_2> landmarks) {
        this.a = new s2.w_2(landmarks);
    }
}
