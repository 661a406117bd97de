package app.startup;

/** Stands in for androidx.startup.Initializer under the name app.startup.Initializer: builds one component at app start. */
public interface Initializer<T> {
    T create(android.content.Context context);

    java.util.List<Class<? extends Initializer<?>>> dependencies();
}
