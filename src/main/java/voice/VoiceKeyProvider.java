package voice;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Derives string keys from a locale set, a file or a settings map.
 */
public interface VoiceKeyProvider {
    String keyForLocales(Set<String> locales);
    String keyForFile(File file);
    String keyForParams(LinkedHashMap settings);
}
