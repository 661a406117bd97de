/*
 * Holds the arguments of one SettingsSections.settingsSwitch call and replays them each time it is
 * invoked with a composer. It passes B0.d_2.D(9) in place of the incoming change flags and passes
 * flags last.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class SettingsRowLambda implements Function2 {
  public final SettingsActivity activity;
  public final java.lang.String title;
  public final java.lang.String subtitle;
  public final boolean enabled;
  public final Function1 onClick;
  public final boolean visible;
  public final int flags;

  /**
   * The seventh int is not stored. title, subtitle, enabled, onClick and visible reach
   * settingsSwitch in the order given here.
   */
  public SettingsRowLambda(
      SettingsActivity activity,
      java.lang.String title,
      java.lang.String subtitle,
      boolean enabled,
      Function1 onClick,
      boolean visible,
      int unused,
      int flags) {
    this.activity = activity;
    this.title = title;
    this.subtitle = subtitle;
    this.enabled = enabled;
    this.onClick = onClick;
    this.visible = visible;
    this.flags = flags;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    P.i_2 composer = (P.i_2) p1;
    int changed = ((Integer) p2).intValue();
    int l = B0.d_2.D(9);
    SettingsSections.settingsSwitch(
        activity, title, subtitle, enabled, onClick, visible, composer, l, flags);
    return kotlin.Unit.INSTANCE;
  }
}
