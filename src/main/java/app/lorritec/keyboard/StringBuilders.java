package app.lorritec.keyboard;

/** Builds a message from its parts, for callers that append more to it. */
public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder of(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb;
    }
}
