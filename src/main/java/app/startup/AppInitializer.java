/*
 * Creates startup components named in metadata, running each component's dependencies before it
 * and creating each class at most once for the process-wide instance. discoverInitializers adds
 * class names from a bundle to a set that persists between calls, then drives initializeComponent
 * over that set. initializeComponent recurses into dependencies, caches results in a map keyed by
 * class, and tracks the classes on the current chain to detect cycles.
 */
package app.startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance. The
     * first caller's context wins, and later contexts are ignored.
     */
    public static volatile AppInitializer instance;

    public final Context appContext;
    public final HashSet<Class<?>> discovered;

    public final HashMap initialized;

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public AppInitializer(Context context) {
        // Only the application context is kept, and it is what every create call receives.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet<>();
        this.initialized = new HashMap();
    }

    /**
     * A null bundle does nothing. A key counts only when its value equals the resource string and
     * the named class implements Initializer. An unknown class name aborts with
     * StartupException.
     */
    public final void discoverInitializers(Bundle metadataBundle) {
        Context context = appContext;
        // bundle entries whose value equals this string name initializer classes
        String string = context.getString(2131820654);
        if (metadataBundle != null) {
            try {
                // One in-progress set serves the whole pass and is shared by the recursive calls
                // so they can spot cycles.
                HashSet<Class<? extends Initializer<?>>> hashSet = new HashSet<>();

                for (String str : metadataBundle.keySet()) {
                    String str2 = metadataBundle.getString(str, null);
                    if (string.equals(str2)) {
                        Class<Initializer> initializerClass = Initializer.class;
                        Class<?> aClass = Class.forName(str);
                        if (initializerClass.isAssignableFrom(aClass)) {
                            discovered.add(aClass);
                        }
                    }
                }
                // Walks every class discovered so far, including classes from earlier calls;
                // classes already created come from the map without running again.
                for (Class<?> initializerClass2 : discovered) {
                    initializeComponent(initializerClass2, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initializeComponent(Class cls, HashSet initializing) {
        boolean isEnabled = androidx.tracing.Trace.isEnabled();
        Object obj;
        try {
            if (isEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B depends on A. A and B are added, the dependency check
            // in B's call finds A in progress, and the IllegalStateException reaches callers
            // wrapped in StartupException.
            if (initializing.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            if (initialized.containsKey(cls)) {
                obj = initialized.get(cls);
            } else {
                // Added before the dependencies run, so any path back to this class is caught
                // above. It is removed only after create succeeds.
                initializing.add(cls);
                try {

                    // Needs an accessible no-argument constructor; reflection failures surface as
                    // StartupException.
                    Initializer<?> initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> dependency : dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    Object create = initializer.create(appContext);
                    initializing.remove(cls);
                    initialized.put(cls, create);
                    obj = create;
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            }

            Trace.endSection();
            return obj;
        } catch (Throwable th) {
            Trace.endSection();
            throw th;
        }
    }
}
