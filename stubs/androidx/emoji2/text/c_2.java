// Stands in for androidx.emoji2.text.EmojiCompat (AAR-only androidx emoji2) under its shortened compiled-form name
// c_2: a() is the instance, b() its load state, h(callback) registers an init callback (e_2: a() failed,
// b() initialized); h_2, g_2 and c_3 are its loader callback, loader and config (see EmojiCompatInitializer).
// As with EmojiCompat here, no emoji font is ever loaded: the state is failed, and a callback registered is told
// so at once.
package androidx.emoji2.text;

public class c_2 extends EmojiCompat {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public int b() {
        return getLoadState();
    }

    public void h(e_2 callback) {
        if (b() == LOAD_STATE_SUCCEEDED) {
            callback.b();
        } else if (b() == LOAD_STATE_FAILED) {
            callback.a();
        }
    }

    /** EmojiCompat.MetadataRepoLoaderCallback: a(error) is onFailed. */
    public abstract static class h_2 {
        public abstract void a(Throwable error);
    }

    /** EmojiCompat.MetadataRepoLoader: a(callback) loads the emoji metadata and reports to callback. */
    public interface g_2 {
        void a(h_2 callback);
    }

    /** EmojiCompat.Config: a is its metadata loader. */
    public static class c_3 {
        public final g_2 a;

        public c_3(g_2 loader) {
            this.a = loader;
        }
    }

    /** EmojiCompat.InitCallback: a() onFailed, b() onInitialized. */
    public abstract static class e_2 {
        public void a() {
        }

        public void b() {
        }
    }
}
