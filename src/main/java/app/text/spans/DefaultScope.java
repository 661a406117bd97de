package app.text.spans;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds one shared dispatcher, fixed once during class initialization.
 */
public final class DefaultScope {
    public static final CoroutineDispatcher defaultScope;

    static {
        // reading this field makes sure Dispatchers is initialized first
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        defaultScope = Dispatchers.getIO();
    }
}
