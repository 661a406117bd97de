/*
 * Deferred check that sets the activity's show-prompt value to true, and only when enabled, when
 * the captured target id equals the current restart count and when the lifecycle is at least
 * STARTED.
 */
package app.lorritec.keyboard;

import androidx.lifecycle.Lifecycle;
import kotlin.jvm.functions.Function0;

public final class LauncherStateAction implements Function0 {
   public final LauncherActivity activity;
   public final boolean enabled;
   public final int targetId;

   public LauncherStateAction(boolean enabled, int targetId, LauncherActivity activity) {
      this.enabled = enabled;
      this.targetId = targetId;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      if (this.enabled) {
         LauncherActivity activity = this.activity;
         int restartCount = activity.getRestartCount();
         // A target of 3 against a restart count of 4 fails the first test, and a CREATED activity
         // fails the second, so in either case nothing is set.
         if (this.targetId == restartCount && activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            activity.getShowPrompt().setValue(Boolean.TRUE);
         }
      }

      return kotlin.Unit.INSTANCE;
   }

   /** The input-method picker is up: the prompt shows if this launch is still the current one. */
   public final void onPickerShown(android.app.Activity activity) {
      invoke();
   }
}
