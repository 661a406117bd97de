/*
 * Effect callback that, on each call, builds a fresh preference-change listener and a resume
 * observer over the same context, preferences and two flows, registers them, and returns a
 * LayoutsDisposable given the preferences, both objects and the lifecycle.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import kotlin.jvm.functions.Function1;

public final class PreferenceObserverEffect implements Function1 {
   public final Context context;
   public final SharedPreferences prefs;
   public final P.c0_2 flowA;
   public final P.c0_2 flowB;
   public final Lifecycle lifecycle;

   public PreferenceObserverEffect(SharedPreferences prefs, Lifecycle lifecycle, Context context, P.c0_2 flowA, P.c0_2 flowB) {
      this.prefs = prefs;
      this.lifecycle = lifecycle;
      this.context = context;
      this.flowA = flowA;
      this.flowB = flowB;
   }

   @Override
   public final Object invoke(Object p1) {
      Context context = this.context;
      SharedPreferences prefs = this.prefs;
      P.c0_2 flowA = this.flowA;
      P.c0_2 flowB = this.flowB;
      PreferencesChangeListener changeListener = new PreferencesChangeListener(flowA, flowB, context, prefs);
      ThemeResumeObserver resumeObserver = new ThemeResumeObserver(flowA, flowB, context, prefs);
      prefs.registerOnSharedPreferenceChangeListener(changeListener);
      Lifecycle lifecycle = this.lifecycle;
      // With a null lifecycle only the preference listener is registered, yet the null lifecycle
      // and the unregistered observer are still passed to LayoutsDisposable.
      if (lifecycle != null) {
         lifecycle.addObserver(resumeObserver);
      }

      return new LayoutsDisposable(prefs, changeListener, lifecycle, resumeObserver);
   }
}
