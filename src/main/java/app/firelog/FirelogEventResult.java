package app.firelog;

/** What the Firelog event cache hands out for an event. */
public final class FirelogEventResult {
}
