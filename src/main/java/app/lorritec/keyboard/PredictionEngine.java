/*
 * Declares the operations that a word predictor offers the keyboard, plus one static helper,
 * isKnownWord, which reaches the running service's predictor through LorriTecService._instance.
 * The replace, canReplace and rollback methods take the same LearningCommit type that
 * latestLearningCommit returns. The dictionary loaders return nothing and report through a
 * Runnable instead.
 */
package app.lorritec.keyboard;

import android.content.Context;

import app.lorritec.keyboard.personalization.BoostExplanation;

import java.util.List;
import java.util.Set;

public interface PredictionEngine {
    /** Whether the running keyboard's predictor knows [word], its secondary lexicon included; false with no keyboard. */
    static boolean isKnownWord(String word) {
        // _instance is read once into a local, so the null test and the getInputSession call see
        // the same reference even if the field changes in between.
        LorriTecService service = LorriTecService._instance;
        WordPredictor predictor = service != null ? service.getInputSession().getPredictor() : null;
        return predictor != null && predictor.isInDictionary(word, true);
    }

    SnapshotApplyResult replaceLearningCommit(LearningCommit commit,
                                              String replacementWord, boolean lastTokenLockedOldApproval);

    void setContractionDemotions(WordDemotionStore demotions);

    void setLearnedReadField(boolean enabled, boolean continuationCountRefinement);

    void reloadDisabledWords();

    void reloadCustomAndUserWords();

    void reset();

    boolean learnWindowEndsWith(String word);

    String learnWindowLastWord();

    void onInputSessionChanged();

    void onSentenceBoundary();

    void forgetLearnWindow();

    void unloadSecondaryDictionary();

    LearningCommit latestLearningCommit();

    String autoCorrect(String word);

    boolean isWordDisabled(String word);

    boolean isWordDisabled(String word, String caseName);

    String autoCorrectWithTapDistance(String word, app.autocorrect.LetterScores letterScores);

    List<String> applyUserWordCaseToList(List<String> words);

    ScoreBreakdown explainScore(String word, String phrase,
                                List<String> previous);

    BoostExplanation explainPersonalization(String phrase);

    Object correctionStateToken();

    void rollbackCommittedWord(String word,
                               boolean weakedOldApproval);

    boolean isKnownElision(String word);

    String autoDetectedSecondaryLanguage();

    float getPersonalizationBoostFor(String word);

    /**
     * Like getNextWordCandidates, this takes a context list and a limit, but it returns
     * NextWordSeeds.RankedWord items.
     */
    List<NextWordSeeds.RankedWord> getStaticNextWordSeed(List<String> context, int limit);

    PredictionResult predictWordsWithContext(String prefix, List<String> context);

    List<app.bigram.ContextContinuation> getNextWordCandidates(List<String> window, int limit);

    List<decode.Evidence> getSwipeContextEvidence(List<String> prefix, List<String> fallbackPrefix);

    boolean isInCombinedDictionary(String word);

    void setConfig(Config config);

    void shutdown();

    /**
     * Takes the same commit and flag as replaceLearningCommit, so it can be queried with identical
     * arguments before a replacement.
     */
    boolean canReplaceLearningCommit(
            LearningCommit commit, boolean lastTokenLockedOldApproval);

    boolean rollbackLearningCommit(
            LearningCommit commit, boolean isLiveTip);

    Set<String> correctionLanguages();

    /**
     * Both dictionary loaders return void and take a Runnable onReady, so callers put any
     * follow-up work in that callback.
     */
    void loadDictionaryAsync(Context context, String languages,
                             Runnable onReady);

    void loadSecondaryDictionaryAsync(String language, Runnable onReady);

    void addWordToContext(String word, boolean isPhrase);

    void clearContext();

    void persistLearnedData();

    boolean isInDictionary(String word, boolean isTouchType);
}
