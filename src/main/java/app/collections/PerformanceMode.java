/*
 * Lists three performance modes, each tied to a fixed integer code that getNumber returns.
 */
package app.collections;

public enum PerformanceMode implements NumberedEnum {
    UNKNOWN_PERFORMANCE(0),
    FAST(1),
    ACCURATE(2);

    public final int code;

    PerformanceMode(int i) {
        this.code = i;
    }

    @Override // common.NumberedEnum
    public final int getNumber() {
        return this.code;
    }
}
