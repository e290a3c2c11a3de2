/*
 * Builder for DetectionStats that adds nothing beyond v0_2; its only constructor passes the
 * default instance to the superclass.
 */
package posedetection;

import com.google.android.gms.internal.mlkit_acceleration.v0_2;
import com.google.android.gms.internal.mlkit_acceleration.w0_2;

/**
 * Builder for {@link DetectionStats}.
 */
public final class DetectionStatsBuilder extends v0_2 {

    
    public DetectionStatsBuilder(w0_2 defaultInstance) {
	super(defaultInstance);
    }
}
