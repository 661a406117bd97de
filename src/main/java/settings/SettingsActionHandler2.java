/*
 * Packs five one-argument callbacks behind mode, each casting the captured target and state to the
 * types its branch needs. Mode 0 turns a slider value into the channel inflection cost, applies it
 * to the activity's tuning and saves it. Mode 1 stores a string into one state and clears another,
 * and mode 2 adds a collapse or expand action to a semantics stack. Mode 3 replaces an input
 * session's pending correction with a new string, and any other mode returns the filtered
 * dictionary candidates for a string.
 */
package settings;

import app.lorritec.keyboard.Dictionary;
import app.lorritec.keyboard.InputSession;
import app.lorritec.keyboard.SettingsActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.MutableState;
import semantics.ContentHelper;
import semantics.Stack;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SettingsActionHandler2 implements Function1 {
    public final int mode;
    public final Object target;
    public final Object state;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                float floatValue = ((Float) obj).floatValue();
                SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
                // b is snapped with the inflection-cost slider's steps; b = -2 becomes a cost of 0
                // through coerceAtLeast, and b = 12 becomes positive infinity. b itself, not the
                // mapped cost, is what gets saved below.
                float b = SliderSettings.channelInflectionCost.snap(floatValue);
                AutocorrectTuning autocorrectTuning = (AutocorrectTuning) this.state;
                // NaN or values of 10 and above mean "no limit"
                float inflectionCost = !Float.isNaN(b) && !(b >= 10.0f) ? RangesKt.coerceAtLeast(b, 0.0f) : Float.POSITIVE_INFINITY;
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                // The new channel is a copy of the captured tuning's channel that carries
                // inflectionCost, placed into a copy of the captured tuning, which the activity
                // then applies.
                settingsActivity.applyTuning(AutocorrectTuning.copy$default(autocorrectTuning, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, SettingsItemState.copy$default(autocorrectTuning.getChannel(), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 0.0f, inflectionCost, 0.0f, null, 261631), 2047));
                PreferenceWriter.putFloat(settingsActivity, AutocorrectTuning.AutocorrectSettings.channelInflectionCost.key, b);
                return Unit.INSTANCE;
            }
            case 1: {
                // Writes the string into target, then resets state to null; both must be
                // MutableState, or the casts throw ClassCastException.
                String it = (String) obj;
                ((MutableState) this.target).setValue(it);
                ((MutableState) this.state).setValue(null);
                return Unit.INSTANCE;
            }
            case 2: {
                Stack stack = (Stack) obj;
                // The role is set first, in both branches.
                ContentHelper.setRole(stack, 0);
                MutableState expandedState = (MutableState) this.state;
                // A true value gets a collapse action and a false one an expand action, both given
                // target as their string and a setter over expandedState. A null value would throw
                // when unboxed.
                if (((Boolean) expandedState.getValue()).booleanValue()) {
                    ContentHelper.collapse(stack, (String) this.target, new StateSetterLambda2((P.c0_2) expandedState, 2));
                } else {
                    ContentHelper.expand(stack, (String) this.target, new StateResetter(expandedState, 0));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                String it2 = (String) obj;
                InputSession inputSession = (InputSession) this.target;
                InputSession.PendingCorrection pendingCorrection = inputSession.pendingCorrection;
                InputSession.PendingCorrection originalPendingCorr = (InputSession.PendingCorrection) this.state;
                // This is a reference comparison, so the correction is replaced only while it is
                // still the exact object captured at creation, and a newer one set meanwhile is
                // left alone. The copy keeps every field but the first, which becomes the new
                // string.
                if (pendingCorrection == originalPendingCorr) {
                    inputSession.pendingCorrection = new InputSession.PendingCorrection(it2, originalPendingCorr.swipeData, originalPendingCorr.captureToken, originalPendingCorr.label, originalPendingCorr.timestamp);
                }
                return Unit.INSTANCE;
            }
            default: {
                String it3 = (String) obj;
                InputSession inputSession = (InputSession) this.target;
                Dictionary originalDictionary = (Dictionary) this.state;
                // Returns an empty list for an empty string, for one of 49 or more characters, or
                // when shouldSkipSuggestions says so; length 48 passes, length 49 does not.
                if (1 > it3.length() || it3.length() >= 49 || InputSession.shouldSkipSuggestions(originalDictionary, it3)) {
                    return CollectionsKt.emptyList();
                }
                // Keeps only candidates the dictionary itself contains and the session does not
                // ignore, in the order candidates yields them, and duplicates pass through.
                Iterable $this$filter$iv = originalDictionary.candidates(it3);
                Collection destination$iv$iv = new ArrayList();
                for (Object element$iv$iv : $this$filter$iv) {
                    String word = (String) element$iv$iv;
                    if (originalDictionary.contains(word) && !inputSession.isIgnored(word)) {
                        destination$iv$iv.add(element$iv$iv);
                    }
                }
                return (List) destination$iv$iv;
            }
        }
    }

    /**
     * General form: target and state must match the types the chosen branch casts them to.
     */
    public SettingsActionHandler2(Object target, int mode, Object state) {
        this.mode = mode;
        this.target = target;
        this.state = state;
    }

    /**
     * Form for mode 0 only, with the activity as target and the tuning as state.
     */
    public SettingsActionHandler2(SettingsActivity $receiver, AutocorrectTuning $preferences) {
        this.mode = 0;
        SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
        this.target = $receiver;
        this.state = $preferences;
    }
}
