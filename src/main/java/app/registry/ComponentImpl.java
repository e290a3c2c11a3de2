package app.registry;

/** The component the SMS factory builds in mode 4. */
public final class ComponentImpl extends ComponentRegistry {
}
