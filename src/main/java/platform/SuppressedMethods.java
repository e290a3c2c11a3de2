package platform;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed looked up by reflection, or null where the platform lacks it.
 */
public abstract class SuppressedMethods {
    public static final Method addSuppressedMethod = find();

    private static Method find() {
        for (Method method : Throwable.class.getMethods()) {
            Class[] parameters = method.getParameterTypes();
            if (method.getName().equals("addSuppressed") && parameters.length == 1 && parameters[0] == Throwable.class) {
                return method;
            }
        }
        return null;
    }
}
