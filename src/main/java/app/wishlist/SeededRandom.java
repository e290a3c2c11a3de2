package app.wishlist;

import kotlin.random.Random;
import kotlin.random.RandomKt;

/** A repeatable random source: the same seed gives the same sequence. */
public final class SeededRandom {
    public final Random random;

    public SeededRandom(int seed) {
        this.random = RandomKt.Random(seed);
    }

    /** Uniform in [0, 1). */
    public double nextDouble() {
        return this.random.nextDouble();
    }

    /** Uniform in [-1, 1). */
    public double nextNoise() {
        return this.random.nextDouble() * 2.0d - 1.0d;
    }
}
