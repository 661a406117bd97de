/*
 * Checked exception with a message and cause, thrown by VoiceEngineFactory.open.
 */
package voice;

public final class VoiceException extends Exception {
    public VoiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
