package core;

/**
 * The index preconditions of app.core.IndexChecks, under the package ImmutableObjectList names.
 */
public abstract class IndexChecks extends app.core.IndexChecks {
}
