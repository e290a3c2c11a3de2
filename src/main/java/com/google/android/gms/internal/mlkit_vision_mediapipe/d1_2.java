package com.google.android.gms.internal.mlkit_vision_mediapipe;

/**
 * R8's merged exception class (not ML Kit): with no arguments it is thrown after a `when` that
 * matched no branch (kotlin.NoWhenBranchMatchedException); with a message and cause it is the
 * JSON parse failure.
 */
public final class d1_2 extends RuntimeException {
    public d1_2() {
        super();
    }

    public d1_2(String message, Throwable cause, int tag) {
        super(message, cause);
    }
}
