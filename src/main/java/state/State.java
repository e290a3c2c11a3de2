package state;

/**
 * What an app.timing.IndexedAction works on. IndexedAction is a library leftover that nothing in
 * the app extends or calls, so this type only has to exist; it carries nothing.
 */
public class State {
}
