/*
 * Captures a SectionItem call's title, icon, description and two callbacks so that Compose can run
 * it again on recomposition; the constructor's changed value is not stored.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart lambda that re-invokes {@link ThemeEditorSections#SectionItem} with its captured arguments. */
public final class TextFieldLambda implements Function2 {
    public final String title;
    public final Integer iconRes;
    public final Integer descriptionRes;
    public final Function0 onPrimary;
    public final Function0 onSecondary;

    public TextFieldLambda(String title, Integer iconRes, Integer descriptionRes, Function0 onPrimary, Function0 onSecondary, int changed) {
      this.title = title;
      this.iconRes = iconRes;
      this.descriptionRes = descriptionRes;
      this.onPrimary = onPrimary;
      this.onSecondary = onSecondary;
    }

    @Override // Function2
    public final Object invoke(Object arg1, Object arg2) {
      final Composer composer = (Composer) arg1;
      ((Number) arg2).intValue();
      // Flags are derived from the constant 1 through B0.d_2.D, and the composer's int argument is
      // ignored, so every re-run uses the same flags.
      ThemeEditorSections.SectionItem(title, iconRes, descriptionRes, onPrimary, onSecondary, composer, B0.d_2.D(1));
      return Unit.INSTANCE;
    }
}
