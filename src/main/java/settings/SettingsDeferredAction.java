/*
 * A deferred no-argument action that picks its work by kind and casts the four generic slots
 * differently for each. Kind 0 adds a trimmed pair of strings to a ShortcutStore, refreshes a list
 * state and clears both inputs only when the add succeeds. Kind 1 removes a word from the user
 * dictionary if the language still matches. Every other kind, including the 2 set by the
 * four-argument constructor, applies a color edit to a ThemeSpec and hands the result to a
 * callback.
 */
package settings;

import android.util.Log;

import app.lorritec.keyboard.CandidateView;
import app.lorritec.keyboard.DictionaryManager;
import app.lorritec.keyboard.PredictionCoordinator;
import app.lorritec.keyboard.SuggestionHandler;
import app.lorritec.keyboard.BoundedStringMap;
import app.lorritec.keyboard.ShortcutStore;
import app.lorritec.keyboard.theme.ThemeColorRole;
import app.lorritec.keyboard.theme.ThemeSpec;
import app.lorritec.keyboard.theme.ThemeSpecEdits;

import java.util.List;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class SettingsDeferredAction implements Function0 {
    public final int kind;
    public final Object state;
    public final Object target;
    public final Object valueA;
    public final Object valueB;

    /**
     * Fixes kind at 2, which reaches the default theme branch. state must hold a
     * ThemeSpecEdits.Mode when invoke runs.
     */
    public SettingsDeferredAction(Function1 target, ThemeSpec valueA, ThemeColorRole valueB, MutableState state) {
        this.kind = 2;
        this.target = target;
        this.valueA = valueA;
        this.valueB = valueB;
        this.state = state;
    }

    /**
     * Slot roles for kind 0: target is a ShortcutStore, state and valueA hold the two input
     * strings, and valueB receives the entry list. For kind 1: target is a SuggestionHandler,
     * state is the word, valueA is the language to compare against, and valueB is an optional
     * variant.
     */
    public SettingsDeferredAction(Object target, Object state, Object valueA, Object valueB, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int currentKind = this.kind;
        Object valueARef = valueA;
        Object targetRef = target;
        switch (currentKind) {
            case 0:
                ShortcutStore pairStore = (ShortcutStore) targetRef;
                MutableState mutableState = (MutableState) state;
                MutableState mutableState2 = (MutableState) valueARef;
                MutableState mutableState3 = (MutableState) valueB;
                List<String> options = SettingsScreens.methodOptions;
                // Both inputs are read from their states and passed through StringsKt.trim
                // before the add.
                String first = StringsKt.trim((String) mutableState.getValue()).toString();
                String second = StringsKt.trim((String) mutableState2.getValue()).toString();
                boolean added;
                // Loading, putting and saving share the store's lock, so another holder of that
                // lock cannot change the table between the read and the save. A refused put leaves
                // the table unsaved.
                synchronized (pairStore.lock) {
                    BoundedStringMap table = pairStore.loadEntries();
                    if (!table.put(first, second)) {
                        added = false;
                    } else {
                        pairStore.saveEntries(table);
                        added = true;
                    }
                }
                // The list is refreshed even after a refused put, but the inputs are cleared only
                // on success, so a rejected entry stays in the fields.
                mutableState3.setValue(pairStore.getAllEntries());
                if (added) {
                    mutableState.setValue("");
                    mutableState2.setValue("");
                }
                return Unit.INSTANCE;
            case 1:
                SuggestionHandler handler = (SuggestionHandler) targetRef;
                PredictionCoordinator predictionCoordinator = handler.coordinator;
                DictionaryManager dictionaryManager = predictionCoordinator.getDictionaryManager();
                if (dictionaryManager != null) {
                    // If the current language differs from valueA, nothing is removed and only a
                    // warning is logged. A null dictionary manager also makes this branch do
                    // nothing.
                    if (!handler.language().equals((String) valueARef)) {
                        Log.w("SuggestionHandler", "Dictionary-add undo skipped: language changed since the add");
                    } else {
                        String word = (String) state;
                        String variant = (String) valueB;
                        // A non-null variant selects the two-argument removeUserWord overload.
                        if (variant != null) {
                            dictionaryManager.removeUserWord(word, variant);
                        } else {
                            dictionaryManager.removeUserWord(word);
                        }
                        // Custom words are refreshed after the removal. The message, with the word
                        // formatted into a string resource, shows for 1500 ms only when a
                        // candidate view exists.
                        predictionCoordinator.refreshCustomWords();
                        CandidateView candidateView = handler.candidateView;
                        if (candidateView != null) {
                            candidateView.showTransientMessage(handler.context.getString(2131823185, word), 1500L, true, null);
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                ThemeSpecEdits themeSpecEdits = ThemeSpecEdits.INSTANCE;
                ((Function1) targetRef).invoke(themeSpecEdits.withColor((ThemeSpec) this.valueA, (ThemeSpecEdits.Mode) ((MutableState) state).getValue(), (ThemeColorRole) this.valueB, null));
                return Unit.INSTANCE;
        }
    }
}
