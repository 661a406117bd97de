package voice;

/**
 * The microphone could not be opened or started; the message says which step failed.
 */
public final class AudioException extends Exception {
    public AudioException(String message) {
        super(message);
    }
}
