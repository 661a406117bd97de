/*
 * Loads a language's resources ahead of use on a background thread. If a layout exists for the
 * keyboard, parameters, position and primary language, and the primary language's lexicon bundle
 * has a trie, it also loads a secondary lexicon when that language qualifies, then requests the
 * primary language's CTC encoder. Exceptions other than InterruptedException are logged and
 * swallowed. The finally block closes the engine's sessions once the engine is closed and its
 * executor shut down.
 */
package decode;

import android.util.Log;

import app.lorritec.keyboard.KeyboardData;

import f2.KeyLayout;

import app.lexicon.LanguageCodes;

public final class CtcPreloadTask implements Runnable {
    public final Engine engine;
    public final KeyboardData keyboard;
    public final KeyLayout.Params executorHolder;
    public final float posX;
    public final float posY;
    public final String language;
    public final String fallbackLanguage;

    public CtcPreloadTask(Engine engine, KeyboardData keyboard, KeyLayout.Params layoutParams, float posX, float posY, String language, String fallbackLanguage) {
        this.engine = engine;
        this.keyboard = keyboard;
        this.executorHolder = layoutParams;
        this.posX = posX;
        this.posY = posY;
        this.language = language;
        this.fallbackLanguage = fallbackLanguage;
    }

    @Override
    public final void run() {
        Engine engine = this.engine;
        KeyboardData keyboard = this.keyboard;
        KeyLayout.Params layoutParams = this.executorHolder;
        float posX = this.posX;
        float posY = this.posY;
        String language = this.language;
        String extra_lang = this.fallbackLanguage;
        try {
            // A null layout means nothing at all is loaded.
            if (engine.layoutFor(keyboard, layoutParams, posX, posY, language) != null) {
                Engine.LexiconBundle loadLexiconBundle = engine.loadLexiconBundle(language);
                if ((loadLexiconBundle != null ? loadLexiconBundle.trie : null) != null) {
                    // The secondary language is dropped when it is the literal "none", when it
                    // equals the primary, or when it is not supported. For example, primary "en"
                    // with fallback "en" loads only the primary lexicon.
                    if (extra_lang != null && (extra_lang.equals("none") || extra_lang.equals(language) || !LanguageCodes.isSupported(extra_lang))) {
                        extra_lang = null;
                    }
                    if (extra_lang != null) {
                        // A supported secondary language is still skipped unless
                        // Engine.sameLayoutKey holds for it and the primary.
                        if (!Engine.sameLayoutKey(extra_lang, language)) {
                            extra_lang = null;
                        }
                        if (extra_lang != null) {
                            engine.loadLexiconBundle(extra_lang);
                        }
                    }
                    // The encoder is requested only after the lexicons are loaded, and only when
                    // the primary bundle has a trie.
                    engine.getCtcEncoder(language);
                }
            }
        } catch (Exception exc) {
            // InterruptedException is silently dropped. Every other exception is logged under the
            // CtcEngineAdapter tag and not rethrown.
            if (!(exc instanceof InterruptedException)) {
                Log.e("CtcEngineAdapter", "CTC warmUp failed", exc);
            }
        } finally {
            if (engine.closed && engine.modelExecutor.executor.isShutdown()) {
                engine.closeSessions();
            }
        }
    }
}
