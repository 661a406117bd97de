package zh;

import android.content.Context;

/**
 * Stands in for an outside class the code calls under the shortened name zh.d: a per-context instance
 * (a) that the suggestion strip tells the position of a chip the user picked (d). Nothing in the code
 * reads anything back from it, so the stand-in only keeps the last position.
 */
public final class d {
    private static d instance;

    /** The last chip position picked, or -1. */
    public int lastPicked = -1;

    private d() {}

    public static synchronized d a(Context context) {
        if (instance == null) instance = new d();
        return instance;
    }

    public void d(int position) {
        lastPicked = position;
    }
}
