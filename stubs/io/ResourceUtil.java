package io;

/** Stands in for kotlin.io.TextStreamsKt's readText under the name io.ResourceUtil. */
public final class ResourceUtil {
    private ResourceUtil() {}

    public static String readText(java.io.Reader reader) throws java.io.IOException { return A.r_2.u(reader); }
}
