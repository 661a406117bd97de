/*
 * Applies one settings change, chosen by kind, to a SettingsActivity. It updates the matching
 * state on the activity, then persists the value under a preference key. Boolean toggles use
 * PreferenceWriter.write, rounded slider values use HashCombiner.saveInt, and two float sliders
 * write back what their state reports. Kinds 0, 2 and 15 also copy the flag into the global Config
 * when one exists. Kinds 1 and 6 hand the flag to activity methods.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;
import util.HashCombiner;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function1;

public final class SettingsChangeHandler2 implements Function1 {
  public final int kind;
  public final SettingsActivity activity;

  public SettingsChangeHandler2(SettingsActivity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object p1) {
    SettingsActivity activity = this.activity;
    switch (kind) {
      case 0: {
        // Every toggle branch needs p1 to be a non-null Boolean. A null fails at booleanValue with
        // a NullPointerException before any state or preference changes.
        Boolean enabled = (Boolean) p1;
        boolean value = enabled.booleanValue();
        activity.vibrationEnabled.setValue(enabled);
        PreferenceWriter.write(activity, "vibration_enabled", enabled);
        // The state and the preference are updated even when globalConfigOrNull returns null. Only
        // the Config copy is skipped then.
        app.lorritec.keyboard.Config hapticConfig = app.lorritec.keyboard.Config.Companion.globalConfigOrNull();
        if (hapticConfig != null) hapticConfig.haptic_enabled = value;
        return kotlin.Unit.INSTANCE;
      }
      case 1: {
        // Unlike the other toggles, this branch writes no preference itself and passes the flag to
        // onFeatureToggled.
        activity.onFeatureToggled(((Boolean) p1).booleanValue());
        return kotlin.Unit.INSTANCE;
      }
      case 2: {
        Boolean enabled = (Boolean) p1;
        boolean value = enabled.booleanValue();
        activity.suggestionProvenanceMarkers.setValue(enabled);
        PreferenceWriter.write(activity, "suggestion_provenance_markers", enabled);
        app.lorritec.keyboard.Config config = app.lorritec.keyboard.Config.Companion.globalConfigOrNull();
        if (config != null) config.suggestion_provenance_markers = value;
        return kotlin.Unit.INSTANCE;
      }
      case 3: {
        Boolean enabled = (Boolean) p1;
        enabled.booleanValue();
        activity.lookBackdropMotion.setValue(enabled);
        PreferenceWriter.write(activity, "look_backdrop_motion", enabled);
        return kotlin.Unit.INSTANCE;
      }
      case 4: {
        Boolean enabled = (Boolean) p1;
        enabled.booleanValue();
        activity.lookSceneCrisp.setValue(enabled);
        PreferenceWriter.write(activity, "look_scene_crisp", enabled);
        return kotlin.Unit.INSTANCE;
      }
      case 5: {
        // Slider values arrive as Float and pass through MathKt.roundToInt to get the int that is stored.
        int maxChars = MathKt.roundToInt(((Float) p1).floatValue());
        // roundToInt rounds a tie upward, so 12.5 is saved as 13. A NaN value throws
        // IllegalArgumentException before saveInt runs.
        HashCombiner.saveInt(activity.marginLeftPortrait, maxChars, activity, "margin_left_portrait");
        return kotlin.Unit.INSTANCE;
      }
      case 6: {
        // Like kind 1, this branch only forwards the flag, here to onOptionToggled.
        activity.onOptionToggled(((Boolean) p1).booleanValue());
        return kotlin.Unit.INSTANCE;
      }
      case 7: {
        Boolean enabled = (Boolean) p1;
        enabled.booleanValue();
        activity.autocorrectEnabled.setValue(enabled);
        PreferenceWriter.write(activity, "autocorrect_enabled", enabled);
        return kotlin.Unit.INSTANCE;
      }
      case 8: {
        int maxChars = MathKt.roundToInt(((Float) p1).floatValue());
        // Uses the same rounding as kind 5 before saving under its own key.
        HashCombiner.saveInt(activity.clipboardSizeLimitMb, maxChars, activity, "clipboard_size_limit_mb");
        return kotlin.Unit.INSTANCE;
      }
      case 9: {
        Boolean enabled = (Boolean) p1;
        enabled.booleanValue();
        activity.clipboardSwipeDeleteEnabled.setValue(enabled);
        PreferenceWriter.write(activity, "clipboard_swipe_delete_enabled", enabled);
        return kotlin.Unit.INSTANCE;
      }
      case 10: {
        float value = ((Float) p1).floatValue();
        P.N0_2 next = activity.swipeHighVelocityThreshold;
        // The float is stored through m, and the value written is the one q() then returns rather
        // than p1 itself.
        next.m(value);
        PreferenceWriter.write(activity, "swipe_high_velocity_threshold", next.q());
        return kotlin.Unit.INSTANCE;
      }
      case 11: {
        int value = MathKt.roundToInt(((Float) p1).floatValue());
        HashCombiner.saveInt(activity.subkeyPopoverNeutralWidth, value, activity, "subkey_popover_neutral_width");
        return kotlin.Unit.INSTANCE;
      }
      case 12: {
        float value = ((Float) p1).floatValue();
        P.N0_2 next = activity.swipeMinKeyDistance;
        next.m(value);
        // Same pattern as kind 10: the saved value is whatever q() reports after m.
        PreferenceWriter.write(activity, "swipe_min_key_distance", next.q());
        return kotlin.Unit.INSTANCE;
      }
      case 13: {
        int value = MathKt.roundToInt(((Float) p1).floatValue());
        HashCombiner.saveInt(activity.gifThumbnailColumns, value, activity, "gif_thumbnail_columns");
        return kotlin.Unit.INSTANCE;
      }
      case 14: {
        int idx = ((Integer) p1).intValue();
        // Only index 1 maps to "low_first". Index 0, 2 or any other value saves "default".
        java.lang.String next = idx == 1 ? "low_first" : "default";
        P.Q0_2 numpadLayout = activity.numpadLayout;
        numpadLayout.setValue(next);
        // The preference is written from the value read back out of numpadLayout after setValue,
        // so the saved string is the one the state holds.
        PreferenceWriter.write(activity, "numpad_layout", (String) numpadLayout.getValue());
        return kotlin.Unit.INSTANCE;
      }
      case 15: {
        Boolean enabled = (Boolean) p1;
        boolean value = enabled.booleanValue();
        activity.autocapitalisation.setValue(enabled);
        PreferenceWriter.write(activity, "autocapitalisation", enabled);
        app.lorritec.keyboard.Config config = app.lorritec.keyboard.Config.Companion.globalConfigOrNull();
        // As in kinds 0 and 2, the Config copy changes only when globalConfigOrNull returns
        // non-null.
        if (config != null) config.autocapitalisation = value;
        return kotlin.Unit.INSTANCE;
      }
      case 16: {
        Boolean enabled = (Boolean) p1;
        enabled.booleanValue();
        activity.contextAwarePredictionsEnabled.setValue(enabled);
        PreferenceWriter.write(activity, "context_aware_predictions_enabled", enabled);
        return kotlin.Unit.INSTANCE;
      }
      default: {
        // Reached for 17, for any larger kind and for any negative kind.
        Boolean enabled = (Boolean) p1;
        enabled.booleanValue();
        activity.vietlishUserShortcutsEnabled.setValue(enabled);
        PreferenceWriter.write(activity, "vietlish_user_shortcuts_enabled", enabled);
        return kotlin.Unit.INSTANCE;
      }
    }
  }
}
