// Stand-in for ML Kit's built pose detector options (obfuscated as t3.a_2; ML Kit is only in
// Google's Maven repository).
package t3;

public final class a_2 {
    public final s3.e_2 builder;

    public a_2(s3.e_2 builder) {
        this.builder = builder;
    }
}
