// Stands in for androidx.emoji2.text.DefaultEmojiCompatConfig (AAR-only androidx emoji2) under its compiled-form
// name a_2: a(context) is create(context), the config of the system's downloadable emoji font provider, or null when
// the device has none. No emoji font provider is installed here (see EmojiCompat), so it is always null.
package androidx.emoji2.text;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static c_2.c_3 a(Context context) {
        return null;
    }
}
