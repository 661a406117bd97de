/*
 * Predicate that returns a Boolean saying whether a word counts as known. With acceptAll set,
 * every word passes. Otherwise the checks run in order and stop at the first hit: a null engine,
 * the engine's dictionary using the controller's lookup flag, the user words when a dictionary
 * manager is present, known contractions, and finally the combined dictionary.
 */
package app.lorritec.keyboard;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class WordFilter implements Function1 {
    public final boolean acceptAll;
    public final PredictionEngine engine;
    public final InputController controller;
    public final DictionaryManager dictionaryManager;

    public WordFilter(boolean acceptAll, PredictionEngine engine, InputController controller, DictionaryManager dictionaryManager) {
        this.acceptAll = acceptAll;
        this.engine = engine;
        this.controller = controller;
        this.dictionaryManager = dictionaryManager;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean acceptAll = this.acceptAll;
        PredictionEngine engine = this.engine;
        InputController controller = this.controller;
        DictionaryManager dictionaryManager = this.dictionaryManager;
        String str = (String) obj;
        boolean valid = true;
        if (!acceptAll) {
            WeakReference<InputController> weakReference = InputController.instanceRef;
            ContractionManager contractionManager = controller.contractionManager;
            boolean lookupFlag = controller.dictionaryLookupFlag;
            // A null engine makes the word valid at once, which also keeps the later engine calls
            // from running on null.
            boolean known = engine == null || engine.isInDictionary(str, lookupFlag) || (dictionaryManager != null && dictionaryManager.isUserWord(str)) || InputController.Contractions.isKnown(str, contractionManager, engine) || engine.isInCombinedDictionary(str);
            valid = known;
        }
        return Boolean.valueOf(valid);
    }
}
