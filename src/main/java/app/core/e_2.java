package app.core;

/**
 * The @Protobuf field annotation of firebase-encoders-proto: a field's tag and its int encoding.
 */
public interface e_2 extends ChainTarget {
    int tag();

    d_2 intEncoding();
}
