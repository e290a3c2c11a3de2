package app.core;

import java.lang.annotation.Annotation;

/**
 * Key under which a field descriptor keeps its protobuf settings (firebase-encoders' @Protobuf, seen
 * through the interface the encoders look it up by).
 */
public interface ChainTarget extends Annotation {
}
