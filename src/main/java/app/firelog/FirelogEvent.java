package app.firelog;

/** The key under which the Firelog event cache hands out its result. */
public final class FirelogEvent {
}
