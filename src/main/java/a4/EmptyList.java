package a4;

/** kotlin.collections.EmptyList under its plain name; INSTANCE and c are {@link t_2#c}. */
public final class EmptyList {
    public static final t_2 INSTANCE = t_2.c;
    public static final t_2 c = t_2.c;

    private EmptyList() {
    }
}
