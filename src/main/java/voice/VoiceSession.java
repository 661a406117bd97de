/*
 * Open engine session reporting memory info, sample rate and maximum duration, and creating
 * VoiceStreams; it is closed through Closeable.
 */
package voice;

import java.io.Closeable;

public interface VoiceSession extends Closeable {
    SpeechMemoryReport info();
    int sampleRate();
    int maxDurationSeconds();
    VoiceStream newStream();

}
