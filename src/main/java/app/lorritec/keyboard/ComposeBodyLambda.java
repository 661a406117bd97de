/*
 * Serves two composable calls from one Function2, fixed by the constructor that built it. The (id,
 * SettingsResetAction, StateValuesAction) constructor sets case 0 and draws
 * SettingsScreenContent.ScreenFrame. The (PowerAtlasState, id, ApplyLayoutHandler) constructor
 * sets case 1 and draws GestureLabKt.HoleList. Both branches ignore changed and pass B0.d_2.D(1)
 * as their flags.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class ComposeBodyLambda implements Function2 {
      public final int $case;
      public final int id;
      /**
       * Type depends on $case, SettingsResetAction for 0 and PowerAtlasState for 1, and invoke
       * casts it to match.
       */
      public final Object _argument;
      public final kotlin.Function _action;

      public ComposeBodyLambda(int id, SettingsResetAction argument, StateValuesAction action, int flags) {
         super();
         this.$case = 0;
         this.id = id;
          this._argument = argument;
          this._action = action;
      }

      public ComposeBodyLambda(PowerAtlasState argument, int id, ApplyLayoutHandler action, int flags) {
         super();
         this.$case = 1;
         this._argument = argument;
          this.id = id;
          this._action = action;
      }

      @Override
      public final Object invoke(Object composer, Object changed) {
         int index = this.$case;
         i_2 composerInstance = (i_2) composer;
         // Only 0 and 1 are ever set, so default is the HoleList path.
         switch (index) {
             case 0:
                 {
                     int updatedFlags = B0.d_2.D(1);
                     SettingsScreenContent.ScreenFrame(
                         this.id,
                         (SettingsResetAction) this._argument,
                         (StateValuesAction) this._action,
                         composerInstance,
                         updatedFlags);
                     return kotlin.Unit.INSTANCE;
                 }
             default:
                 {
                     int updatedFlags = B0.d_2.D(1);
                     GestureLabKt.HoleList(
                         (PowerAtlasState) this._argument,
                         this.id,
                         (ApplyLayoutHandler) this._action,
                         composerInstance,
                         updatedFlags);
                     return kotlin.Unit.INSTANCE;
                 }
         }
      }

   }
