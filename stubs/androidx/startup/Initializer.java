package androidx.startup;

/** Stands in for androidx.startup.Initializer (AAR-only androidx startup): builds one component at app start. */
public interface Initializer<T> {
    T create(android.content.Context context);

    java.util.List<Class<? extends Initializer<?>>> dependencies();
}
