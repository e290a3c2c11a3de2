/*
 * Holds three strings. The constructor's first argument is never stored.
 */
package app.auth;

public final class LabelTriple {
    public final String first;
    public final String second;
    public final String third;

    public LabelTriple(String str, String str2, String str3, String str4) {
        this.first = str2;
        this.second = str3;
        this.third = str4;
    }
}
