package app.core;

/**
 * The same index preconditions under the name SingleEntryList calls.
 */
public abstract class Checks extends IndexChecks {
}
