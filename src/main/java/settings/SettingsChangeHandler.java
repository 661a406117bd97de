/*
 * Routes a new value from a settings control into SettingsActivity, choosing the branch by the
 * kind fixed at construction. Most kinds cast the value to Boolean, set the matching activity
 * state first and then save it with PreferenceWriter under a fixed key, so the screen and the
 * stored preference agree. Kinds 2, 3 and 10 expect a Float and kind 12 an Integer index. Kinds 4,
 * 11, 15 and every unlisted kind hand a Boolean to an activity setter instead. A value of the
 * wrong type for its kind throws ClassCastException at the cast.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;
import runtime.FloatSetting;
import runtime.IntSetting;
import androidx.compose.runtime.MutableState;
import state.HashCombiner;
import kotlin.math.MathKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsChangeHandler implements Function1 {
    /**
     * Fixed per instance. Negative numbers and anything above 15 fall into the default branch,
     * which expects a Boolean.
     */
    public final int kind;
    public final SettingsActivity activity;

    public SettingsChangeHandler(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                // A null value makes this unboxing throw NullPointerException, and the same holds
                // in every Boolean branch.
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.lookSpaceLanguage.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "look_space_language", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 1: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.lookSceneOverlay.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "look_scene_overlay", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 2: {
                // roundToInt rounds to the nearest int, so 14.6f becomes 15 and 14.4f becomes 14,
                // while NaN throws IllegalArgumentException. HashCombiner.putInt receives the
                // state, the rounded value, the activity and the key, so this branch makes no
                // separate PreferenceWriter call.
                int rounded = MathKt.roundToInt((Float) value);
                SettingsActivity settingsActivity = this.activity;
                HashCombiner.putInt(settingsActivity.marginBottomLandscape, rounded, settingsActivity, "margin_bottom_landscape");
                return Unit.INSTANCE;
            }
            case 3: {
                int rounded = MathKt.roundToInt((Float) value);
                SettingsActivity settingsActivity = this.activity;
                IntSetting keyVerticalMargin = settingsActivity.keyVerticalMargin;
                // The preference holds the stored int divided by 100 as a float. For example, a
                // value of 37.6f rounds to 38 and 0.38f is saved. The int is read back from
                // keyVerticalMargin after set rather than taken from rounded.
                keyVerticalMargin.set(rounded);
                PreferenceWriter.write(settingsActivity, "key_vertical_margin", keyVerticalMargin.get() / 100.0f);
                return Unit.INSTANCE;
            }
            case 4: {
                boolean enabled = ((Boolean) value).booleanValue();
                // Unlike most branches, no key is written here; setLayoutToggle receives the flag
                // as is.
                this.activity.setLayoutToggle(enabled);
                return Unit.INSTANCE;
            }
            case 5: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.clipboardTodoEnabled.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "clipboard_todo_enabled", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 6: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.stripWhispersEnabled.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "strip_whispers_enabled", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 7: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.waveNextWordEnabled.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "wave_next_word_enabled", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 8: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.shortSwipesOnly.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "short_swipes_only", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 9: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.subkeyPopoverEnabled.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "subkey_popover_enabled", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 10: {
                // After set, the saved value is read back from swipeMinDistance rather than taken
                // from distance, and it stays a float with no rounding.
                float distance = ((Float) value).floatValue();
                SettingsActivity settingsActivity = this.activity;
                FloatSetting swipeMinDistance = settingsActivity.swipeMinDistance;
                swipeMinDistance.set(distance);
                PreferenceWriter.write(settingsActivity, "swipe_min_distance", swipeMinDistance.get());
                return Unit.INSTANCE;
            }
            case 11: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.setSwipeToggle(enabled);
                return Unit.INSTANCE;
            }
            case 12: {
                int mode = ((Integer) value).intValue();
                // Maps the index to a string: 0 gives "never", 1 gives "landscape" and 2 gives
                // "always". Any other index, such as 5 or -1, keeps the initial "never".
                String numpadMode = "never";
                if (mode == 0) {
                    numpadMode = "never";
                } else if (mode != 1) {
                    if (mode == 2) {
                        numpadMode = "always";
                    }
                } else {
                    numpadMode = "landscape";
                }
                MutableState stateFlow = this.activity.showNumpad;
                stateFlow.setValue(numpadMode);
                // Saves the string read back from showNumpad, so the preference matches the state
                // just set.
                PreferenceWriter.write(this.activity, "show_numpad", (String) stateFlow.getValue());
                return Unit.INSTANCE;
            }
            case 13: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.keyRepeatEnabled.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "keyrepeat_enabled", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 14: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.vietlishTendencyLearning.setValue(Boolean.valueOf(enabled));
                PreferenceWriter.write(this.activity, "vietlish_tendency_learning", Boolean.valueOf(enabled));
                return Unit.INSTANCE;
            }
            case 15: {
                boolean enabled = ((Boolean) value).booleanValue();
                // Like kinds 4 and 11, only an activity setter runs here.
                this.activity.setLearningToggle(enabled);
                return Unit.INSTANCE;
            }
            default: {
                // Reached by 16 and by any other kind not listed above.
                boolean enabled = ((Boolean) value).booleanValue();
                this.activity.setExtraToggle(enabled);
                return Unit.INSTANCE;
            }
        }
    }
}
