package a4;

/** kotlin.collections.EmptySet under its plain name; INSTANCE and c are {@link v_2#c}. */
public final class EmptySet {
    public static final v_2 INSTANCE = v_2.c;
    public static final v_2 c = v_2.c;

    private EmptySet() {
    }
}
