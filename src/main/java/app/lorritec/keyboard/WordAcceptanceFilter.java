/*
 * Decides whether a typed word is accepted. Under the Telex modes with autocorrect on, an
 * all-lowercase word known as English is rejected. Otherwise the word must be found in the
 * Vietnamese checker or the English dictionary. In Telex modes, a found word made only of ASCII
 * letters can still be rejected if it is on the rejected-words list, or if a tone lookup finds a
 * form that scores far higher.
 */
package app.lorritec.keyboard;

import java.util.LinkedHashMap;

import app.correction.ProbabilityGate;
import app.lorritec.typing.InputMethod;
import kotlin.jvm.functions.Function1;

public final class WordAcceptanceFilter implements Function1<String, Boolean> {
    public final InputMethod inputMode;
    public final boolean autoCorrect;
    public final Dictionary vietnameseChecker;
    public final PredictionEngine englishDictionary;
    public final InputController toneSettings;

    public WordAcceptanceFilter(InputMethod inputMode, boolean autoCorrect,
                                Dictionary vietnameseChecker, PredictionEngine englishDictionary,
                                InputController toneSettings) {
        this.inputMode = inputMode;
        this.autoCorrect = autoCorrect;
        this.vietnameseChecker = vietnameseChecker;
        this.englishDictionary = englishDictionary;
        this.toneSettings = toneSettings;
    }

    @Override
    public final Boolean invoke(String p1) {
        boolean accepted = true;
        InputMethod inputMode = this.inputMode;
        boolean autoCorrect = this.autoCorrect;
        Dictionary vietnameseChecker = this.vietnameseChecker;
        PredictionEngine englishDictionary = this.englishDictionary;
        InputController toneSettings = this.toneSettings;
        String t = (String) p1;
        // Both TELEX and TELEX_SMART_AUTO count as Telex for every check below.
        boolean telex = inputMode == InputMethod.TELEX || inputMode == InputMethod.TELEX_SMART_AUTO;
        if (telex && autoCorrect) {
            int index = 0;
            while (true) {
                // The end of the string is reached only when every character is lowercase, and an
                // empty string reaches it at once.
                if (index >= t.length()) {
                    // An all-lowercase word that is known English is rejected
                    LinkedHashMap vowelMap = TelexComposer.vowelBaseMap;
                    if (TelexComposer.EnglishWordCheck.isKnownEnglish(t)) {
                        return false;
                    }
                    break;
                }
                // Any non-lowercase character skips the English rejection and goes straight to the
                // dictionary lookups.
                if (!Character.isLowerCase(t.charAt(index))) {
                    break;
                }
                index++;
            }
        }
        // A null checker counts as "not found". With both checkers null, every word that is not
        // rejected above gets false.
        boolean inVietnamese = vietnameseChecker != null && vietnameseChecker.containsWord(t);
        if (inVietnamese || englishDictionary != null && englishDictionary.isInDictionary(t, false)) {
            if (telex) {
                // In Telex modes toneSettings must be non-null, or getClass throws
                // NullPointerException here.
                toneSettings.getClass();
                // Found words shorter than two characters are accepted without the Telex checks.
                if (t.length() >= 2) {
                    for (int i13 = 0; i13 < t.length(); i13++) {
                        char c = t.charAt(i13);
                        // Any character outside ASCII a-z and A-Z accepts the word at once,
                        // because '{' follows 'z' and '[' follows 'Z'. For example, a word
                        // containing 'ệ' is accepted when that character is reached.
                        if (('a' > c || c >= '{') && ('A' > c || c >= '[')) {
                            return accepted;
                        }
                    }
                    if (InputController.rejectedWords.contains(t)) {
                        return false;
                    }
                    if (vietnameseChecker != null) {
                        Object telexInstance = VietnameseTelex.INSTANCE;
                        String bestOnRequest = VietnameseTelex.lookupWord(t, vietnameseChecker,
                                toneSettings.preferences.vietlishToneStyle$LorriTec_release());
                        if (bestOnRequest != null) {
                            // A word found only in the English dictionary is rejected whenever the
                            // tone lookup returns a form.
                            if (!inVietnamese) {
                                return false;
                            }
                            ProbabilityGate gate = ProbabilityGate.SAME_BASE_VI;
                            // Beta is ln 12, about 2.485. For example, logScore -5.0 against
                            // baseLogScore -8.0 gives a difference of 3.0, so the word is
                            // rejected. A difference of 2.0 keeps it.
                            double beta = Math.log(12.0F);
                            if (vietnameseChecker.logScore(bestOnRequest) - vietnameseChecker.baseLogScore(t) >= beta) {
                                return false;
                            }
                        }
                    }
                }
            }
            return accepted;
        }
        // Reached only when neither checker contains the word.
        accepted = false;
        return accepted;
    }
}
