package app.components;

/** Builds a component from its container (firebase-components' ComponentFactory). */
public interface ServiceProvider {
    Object createComponent(ServiceComponent container);
}
