/*
 * Implements an OutputStream that keeps no data and only adds to count: one per write(int) call,
 * the array length for write(byte[]), and len for a range write after its bounds are checked. Each
 * method switches on mode, but every branch makes the same update, so count does not depend on
 * mode.
 */
package app.core;

import java.io.OutputStream;

/**
 * Discards everything written to it and counts the bytes.
 */
public final class CountingOutputStream extends OutputStream {

    public final int mode;

    /**
     * Running total of bytes reported as written; it starts at 0 and the write methods only ever
     * add to it.
     */
    public long count;

    public CountingOutputStream(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Adds the full array length; a null array throws NullPointerException before count changes.
     */
    @Override
    public final void write(byte [] value) {
        switch (mode) {
            case 2: {
                this.count += value.length;
                break;
            }
            case 1: {
                this.count += value.length;
                break;
            }
            default: {
                this.count += value.length;
                break;
            }
        }
    }
    /**
     * Counts one byte per call, whatever value is passed.
     */
    @Override
    public final void write(int value) {
        switch (mode) {
            case 2: {
                this.count++;
                break;
            }
            case 1: {
                this.count++;
                break;
            }
            default: {
                this.count++;
                break;
            }
        }
    }
    @Override
    public final void write(byte [] b, int off, int len) {
        switch (mode) {
            case 2:
                {
                    // Rejects ranges outside b; the (off + len) < 0 test catches int overflow,
                    // e.g. off 1 with len Integer.MAX_VALUE wraps negative and would pass the
                    // other checks.
                    if (off < 0 || off > b.length || len < 0 || (off + len) > b.length
                            || (off + len) < 0) {
                        throw new IndexOutOfBoundsException();
                    } else if (len == 0) {
                        return;
                    }
                    this.count += len;
                    break;
                }
            case 1:
                {
                    if (off < 0 || off > b.length || len < 0 || (off + len) > b.length
                            || (off + len) < 0) {
                        throw new IndexOutOfBoundsException();
                    } else if (len == 0) {
                        return;
                    }
                    this.count += len;
                    break;
                }
            default:
                {
                    if (off < 0 || off > b.length || len < 0 || (off + len) > b.length
                            || (off + len) < 0) {
                        throw new IndexOutOfBoundsException();
                    } else if (len == 0) {
                        return;
                    }
                    this.count += len;
                    break;
                }
        }
    }
}
