package l4;

/** kotlin.jvm.internal.Intrinsics under its R8 name; see {@link Intrinsics} for the members. */
public final class h_2 extends Intrinsics {
    private h_2() {
    }
}
