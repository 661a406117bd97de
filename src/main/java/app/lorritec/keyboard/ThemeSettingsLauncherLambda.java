/*
 * Column-scope composable lambda that draws the look section of the theme settings through
 * ThemeSettingsBody.lookSection. It passes the captured flag, result callback, states, context and
 * launcher along with ThemeSettingsActivity.defaultLook.
 */
package app.lorritec.keyboard;

import P.i_2;

import android.content.Context;
import android.net.Uri;

import c.j_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ThemeSettingsLauncherLambda implements Function3 {
      public final boolean enabled;
      public final Function2<String, String, kotlin.Unit> onResult;
      public final P.c0_2<Boolean> grantedState;
      public final Context context;
      public final P.c0_2<String> resultState;
      public final j_2<String, Uri> launcher;
      public final P.c0_2<String> uriState;

      public ThemeSettingsLauncherLambda(
          boolean enabled,
          Function2<? super String, ? super String, kotlin.Unit> onResult,
          P.c0_2<Boolean> grantedState,
          Context context,
          P.c0_2<String> resultState,
          j_2<String, Uri> launcher,
          P.c0_2<String> uriState) {
         super();
         this.enabled = enabled;
         // The cast only narrows the generic type; erasure means nothing is checked at run time.
         this.onResult = (Function2<String, String, kotlin.Unit>) onResult;
          this.grantedState = grantedState;
          this.context = context;
          this.resultState = resultState;
          this.launcher = launcher;
          this.uriState = uriState;
      }

      @Override
      public final Object invoke(Object scope, Object composer, Object changed) {
         C.c_2 columnScope = (C.c_2) scope;
         i_2 composerInstance = (i_2) composer;
          // When changed masked with 0x51 equals 16 and y() returns true, only e() runs: changed
          // 16 gives 16 and can take this path, changed 17 gives 17 and does not.
          if ((((Number) changed).intValue() & 0x51) == 16 && composerInstance.y()) {
             composerInstance.e();
          } else {
             ThemeSettingsActivity.LookTheme look = ThemeSettingsActivity.defaultLook;
             j_2<String, Uri> launcher = this.launcher;
             P.c0_2<String> uriState = this.uriState;
             ThemeSettingsBody.lookSection(this.enabled, this.onResult, this.grantedState, this.context, this.resultState, launcher, uriState, look, composerInstance, 6);
         }

         return kotlin.Unit.INSTANCE;
      }
  }
