package app.lorritec.keyboard.theme;

import saveable.FunctionSaver;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.runtime.saveable.Saver;

import org.json.JSONObject;

/**
 * Savers that keep the theme editor's scheme, spec and edited theme across state restoration, each stored as
 * its JSON string.
 */
public final class ThemeEditorSavers {
  public static final int $stable = 8;
  public static final ThemeEditorSavers INSTANCE = new ThemeEditorSavers();
  private static final Saver<KeyboardColorScheme, String> ColorScheme;
  private static final Saver<ThemeSpec, String> Spec;
  private static final Saver<CustomTheme, String> EditedTheme;

  static {
    // Each saver stores its value as a JSON string and restores it from one.
    ColorScheme = new FunctionSaver<>(ThemeEditorSavers::saveColorScheme, ThemeEditorSavers::restoreColorScheme);
    Spec = new FunctionSaver<>(ThemeEditorSavers::saveSpec, ThemeEditorSavers::restoreSpec);
    EditedTheme = new FunctionSaver<>(ThemeEditorSavers::saveEditedTheme, ThemeEditorSavers::restoreEditedTheme);
  }

  private ThemeEditorSavers() {
  }

  /** Restores a scheme from its JSON string. */
  public static KeyboardColorScheme restoreColorScheme(String colorScheme) {
    try {
      // Malformed JSON raises JSONException, which is rethrown unchanged. Restoring then fails
      // instead of giving a default scheme.
      return KeyboardColorSchemeHelper.INSTANCE.fromJson(new JSONObject(colorScheme));
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /** Saves an edited theme as its JSON string, or null when there is none. */
  public static String saveEditedTheme(androidx.compose.runtime.saveable.SaverScope registry, CustomTheme customTheme) {
    JSONObject json;
    // A theme whose toJson returns null is also saved as null, the same as having no theme.
    return (customTheme == null || (json = customTheme.toJson()) == null) ? null : json.toString();
  }

  public static String saveColorScheme(SaverScope registry, KeyboardColorScheme colorScheme) {
    return CustomThemeManagerKt.toJson(colorScheme).toString();
  }

  /** Saves a spec as its JSON string. */
  public static String saveSpec(SaverScope listCallback, ThemeSpec themeSpec) {
    // The registry argument is not used; the result depends only on the spec.
    return ThemeSpecJson.INSTANCE.toJson(themeSpec).toString();
  }

  /** The edited theme from its saved JSON (restoreEditedTheme). */
  public static CustomTheme editedThemeFromJson(String json) {
    return restoreEditedTheme(json);
  }

  public static CustomTheme restoreEditedTheme(String colorScheme) {
    try {
      // Parse errors propagate unchanged, the same as for the scheme and the spec.
      return CustomTheme.Companion.fromJson(new JSONObject(colorScheme));
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /** Restores a spec from its JSON string. */
  public static ThemeSpec restoreSpec(String json) {
    try {
      return ThemeSpecJson.INSTANCE.fromJson(new JSONObject(json));
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public final Saver<KeyboardColorScheme, String> getColorScheme() {
    return ColorScheme;
  }

  public final Saver<CustomTheme, String> getEditedTheme() {
    return EditedTheme;
  }

  public final Saver<ThemeSpec, String> getSpec() {
    return Spec;
  }

  // Rethrows checked exceptions (such as JSONException) without declaring them.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original Throwable is thrown as it is. The
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
