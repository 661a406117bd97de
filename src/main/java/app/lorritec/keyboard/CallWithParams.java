/*
 * Replays one call to LauncherUiKt.TipList using the nine values captured at construction. It
 * takes the Composer from its first argument and ignores the second, so the flags come only from
 * the stored mask.
 */
package app.lorritec.keyboard;

import P.Composer;

import java.util.List;

import settings.SettingsCallbackLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CallWithParams implements Function2 {
   public final boolean flag;
   public final List items;
   public final int count;
   public final Integer extra;
   public final LauncherTipFlash tipFlash;
   public final String text;
   public final boolean secondFlag;
   public final Function0 action;
   public final SettingsCallbackLambda callback;
   /**
    * This mask is the only source of the flags given to TipList; the changedArg passed to invoke
    * is never read.
    */
   public final int changed;

   public CallWithParams(boolean flag, List items, int count, Integer extra, LauncherTipFlash tipFlash, String text, boolean secondFlag, Function0 action, SettingsCallbackLambda callback, int changed) {
      this.flag = flag;
      this.items = items;
      this.count = count;
      this.extra = extra;
      this.tipFlash = tipFlash;
      this.text = text;
      this.secondFlag = secondFlag;
      this.action = action;
      this.callback = callback;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // The stored mask gets its lowest bit set before going through B0.d_2.D.
      int flags = B0.d_2.D(this.changed | 1);
      List items = this.items;
      SettingsCallbackLambda callback = this.callback;
      LauncherUiKt.TipList(this.flag, items, this.count, this.extra, this.tipFlash, this.text, this.secondFlag, this.action, callback, composer, flags);
      return kotlin.Unit.INSTANCE;
   }
}
