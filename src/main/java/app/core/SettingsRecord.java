/*
 * Holds seven final values copied from an o1.k_2 builder in the constructor. Each is cast to its
 * declared type, so a builder field of another type fails construction with ClassCastException,
 * while null passes through.
 */
package app.core;

public final class SettingsRecord {
    public final Long timestamp;
    public final RecordKind kind;
    public final RecordStatus status;
    public final Integer count;
    public final Integer limit;
    public final Integer offset;
    public final Integer size;

    public SettingsRecord(o1.k_2 builder) {
        this.timestamp = (Long) builder.a;
        this.kind = (RecordKind) builder.c;
        this.status = (RecordStatus) builder.d;
        this.count = (Integer) builder.b_2;
        this.limit = (Integer) builder.e;
        this.offset = (Integer) builder.f;
        this.size = (Integer) builder.g;
    }
}
