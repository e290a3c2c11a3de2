// Stand-in for ML Kit's SelfieSegmenterOptions (obfuscated as x3.b; ML Kit is only in Google's
// Maven repository).
package x3;

public final class b {
    public final int mode;
    public final boolean rawSizeMask;

    public b(a_2 builder) {
        this.mode = builder.a;
        this.rawSizeMask = builder.b;
    }
}
