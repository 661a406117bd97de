/*
 * Callback holding an activity, a Boolean c0_2 and an a0_2, all set once in the constructor. On
 * each call that the change mask does not let it skip, it builds a SettingsAction2 from them and
 * passes it to k0_2.d with SettingsComposables5.lambda12 and the composer.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.Unit;
import N.k0_2;
import P.a0_2;
import P.c0_2;
import P.i_2;
import kotlin.jvm.functions.Function2;

public final class SettingsActivityContent implements Function2 {
   public final SettingsActivity activity;
   public final c0_2<Boolean> enabledState;
   public final a0_2 callbacks;


   public SettingsActivityContent(SettingsActivity activity, c0_2<Boolean> enabledState, a0_2 callbacks) {
      this.activity = activity;
      this.enabledState = enabledState;
      this.callbacks = callbacks;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      i_2 composer = (i_2)composerArg;
      if((((Number)changedArg).intValue() & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         c0_2<Boolean> enabledState = this.enabledState;
         a0_2 callbacks = this.callbacks;
         SettingsActivity activity = this.activity;
         // A fresh SettingsAction2 is created on every call that is not skipped, with 0 as its
         // last constructor argument.
         k0_2.d(new SettingsAction2(activity, enabledState, callbacks, 0), null, false, null, null, null, null, SettingsComposables5.lambda12, composer, 805306368, 510);
      }

      return Unit.INSTANCE;
   }
}
