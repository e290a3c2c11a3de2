package com.google.android.gms.internal.mlkit_acceleration;

/**
 * Guava's AbstractFuture state: its value, listeners and waiting threads, swapped atomically.
 */
public abstract class l_2 {
    public volatile Object value;
    public volatile f_2 listeners;
    public volatile k_2 waiters;
}
