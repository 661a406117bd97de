/*
 * Opens group u(-2069732171) on the composer and calls SettingsRows.SectionCard with the key
 * "info" and the tag "section_info". Its expanded flag is read from the activity's section states,
 * and its toggle handler is SettingsChangeHandler3 of kind 19. The body lambda draws the version
 * info card, then an N.k0_2.a control running SettingsMenuAction kind 5 under the
 * "reset_all_settings" selectable modifier. When U() returns non-null, its d field is set to a
 * SettingsInputLambda of kind 2 over the same activity and changed value.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import icons.IconRegistry;
import app.lorritec.settings.SettingsInfoCards;
import app.lorritec.settings.SettingsMenuAction;
import app.lorritec.settings.SettingsRows;
import kotlin.jvm.functions.Function3;

public final class SettingsInfoSection {

  /**
   * changed is read only when building the SettingsInputLambda at the end.
   */
  public static final void showInfoSection(SettingsActivity activity, P.i_2 composer, int changed) {
    P.j_2 impl = composer.u(-2069732171);
    SettingsActivity screenActivity = activity;
    SettingsRows.SectionCard(
        screenActivity,
        B0.d_2.B(impl, 2131823044),
        (l0.d_2) IconRegistry.infoIcon.getValue(),
        "info",
        (Boolean) screenActivity.getSectionStates().infoExpanded.getValue(),
        new SettingsChangeHandler3(screenActivity, 19),
        "section_info",
        null,
        0.0f,
        X.c_2.b(
            impl,
            -438490126,
            new Function3() {
              @Override
              public final Object invoke(Object p1, Object p2, Object p3) {
                int number = ((Number) p3).intValue();
                B.q_2 AnimatedVisibility = (B.q_2) p1;
                P.i_2 composer2 = (P.i_2) p2;
                if ((number & 81) == 16 && composer2.y()) {
                  composer2.e();
                } else {
                  SettingsActivity cardActivity = activity;
                  SettingsInfoCards.versionInfoCard(cardActivity, composer2, 8);
                  SettingsMenuAction settingsMenuAction = new SettingsMenuAction(cardActivity, 5);
                  androidx.compose.ui.e_2 modifier = androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0f).k(SettingsRows.selectableModifier(cardActivity, "reset_all_settings", composer2));
                  B.q0_2 shape = N.Z_2.a;
                  P.c1_2 compositionLocal = N.V0_2.a_4;
                  N.k0_2.a(
                      settingsMenuAction,
                      modifier,
                      false,
                      null,
                      N.Z_2.a(((N.U0_2) composer2.n(compositionLocal)).r, ((N.U0_2) composer2.n(compositionLocal)).s, composer2),
                      null,
                      null,
                      null,
                      null,
                      DialogComposables2.dialogContent,
                      composer2,
                      805306368,
                      492);
                }
                return kotlin.Unit.INSTANCE;
              }
            }),
        impl,
        806882312,
        192);
    P.s0_2 recomposeScope = impl.U();
    if (recomposeScope != null) {
      recomposeScope.d = new SettingsInputLambda(screenActivity, changed, 2);
    }
  }
}
