package com.google.android.gms.internal.mlkit_acceleration;

/**
 * AbstractFuture's Waiter: a thread blocked in get(), linked to the next waiter.
 */
public final class k_2 {
    public volatile Thread thread;
    public volatile k_2 next;
}
