/*
 * Checked exception carrying the fixed message "cancelled" and no cause.
 */
package app.analysis;

public final class PoseCancelledException extends Exception {
    public PoseCancelledException() {
        super("cancelled");
    }
}
