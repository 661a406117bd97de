/*
 * A composable hosts a ThemeKeyboardPreviewView inside Compose through ViewInterop.androidView,
 * filling the width and capping its height at the smaller of 40% of screen height and 260 dp.
 * Before drawing it works out per-parameter change bits and can skip the whole body when nothing
 * changed. createPreview makes the view, and bindPreview sets its content description and binds
 * the scheme, second string and spec. After the group ends, a restart block built from the same
 * arguments is stored on the recompose scope, and restartPreview re-enters the composable with the
 * saved flags.
 */
package app.lorritec.keyboard.theme;

import voice.VoiceDispatch;

import kotlin.Unit;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.RecomposeScope;

import settings.SettingsCallbackLambda;

import platform.CompositionLocals;

import app.compose.text.ComposeHelpers;

import units.Dp;

import viewinterop.ViewInterop;

import android.content.Context;
import android.content.res.Configuration;

import androidx.compose.ui.Modifier;

import app.lorritec.keyboard.customization.IntentEditorPairFunction;

/**
 * Compose preview of the keyboard drawn with the colour scheme and theme being edited.
 */
public final class ThemeEditorPreviewKt {
  /**
   * The preview takes at most this fraction of the screen height, and never more than this many dp.
   */
  private static final float MAX_PREVIEW_HEIGHT = 260;
  private static final float MAX_PREVIEW_HEIGHT_FRACTION = 0.4f;

  public static final void ThemeKeyboardPreview(
      KeyboardColorScheme scheme, Modifier modifier, ThemeSpec spec, Composer $composer, int $changed, int $default) {
    // Opens a restartable group with a fixed key, which endRestartGroup must close on both the
    // skip path and the render path.
    ComposerImpl composerImpl = $composer.startRestartGroup(149223581);
    int $dirty;
    // $dirty gives each parameter a three-bit slot, scheme under mask 14: 2 means same as before,
    // 4 changed, 6 static. An omitted scheme is marked 6, and a slot the caller left at 0 is
    // filled by asking the composer.
    if (($default & 1) != 0) {
      $dirty = $changed | 6;
    } else if (($changed & 14) == 0) {
      $dirty = $changed | (composerImpl.changed(scheme) ? 4 : 2);
    } else {
      $dirty = $changed;
    }

    int modifierDefault = $default & 2;
    Modifier modifier2;
    if (modifierDefault != 0) {
      // Modifier's slot sits three bits higher under mask 112, so 48 is static, 32 changed and 16
      // same.
      $dirty |= 48;
      modifier2 = modifier;
    } else if (($changed & 112) == 0) {
      modifier2 = modifier;
      $dirty |= composerImpl.changed(modifier) ? 32 : 16;
    } else {
      modifier2 = modifier;
    }

    int specDefault = $default & 4;
    ThemeSpec spec2;
    // Skipping is tried only when spec was omitted, and then its slot is forced to same (128).
    // Example: scheme same (2) plus modifier same (16) plus 128 gives 146, and 146 & 731 = 146, so
    // the body is skipped if the composer allows it.
    if (specDefault == 4 && ((specDefault != 0 ? $dirty | 128 : $dirty) & 731) == 146 && composerImpl.isSkipping()) {
      composerImpl.skipToGroupEnd();
      spec2 = spec;
    } else {
      // Defaults are resolved only on the render path: an omitted modifier becomes
      // Modifier.Companion and an omitted spec becomes null.
      if (modifierDefault != 0) {
        modifier2 = Modifier.Companion;
      }

      if (specDefault != 0) {
        spec2 = null;
      } else {
        spec2 = spec;
      }

      // Both localized strings go into the update callback along with scheme and spec.
      String x = ComposeHelpers.getString2(composerImpl, 2131823377);
      String x2 = ComposeHelpers.getString2(composerImpl, 2131823451);
      // Example: an 800 dp tall screen gives 320 dp, which the cap below cuts to 260, while a 500
      // dp screen gives 200 dp, which stays.
      float fractionHeight = ((Configuration) composerImpl.consume(CompositionLocals.LOCAL_CONFIGURATION)).screenHeightDp * 0.4f;
      Dp h2 = new Dp(fractionHeight);
      Dp limit = new Dp(MAX_PREVIEW_HEIGHT);
      // The limit wins only when 40% of the height exceeds 260 dp, which is for screens taller
      // than 650 dp.
      Dp maxHeight = h2.compareTo(limit) > 0 ? limit : h2;

      // The capped height reaches the layout only through maxHeight.value passed here, with
      // modifier2 first wrapped by f_2.d at 1.0f.
      Modifier sizedModifier =
          androidx.compose.foundation.layout.f_2.h(
              androidx.compose.foundation.layout.f_2.d(modifier2, 1.0f),
              0.0f,
              maxHeight.value,
              1);

      // The literals 6 and 0 are the change and default flags passed on to androidView.
      ViewInterop.androidView(
          new VoiceDispatch(16),
          sizedModifier,
          new SettingsCallbackLambda(x, scheme, x2, spec2, 2),
          composerImpl,
          6,
          0);
    }

    // endRestartGroup may return null, and a restart block is stored only when a scope comes back.
    RecomposeScope scope = composerImpl.endRestartGroup();
    if (scope != null) {
      // Keeps the caller's original $changed and $default, so a restart applies the same defaults
      // again.
      scope.block =
          new IntentEditorPairFunction(
              scheme, modifier2, spec2, $changed, $default, 1);
    }
  }

  public static ThemeKeyboardPreviewView createPreview(Context context) {
    return new ThemeKeyboardPreviewView(context);
  }

  /**
   * Sets the view's content description from x, then binds scheme, x2 and spec, and returns Unit
   * to fit a Kotlin function type.
   */
  public static Unit bindPreview(
      String x, KeyboardColorScheme scheme, String x2, ThemeSpec spec, ThemeKeyboardPreviewView themePreview) {
    themePreview.setContentDescription(x);
    themePreview.bind(scheme, x2, spec);
    return Unit.INSTANCE;
  }

  public static Unit restartPreview(
      KeyboardColorScheme scheme, Modifier modifier, ThemeSpec spec, int changed, int defaults, Composer composer, int recomposeChanged) {
    // Sets bit 0 of the saved changed flags and passes them through ComposeHelpers.spreadBits
    // before recomposing with the same arguments.
    ThemeKeyboardPreview(scheme, modifier, spec, composer, ComposeHelpers.spreadBits(changed | 1), defaults);
    return Unit.INSTANCE;
  }
}
