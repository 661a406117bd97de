package K3;

import java.util.ArrayList;
import java.util.List;

/** Stands in for kotlin.collections.ArraysKt under its shortened name (contains takes the element first for ints). */
public final class o_2 {
    private o_2() {}

    /** last. */
    public static float n0(float[] array) {
        if (array.length == 0) throw new java.util.NoSuchElementException("Array is empty.");
        return array[array.length - 1];
    }

    /** toList. */
    public static <T> List<T> t0(T[] array) {
        return new ArrayList<>(java.util.Arrays.asList(array));
    }

    /** filterNotNull. */
    public static <T> List<T> f0(T[] array) {
        ArrayList<T> out = new ArrayList<>();
        for (T t : array) if (t != null) out.add(t);
        return out;
    }

    /** joinToString with no separator and the transform. */
    public static String m0(byte[] array, kotlin.jvm.functions.Function1<? super Byte, ? extends CharSequence> transform) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) sb.append(transform.invoke(b));
        return sb.toString();
    }

    /** char array contains the char. */
    public static boolean d0(char[] array, char c) {
        for (char x : array) if (x == c) return true;
        return false;
    }

    /** int array contains the int (element first). */
    public static boolean c0(int element, int[] array) {
        for (int x : array) if (x == element) return true;
        return false;
    }
}
