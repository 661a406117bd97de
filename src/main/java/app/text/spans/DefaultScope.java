package app.text.spans;

import coroutines.Dispatcher;
import coroutines.Dispatchers;

import loaders.DispatcherLoader;

import scheduling.Scheduler;

/**
 * Holds one shared dispatcher, fixed once during class initialization.
 */
public final class DefaultScope {
    public static final Dispatcher defaultScope;

    static {
        // reading this field makes sure Dispatchers is initialized first
        Scheduler scheduler = Dispatchers.main;
        defaultScope = DispatcherLoader.io;
    }
}
