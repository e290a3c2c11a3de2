package app.core;

/**
 * The layout helpers under the name some callers use; every helper is LayoutFactoryKt's,
 * inherited as-is.
 */
public abstract class ViewFactory extends LayoutFactoryKt {
}
