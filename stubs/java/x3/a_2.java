// Stand-in for ML Kit's SelfieSegmenterOptions.Builder (obfuscated as x3.a_2; ML Kit is only in
// Google's Maven repository): a is the detector mode (1 stream, 2 single image), b enables the raw
// size mask.
package x3;

public final class a_2 {
    public int a = 1;
    public boolean b;
}
