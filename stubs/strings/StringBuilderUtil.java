package strings;

/** Stands in for a StringBuilder append chain under the name strings.StringBuilderUtil: appends every part and gives the string. */
public final class StringBuilderUtil {
    private StringBuilderUtil() {}

    public static String appendAll(StringBuilder sb, Object... parts) {
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }
}
