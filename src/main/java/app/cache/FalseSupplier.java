/*
 * Function0 that returns Boolean.FALSE on every call and keeps no state.
 */
package app.cache;

import kotlin.jvm.functions.Function0;

public final class FalseSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
