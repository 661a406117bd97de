/*
 * Packs several small actions into one Function0. The variant chosen at construction picks which
 * body invoke runs, and first and second hold that body's inputs, each cast to the type it
 * expects. The bodies set two state holders, forward a final speech result, open a settings
 * section by key, or route IME setup. Others check that an activity's view is still usable, accept
 * a suggestion batch only if it is current, or release cached bigram and trigram entries for a
 * lookup. Variants 4, 5 and the default return a computed value, while the rest return
 * kotlin.Unit.
 */
package popover.subkeyassign;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import app.bigram.BigramStore;
import app.bigram.CacheBucket;
import app.bigram.ContextScorer;
import app.lorritec.keyboard.LorriTecService;
import app.lorritec.keyboard.ImeSetupStatus;
import app.lorritec.keyboard.InputSession;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.StateHolder;
import app.lorritec.keyboard.customization.SlotEditTarget;

import settings.SettingsCallbackLambda;

import voice.DispatchingThunk;
import voice.RecognitionEvent;
import voice.SpeechHypothesis;
import voice.VoiceInputController;
import kotlin.jvm.functions.Function0;

public final class ActionLambda implements Function0 {
    /**
     * Values 0 to 7 each pick one case; any other value, negative ones included, runs the default
     * cache-release body.
     */
    public final int variant;
    /**
     * The types of first and second depend on variant, and a mismatch throws ClassCastException
     * when invoke casts them.
     */
    public final Object first;
    public final Object second;

    /**
     * The argument order is first, variant, second, which differs from the field order.
     */
    public ActionLambda(Object first, int variant, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Returned by every body that has no result of its own.
        Object unit = kotlin.Unit.INSTANCE;
        switch (this.variant) {
            // Sets the edit target to global and the change kind to edit through the two holders'
            // setValue.
            case 0:
                ((P.c0_2) this.first).setValue(SlotEditTarget.GLOBAL);
                ((P.c0_2) this.second).setValue(ChangeKind.EDIT);
                return unit;
            case 1:
                // Wraps the hypothesis in second as a final recognition event, then hands it to
                // the controller in first.
                RecognitionEvent.Final finalEvent = new RecognitionEvent.Final((SpeechHypothesis) this.second);
                VoiceInputController voiceInputController = (VoiceInputController) this.first;
                voiceInputController.handleEvent(finalEvent);
                return unit;
            case 2:
                String str = (String) this.first;
                // Picks a settings section by key. Each case label is the String.hashCode of the
                // key compared inside it, and the equals check stops a different string with the
                // same hash from matching. For example "gif" hashes to 102340 and turns on
                // setShowGif. An unknown key, such as "theme", matches no case and changes
                // nothing.
                int hashCode = str.hashCode();
                SettingsActivity settingsActivity = (SettingsActivity) this.second;
                switch (hashCode) {
                    case -1737448270:
                        if (str.equals("aiModels")) {
                            settingsActivity.setShowAiModels(true);
                        }
                        break;
                    case -1600397930:
                        if (str.equals("clipboard")) {
                            settingsActivity.setShowClipboard(true);
                        }
                        break;
                    case -1207200057:
                        if (str.equals("multiLang")) {
                            settingsActivity.setShowMultiLang(true);
                        }
                        break;
                    case -1039575444:
                        if (str.equals("backupRestore")) {
                            settingsActivity.setShowBackupRestore(true);
                        }
                        break;
                    case -718837726:
                        if (str.equals("advanced")) {
                            settingsActivity.setShowAdvanced(true);
                        }
                        break;
                    case -625914565:
                        if (str.equals("swipeCorrections")) {
                            settingsActivity.setShowSwipeCorrections(true);
                        }
                        break;
                    case -314498168:
                        if (str.equals("privacy")) {
                            settingsActivity.setShowPrivacy(true);
                        }
                        break;
                    case -213139122:
                        if (str.equals("accessibility")) {
                            settingsActivity.setShowAccessibility(true);
                        }
                        break;
                    case 102340:
                        if (str.equals("gif")) {
                            settingsActivity.setShowGif(true);
                        }
                        break;
                    case 3198785:
                        if (str.equals("help")) {
                            settingsActivity.setShowHelp(true);
                        }
                        break;
                    case 3237038:
                        if (str.equals("info")) {
                            settingsActivity.setShowInfo(true);
                        }
                        break;
                    case 100358090:
                        if (str.equals("input")) {
                            settingsActivity.setShowInput(true);
                        }
                        break;
                    case 112386354:
                        if (str.equals("voice")) {
                            settingsActivity.setShowVoice(true);
                        }
                        break;
                    case 237956446:
                        if (str.equals("gestureTuning")) {
                            settingsActivity.setShowGestureTuning(true);
                        }
                        break;
                    case 437335788:
                        if (str.equals("swipeTrail")) {
                            settingsActivity.setShowSwipeTrail(true);
                        }
                        break;
                    case 679419217:
                        if (str.equals("swipeTyping")) {
                            settingsActivity.setShowSwipeTyping(true);
                        }
                        break;
                    case 1218079385:
                        if (str.equals("testKeyboard")) {
                            settingsActivity.setShowTestKeyboard(true);
                        }
                        break;
                    case 1796717668:
                        if (str.equals("appearance")) {
                            settingsActivity.setShowAppearance(true);
                        }
                        break;
                    case 2048605165:
                        if (str.equals("activities")) {
                            settingsActivity.setShowActivities(true);
                        }
                        break;
                }
                return unit;
            case 3:
                String serviceName = ImeSetupStatus.ownServiceName;
                // Opens keyboard settings only when the state is NOT_ENABLED; any other state
                // shows the input method picker, with null as its second argument.
                if (((StateHolder) this.second) == StateHolder.NOT_ENABLED) {
                    ImeSetupStatus.openKeyboardSettings((SettingsActivity) this.first);
                } else {
                    ImeSetupStatus.showImePicker((SettingsActivity) this.first, null);
                }
                return unit;
            case 4:
                // Returns whatever applyConfiguration returns for the service and configuration,
                // not kotlin.Unit.
                return LorriTecService.applyConfiguration((LorriTecService) this.first, (Configuration) this.second);
            case 5:
                Activity activity = (Activity) this.first;
                // Yields true only while the activity is neither finishing nor destroyed and the
                // view is still attached to a window; a destroyed activity gives false even if the
                // view is attached.
                return Boolean.valueOf((activity.isFinishing() || activity.isDestroyed() || !((View) this.second).isAttachedToWindow()) ? false : true);
            case 6:
                Integer num = (Integer) this.first;
                // A null Integer skips the callback, so the callback only receives non-null
                // values.
                if (num != null) {
                    ((SettingsCallbackLambda) this.second).invoke(num);
                }
                return unit;
            case 7:
                InputSession.SuggestionBatch suggestionBatch = (InputSession.SuggestionBatch) this.first;
                InputSession inputSession = (InputSession) this.second;
                InputSession.SuggestionOptions suggestionOptions = suggestionBatch.options;
                long sessionGeneration = suggestionOptions.sessionGeneration;
                long inputGeneration = suggestionOptions.inputGeneration;
                long editGeneration = suggestionOptions.editGeneration;
                // Accepts the batch only if its session, input and edit generations all equal the
                // session's current ones. A batch built at edit generation 4 after the session
                // moved to 5 is dropped, so a stale batch never replaces latestSuggestions.
                if (sessionGeneration == inputSession.getSessionGeneration() && inputGeneration == inputSession.getInputGeneration() && editGeneration == inputSession.getEditGeneration()) {
                    inputSession.latestSuggestions = suggestionBatch;
                }
                return unit;
            default:
                // Releases the lookup's cached entries. The thunk run through runSynchronized
                // decides whether to go on, and only a true result leads to releasing anything.
                ContextScorer contextScorer = (ContextScorer) this.first;
                ContextScorer.LookupRequest lookupRequest = (ContextScorer.LookupRequest) this.second;
                // Stays false unless the thunk returns true and both slots end up released.
                boolean released = false;
                if (((Boolean) contextScorer.runSynchronized(new DispatchingThunk(lookupRequest, 12, contextScorer))).booleanValue()) {
                    // The request is marked dirty as soon as the thunk returns true, even if a
                    // release below fails.
                    lookupRequest.dirty = true;
                    BigramStore.Token bigramToken = lookupRequest.bigramSlot;
                    boolean bigramReleased;
                    // A missing bigram token counts as already released.
                    if (bigramToken != null) {
                        BigramStore bigramStore = contextScorer.bigramCache;
                        // Holding the store's lock keeps the currency check, the invalidation and
                        // the removal together with respect to other code locking the same store.
                        synchronized (bigramStore) {
                            // A token that is no longer current is left untouched and reported as
                            // not released.
                            if (!bigramStore.isCurrent(bigramToken)) {
                                bigramReleased = false;
                            } else {
                                // The token is marked invalid before removal, and the release
                                // result is whatever removeBigram reports.
                                bigramToken.invalid = true;
                                bigramReleased = bigramStore.removeBigram(bigramToken.firstWord, bigramToken.secondWord, bigramToken.value);
                            }
                        }
                    } else {
                        bigramReleased = true;
                    }
                    CacheBucket.Token trigramToken = lookupRequest.trigramSlot;
                    boolean trigramReleased;
                    // Trigram release follows the bigram rules, except that a token with no
                    // trigram cache counts as not released.
                    if (trigramToken != null) {
                        CacheBucket cacheBucket = contextScorer.trigramCache;
                        if (cacheBucket != null) {
                            synchronized (cacheBucket) {
                                if (!cacheBucket.isCurrent(trigramToken)) {
                                    trigramReleased = false;
                                } else {
                                    trigramToken.invalid = true;
                                    trigramReleased = cacheBucket.removeTrigram(trigramToken.firstWord, trigramToken.secondWord, trigramToken.thirdWord, trigramToken.value);
                                }
                            }
                        } else {
                            trigramReleased = false;
                        }
                    } else {
                        trigramReleased = true;
                    }
                    // Example: a released bigram with a trigram token that is no longer current
                    // gives false overall.
                    if (bigramReleased && trigramReleased) {
                        released = true;
                    }
                }
                return Boolean.valueOf(released);
        }
    }
}
