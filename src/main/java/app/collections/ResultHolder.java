/*
 * Immutable holder that copies three fields out of an AccelerationLogger and compares by their
 * values. Both equals and hashCode also count a fourth slot that is always null, so the two
 * methods stay consistent with each other.
 */
package app.collections;

import common.ObjectUtils;
import java.util.Arrays;

public final class ResultHolder {

    public final ConfigValue configValue;

    public final Boolean flag;

    public final Metadata metadata;

    public ResultHolder(AccelerationLogger source) {
        // Each cast fails if the corresponding logger field holds a different type.
        this.configValue = (ConfigValue) source.client;
        this.flag = (Boolean) source.deviceInfo;
        this.metadata = (Metadata) source.config;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ResultHolder)) {
            return false;
        } else {
            ResultHolder other = (ResultHolder) o;
            // The fields are compared in the same order in which hashCode fills its array; the
            // third check compares two nulls.
            return ObjectUtils.equal(this.configValue, other.configValue)
                    && ObjectUtils.equal(this.flag, other.flag)
                    && ObjectUtils.equal(null, null)
                    && ObjectUtils.equal(this.metadata, other.metadata);
        }
    }

    @Override
    public final int hashCode() {
        // The slot order must match equals; Arrays.hashCode counts the null slot as 0, so it still
        // shifts the result by one multiply by 31.
        Object[] fields = new Object[4];
        Metadata metadata = this.metadata;
        fields[0] = this.configValue;
        fields[1] = this.flag;
        fields[2] = null;
        fields[3] = metadata;
        return Arrays.hashCode(fields);
    }
}
