/*
 * Serves three composable call sites from one Function2, picked by index. 0 draws
 * CtcSettingsActivity.settingsScreen, 1 draws OpenSourceLicensesActivity.licensesScreen, and any
 * other value recomposes one command palette row. The first two pass B0.d_2.D of the stored flags
 * with bit 1 set and ignore changed; the last passes flags and changed straight through.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.customization.CommandPaletteDialogKt;
import app.lorritec.keyboard.customization.CommandRegistry;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class SettingsContentLambda implements Function2 {
   public final int $case;
   public final Object first;
   public final Object second;
   public final int third;

   /**
    * Order matters: the stored flags come first and the index second.
    */
   public SettingsContentLambda(int third, int index, Object first, Object second) {
      super();
      this.$case = index;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Object target = this.first;
      int flags = this.third;
      Object argument = this.second;
      int index = this.$case;
      i_2 composerInstance = (i_2) composer;
      Integer changedFlags = (Integer) changed;
      switch (index) {
         case 0:
            {
               // Bit 1 is forced on, so flags 4 becomes 5 before D is applied.
               int updatedFlags = B0.d_2.D(flags | 1);
               ((CtcSettingsActivity) target).settingsScreen((B.p0_2) argument, composerInstance, updatedFlags);
               return kotlin.Unit.INSTANCE;
            }
         case 1:
            {
               int updatedFlags = B0.d_2.D(flags | 1);
               ((OpenSourceLicensesActivity) target).licensesScreen((B.p0_2) argument, composerInstance, updatedFlags);
               return kotlin.Unit.INSTANCE;
            }
         default:
            {
               // changed is unboxed here, so a null throws NullPointerException; this branch
               // returns whatever recomposeCommandRow returns rather than Unit.
               int changedValue = changedFlags;
               Function0 onSelect = (Function0) argument;
               return CommandPaletteDialogKt.recomposeCommandRow(
                     (CommandRegistry.Command) target, onSelect, flags, composerInstance, changedValue);
            }
      }
   }
}
