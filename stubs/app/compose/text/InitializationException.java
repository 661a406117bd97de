package app.compose.text;

/** Stands in for androidx.startup.StartupException under the name app.compose.text.InitializationException. */
public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }

    public InitializationException(String message) {
        super(message);
    }
}
