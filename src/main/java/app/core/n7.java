package app.core;

/** kotlin.ranges.RangesKt under its R8 name, the same as r2.n7 (whose statics it inherits). */
public abstract class n7 extends r2.n7 {
}
