package app.registry;

/** A registered component (firebase-components); the SMS factory only passes it on. */
public class ComponentRegistry {
}
