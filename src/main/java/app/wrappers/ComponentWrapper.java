package app.wrappers;

import app.registry.ComponentRegistry;

/** Wraps the registry a component was built from. */
public final class ComponentWrapper {
    public final ComponentRegistry registry;

    public ComponentWrapper(ComponentRegistry registry) {
        this.registry = registry;
    }
}
