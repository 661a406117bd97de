package androidx.startup;

/** Stands in for androidx.startup.StartupException (AAR-only androidx startup): a component failed to start. */
public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }

    public StartupException(String message) {
        super(message);
    }
}
