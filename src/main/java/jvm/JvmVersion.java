package jvm;

/**
 * The Java feature version of the running VM ("1.8" is 8, "17" is 17), or null when the
 * java.specification.version property does not give one.
 */
public abstract class JvmVersion {
    public static final Integer jdkVersion = parse(System.getProperty("java.specification.version"));

    private static Integer parse(String version) {
        if (version == null) {
            return null;
        }
        int dot = version.indexOf('.');
        try {
            if (dot < 0) {
                return Integer.parseInt(version);
            }
            int major = Integer.parseInt(version.substring(0, dot));
            if (major != 1) {
                return major;
            }
            int next = version.indexOf('.', dot + 1);
            return Integer.parseInt(next < 0 ? version.substring(dot + 1) : version.substring(dot + 1, next));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
