package app.lorritec.keyboard;

import androidx.lifecycle.Lifecycle;

public final class LauncherStateAction implements Y3.a_2 {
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
         int restartCount = activity.restartCount;
         // A targetId from an earlier restart does nothing. The prompt shows only for the current
         // count and a state of at least STARTED.
         if (this.targetId == restartCount && activity.e.d.compareTo(Lifecycle.State.STARTED) >= 0) {
            activity.showPrompt.setValue(Boolean.TRUE);
         }
      }

      return J3.o_2.a;
   }
}
