/*
 * Adds no members to y3.a_2; it is the argument type of ScopedProvider.of.
 */
package app.scoped;

public interface InstanceProvider extends y3.a_2 {
}
