/*
 * Names a speech engine, opens a VoiceSession from a file, and reports an IntRange.
 */
package voice;

import java.io.File;

public interface VoiceEngineFactory {
    String name();
    VoiceSession open(File file, SpeechEngineOptions options) throws VoiceException;
    kotlin.ranges.IntRange config();
}
