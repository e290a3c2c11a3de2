package a4;

import java.util.Collection;

/** kotlin.collections.CollectionsKt (Iterables) under its R8 name. */
public final class m_2 {
    private m_2() {
    }

    /** collectionSizeOrDefault(10): the size of a Collection, else 10. */
    public static int p(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
