package C3;

/** Stands in for Compose foundation's BorderStroke (e) under a shortened class shared with other libraries. */
public final class c_2 {
    private c_2() {}

    // Compose members: added by the Compose stand-in

    /** BorderStroke(width.dp, color): a border of one colour, the colour packed. */
    public static androidx.compose.foundation.BorderStroke e(float width, long color) {
        return androidx.compose.foundation.FoundationKt.borderStroke(width, color);
    }
}
