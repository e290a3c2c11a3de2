/*
 * Subclasses supply providers per class. get returns null when getProvider finds none, and getSet
 * returns what the set provider yields, cast to Set.
 */
package app.core;

import java.util.Set;

public abstract class ServiceLocator {
    public abstract f3.a_2 getProvider(Class cls);

    public abstract f3.a_2 getSetProvider(Class cls);

    public Object get(Class cls) {
        f3.a_2 provider = getProvider(cls);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    public Set getSet(Class cls) {
        return (Set) getSetProvider(cls).get();
    }
}
