/*
 * Voice-pack checks on missing file names, a pack directory and a hint map, each returning a
 * String.
 */
package voice;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Set;

public interface VoiceKeyProvider {
    String missingFiles(Set<String> names);
    String validatePack(File dir);
    String validateHints(LinkedHashMap<String, String> hints);
}
