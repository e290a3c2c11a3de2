package app.core;

import java.lang.annotation.Annotation;

/**
 * Property key of a field descriptor (an annotation type the encoders look a field's tag up by).
 */
public interface FieldTagType extends Annotation {
}
