/*
 * Supplies a value built from the held Context when invoked: kind 0 yields
 * SwipeTraceLogger.createStore(context), and any other kind yields
 * DirectBootAwarePreferences.get_shared_preferences(context). Each invoke call makes the call
 * again; nothing is cached.
 */
package app.lorritec.keyboard.ml;

import android.content.Context;

import app.lorritec.keyboard.DirectBootAwarePreferences;
import kotlin.jvm.functions.Function0;

/** Produces a context-backed value; {@code kind} selects which one. */
public final class ContextValueProvider implements Function0 {
  public final int kind;

  public final Context context;

  public ContextValueProvider(Context context, int i) {
    this.kind = i;
    this.context = context;
  }

  @Override
  public final java.lang.Object invoke() {
    // Only 0 is matched, so every other kind, negative ones included, falls to the preferences
    // branch.
    switch (this.kind) {
      case 0:
        return SwipeTraceLogger.createStore(this.context);
      default:
        return DirectBootAwarePreferences.get_shared_preferences(this.context);
    }
  }
}
