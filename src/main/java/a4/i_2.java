package a4;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * kotlin.collections.ArraysKt under its R8 name: b asList, f copyOfRange, h joinToString,
 * i last, o contentToString.
 */
public final class i_2 {
    private i_2() {
    }

    /** asList: a fixed-size list backed by the array. */
    public static List b(Object[] array) {
        return Arrays.asList(array);
    }

    /** copyOfRange(from, to); to past the end throws, as Kotlin's does. */
    public static double[] f(int fromIndex, int toIndex, double[] array) {
        if (toIndex > array.length) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + array.length + ").");
        }
        return Arrays.copyOfRange(array, fromIndex, toIndex);
    }

    /** joinToString("", transform): each byte through transform (e.g. two hex digits), joined. */
    public static String h(byte[] bytes, kotlin.jvm.functions.Function1 transform) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append((CharSequence) transform.invoke(Byte.valueOf(b)));
        }
        return sb.toString();
    }

    /** last: throws NoSuchElementException when empty. */
    public static double i(double[] array) {
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[array.length - 1];
    }

    /** contentToString: "[1, 2, 3]", or "null". */
    public static String o(int[] array) {
        return Arrays.toString(array);
    }
}
