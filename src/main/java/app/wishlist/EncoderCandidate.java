package app.wishlist;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The result slot of a background wishlist work step (WorkManager's settable future): the step
 * sets its outcome into future once it is done.
 */
public final class EncoderCandidate {
    public final AtomicReference<Object> future = new AtomicReference<>();
}
