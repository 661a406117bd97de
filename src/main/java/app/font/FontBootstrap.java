package app.font;

/**
 * INITIALIZED is always true. Its only job is to run begin once.
 */
public interface FontBootstrap {
    // Evaluated once, when the interface is initialized.
    boolean INITIALIZED = begin();

    static boolean begin() {
        // Reading the field forces the singleton's class initialization.
        FontSingleton instance = FontSingleton.INSTANCE;
        return true;
    }

    final class FontSingleton {
        public static final FontSingleton INSTANCE = new FontSingleton();
    }
}
