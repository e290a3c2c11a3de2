package z3;

/** A marker interface R8 left on LoadConfig (its Kotlin supertype); it has no members. */
public interface a_2 {
}
