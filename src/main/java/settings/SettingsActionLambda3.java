/*
 * Renders one of four settings sections for activity, chosen by kind: 0 is accessibility, 1 is
 * backup, 2 is privacySection, and any other value is PrivacySettingsContent. Every branch passes
 * B0.d_2.D(9) as the final int.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function2;

public final class SettingsActionLambda3 implements Function2 {
  public final int kind;
  public final SettingsActivity activity;

  /**
   * The middle int is not stored. Only kind decides which section is drawn.
   */
  public SettingsActionLambda3(SettingsActivity activity, int unused, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    P.i_2 composer = (P.i_2) p1;
    int changed = ((Integer) p2).intValue();
    switch (kind) {
      case 0: {
        int l = B0.d_2.D(9);
        // Only this branch casts the composer to runtime.Composer, so it needs the P.i_2 instance
        // to be one as well.
        AccessibilitySectionKt.renderAccessibilitySection(activity, (runtime.Composer) composer, l);
        return kotlin.Unit.INSTANCE;
      }
      case 1: {
        int l = B0.d_2.D(9);
        BackupRestoreSectionKt.BackupSection(activity, composer, l);
        return kotlin.Unit.INSTANCE;
      }
      case 2: {
        int l = B0.d_2.D(9);
        SettingsSections.privacySection(activity, composer, l);
        return kotlin.Unit.INSTANCE;
      }
      default: {
        int l = B0.d_2.D(9);
        PrivacySettingsScreen.PrivacySettingsContent(activity, composer, l);
        return kotlin.Unit.INSTANCE;
      }
    }
  }
}
