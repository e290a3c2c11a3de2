package app.collections;

import java.lang.annotation.Annotation;

/**
 * The @Protobuf field annotation of firebase-encoders-proto: a field's tag and its int encoding.
 */
public interface Protobuf extends Annotation {
    int tag();

    IntEncoding intEncoding();
}
