package app.collections;

/**
 * A protobuf enum: written as its number rather than its ordinal.
 */
public interface NumberedEnum {
    int getNumber();
}
