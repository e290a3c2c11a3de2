/*
 * Holds one event entry for DetectionLog: an enabled flag, a confidence, a count, a model name and
 * version, and an index. Each static setter writes its field and sets a bit in bitField0. Builders
 * come from l through the single DEFAULT_INSTANCE made in the static block.
 */
package posedetection;

import com.google.android.gms.internal.mlkit_acceleration.w0_2;
import com.google.android.gms.internal.mlkit_acceleration.w1_2;

/**
 * Message stored in the events list of {@link DetectionLog}.
 */
public final class DetectionStats extends w0_2 {

    /**
     * Presence bits are 1 for enabled, 2 for model name, 4 for model version, 8 for index, 0x10
     * for confidence and 0x20 for count. The bit order differs from the field order.
     */
    private int bitField0;
    private boolean enabled_;
    private float confidence_;
    private int count_;
    private String modelName_ = "";
    private String modelVersion_ = "";
    private int index_;

    public static void setEnabled(
	    DetectionStats DetectionStats, boolean value) {
	DetectionStats.bitField0 |= 1;
	DetectionStats.enabled_ = value;
    }

    public static void setConfidence(DetectionStats DetectionStats, float value) {
	DetectionStats.bitField0 |= 0x00000010;
	DetectionStats.confidence_ = value;
    }

    public static void setCount(DetectionStats DetectionStats, int value) {
	DetectionStats.bitField0 |= 0x00000020;
	DetectionStats.count_ = value;
    }

    public static void setModelName(
	    DetectionStats DetectionStats, String value) {
	DetectionStats.bitField0 |= 2;
	DetectionStats.modelName_ = value;
    }

    public static void setModelVersion(
	    DetectionStats DetectionStats, String value) {
	// A null version throws NullPointerException here, before any state changes.
	value.getClass();
	DetectionStats.bitField0 |= 4;
	DetectionStats.modelVersion_ = value;
    }

    public static void setIndex(DetectionStats DetectionStats, int value) {
	DetectionStats.bitField0 |= 8;
	DetectionStats.index_ = value;
    }

    public static DetectionStatsBuilder newBuilder() {
	// l(5) maps to case 4, which returns a new DetectionStatsBuilder on DEFAULT_INSTANCE.
	return (DetectionStatsBuilder) DEFAULT_INSTANCE.l(5);
    }

    private static final DetectionStats DEFAULT_INSTANCE;

    static {
	// This runs once at class initialization, so DEFAULT_INSTANCE is set before newBuilder or l
	// can use it.
	DetectionStats DetectionStats = new DetectionStats();
	DEFAULT_INSTANCE = DetectionStats;
	w0_2.h(DetectionStats.class, DetectionStats);
    }

    // Dispatches on the operation code: initialized flag, message info,
    // new instance, new builder or the default instance.
    @Override
    public final Object l(int op) {
	// Codes are shifted by one, so l(1) gives byte 1 and l(6) the default. l(2) and any unmatched
	// code give null.
	switch (op - 1) {
	case 0:
	    return (byte) 1;
	case 2: {
	    Object[] objects = new Object[] { "", "", "", "", "", "", "", };
	    return new w1_2(DEFAULT_INSTANCE,
		    "", objects);
	}
	case 3:
	    return new DetectionStats();
	case 4:
	    return new DetectionStatsBuilder(DEFAULT_INSTANCE);
	case 5:
	    return DEFAULT_INSTANCE;
	default:
	    return null;
	}
    }

    public final boolean isEnabled() {
	return enabled_;
    }

    public final float getConfidence() {
	return confidence_;
    }

    public final int getCount() {
	return count_;
    }

    public final String getModelName() {
	return modelName_;
    }

    public final String getModelVersion() {
	return modelVersion_;
    }

    public final int getIndex() {
	return index_;
    }
}
