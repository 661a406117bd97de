// Stands in for androidx.emoji2.text.EmojiCompatInitializer (AAR-only androidx emoji2, started by androidx.startup);
// b_2 is its BackgroundDefaultLoader under the compiled-form name, a its application context.
package androidx.emoji2.text;

import android.content.Context;

public class EmojiCompatInitializer {
    /** BackgroundDefaultLoader: loads the default emoji font config for a (the context) off the main thread. */
    public static class b_2 {
        public final Context a;

        public b_2(Context context) {
            this.a = context.getApplicationContext();
        }
    }
}
