/*
 * Keeps only the first constructor argument. The second is ignored.
 */
package app.auth;

public final class NamedValue {
    public final String value;

    public NamedValue(String str, String str2) {
        this.value = str;
    }
}
