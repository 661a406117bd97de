/*
 * Lookup contract: a map of apostrophe forms and a per-word demotion check.
 */
package app.lorritec.keyboard;

import java.util.Map;

public interface WordDemotionStore {
    Map<String, String> apostropheForms();

    boolean isDemoted(String word);
}
