/*
 * When invoked, builds a SettingsActionLambda of kind 1 over the view model, backup action,
 * pending import and query state. It passes that action to N.k0_2.d with
 * ToolbarComposables.iconContentFirst, enabled only while the query string is non-empty. If the
 * flags masked with 11 equal 2 and y() is true, only e() runs.
 */
package settings;

import app.lorritec.keyboard.PendingPassphraseImport;
import app.lorritec.keyboard.SettingsViewModel;
import app.lorritec.settings.SettingsActionLambda;
import kotlin.jvm.functions.Function2;

public final class ToolbarLambda implements Function2 {
  public final P.c0_2<String> state;
  public final SettingsViewModel context;
  public final BackupRestoreAction settingsState;
  public final PendingPassphraseImport scope;

  public ToolbarLambda(
      P.c0_2 state,
      SettingsViewModel context,
      BackupRestoreAction settingsState,
      PendingPassphraseImport scope) {
    this.state = state;
    this.context = context;
    this.settingsState = settingsState;
    this.scope = scope;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    P.i_2 composer = (P.i_2) p1;
    int changed = ((Number) p2).intValue();
    if ((changed & 11) == 2 && composer.y()) {
      composer.e();
    } else {
      P.b1_2 query = this.state;
      java.lang.String value = (java.lang.String) query.getValue();
      boolean enabled = value.length() > 0;
      BackupRestoreAction settingsState = this.settingsState;
      PendingPassphraseImport scope = this.scope;
      SettingsViewModel context = this.context;
      // The action is created anew on every pass that is not skipped. ConditionalButtonLambda, by
      // contrast, reuses its action through the composer's g() and w().
      SettingsActionLambda action = new SettingsActionLambda(context, settingsState, scope, query, 1);
      N.k0_2.d(action, null, enabled, null, null, null, null, ToolbarComposables.iconContentFirst, composer, 805306368, 506);
    }
    return kotlin.Unit.INSTANCE;
  }
}
