package app.components;

/** The container a component factory reads its dependencies from (firebase-components' ComponentContainer). */
public interface ServiceComponent {
    Object get(Class type);
}
