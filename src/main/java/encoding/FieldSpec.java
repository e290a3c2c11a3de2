package encoding;

import java.util.Map;

/**
 * firebase-encoders' FieldDescriptor: a field name and its properties, keyed by annotation type.
 */
public final class FieldSpec {
    public final String name;
    public final Map properties;

    public FieldSpec(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public final Object getProperty(Class type) {
        return properties.get(type);
    }
}
