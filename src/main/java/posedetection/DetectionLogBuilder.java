/*
 * Builder for DetectionLog that adds event appending to what v0_2 provides.
 */
package posedetection;

import com.google.android.gms.internal.mlkit_acceleration.v0_2;
import com.google.android.gms.internal.mlkit_acceleration.w0_2;

/**
 * Builder for {@link DetectionLog}.
 */
public final class DetectionLogBuilder extends v0_2 {
	
	public final void addEvents(DetectionStats value) {
		// c() runs before each change to the DetectionLog held in d.
		c();
		DetectionLog.addEvents((DetectionLog) d, value);
	}

    public DetectionLogBuilder(w0_2 defaultInstance) {
    	super(defaultInstance);
    }
}
