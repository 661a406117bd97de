package pending;

import android.graphics.Typeface;

/** A typeface being waited for: TypefaceCallback clears the wait once the font it asked for comes back or fails. */
public interface PendingTypeface {
    /** Whether [typeface] is the one waited for. */
    boolean matches(Typeface typeface);

    void setPending(boolean pending);
}
