/*
 * Reset callback that reloads one settings section of SettingsActivity, passing true to each
 * reload, or clears the view model's selection.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class SettingsResetAction implements Function0 {
   public final SettingsActivity activity;
   public final int kind;

   public SettingsResetAction(SettingsActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      SettingsActivity activity = this.activity;

      switch (this.kind) {
         // Kind 0 reloads typing and then prediction; kinds 2 and 3 both reload appearance; any
         // kind not listed, such as 6 or -1, sets the selection to null.
         case 0:
            activity.reloadTyping(true);
            activity.reloadPrediction(true);
            break;
         case 1:
            activity.reloadGeneral(true);
            break;
         case 2:
            activity.reloadAppearance(true);
            break;
         case 3:
            activity.reloadAppearance(true);
            break;
         case 4:
            activity.reloadGestures(true);
            break;
         case 5:
            activity.reloadClipboard(true);
            break;
         default:
            activity.getViewModel().selection.setValue(null);
            break;
      }

      return kotlin.Unit.INSTANCE;
   }
}
