// Stands in for androidx.emoji2.text.FontRequestEmojiCompatConfig (AAR-only androidx emoji2) under its compiled-form
// name e_2; b_2 is its FontRequestMetadataLoader: d its lock, f the executor the font is loaded on. With no font
// provider here (see EmojiCompat) a load fails at once.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public class e_2 {
    public static class b_2 implements c_2.g_2 {
        public final Object d = new Object();
        public Executor f;

        @Override
        public void a(c_2.h_2 callback) {
            callback.a(new IllegalStateException("no emoji font provider"));
        }
    }
}
