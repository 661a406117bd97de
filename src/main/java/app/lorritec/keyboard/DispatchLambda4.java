/*
 * One Function1 class stands in for four callbacks: forwarding a settings toggle, resolving a
 * config string, setting a layer's alpha from a transition, and checking whether a word is
 * disabled.
 */
package app.lorritec.keyboard;

import android.content.res.Resources;

import colorspace.A_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument callback shared by several call sites; {@link #kind} selects which one
 * runs and how {@link #first} and {@link #second} are interpreted.
 */
public final class DispatchLambda4 implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchLambda4(Object first, int kind, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
    }

    @Override // Function1
    public final Object invoke(Object arg) {
      boolean disabled;
      int kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
        case 0:
        // Kind 0: first is the toggle handler and second the setting key, and the boolean argument
        // is passed through unchanged.
        String key = (String) second;
        ((Boolean) arg).getClass();
        ((SettingToggleHandler) first).invoke(key, (Boolean) arg);
        return Unit.INSTANCE;
        case 1:
        return Config.resolve((Config) first, (Resources) second, (String) arg);
        case 2:
        A_2 layer = (A_2) arg;
        boolean ready = ((StateHolder) first).isReady();
        x.h0_2.d_2 transition = (x.h0_2.d_2) second;
        float alpha;
        // Kind 2: a ready state uses the transition value as the alpha, otherwise its complement,
        // so 0.25 becomes 0.75.
        if (ready) {
          alpha = ((Number) transition.l.getValue()).floatValue();
        } else {
          alpha = 1.0f - ((Number) transition.l.getValue()).floatValue();
        }
        layer.d(alpha);
        return Unit.INSTANCE;
        default:
        // Any other kind: the active session answers; otherwise the optional predictor does, and a
        // null predictor means the word is not disabled.
        String word = (String) arg;
        InputSession session = (InputSession) first;
        if (session.isActive()) {
          disabled = session.isWordDisabled(word);
        } else {
          WordPredictor2 predictor = (WordPredictor2) second;
          disabled = predictor != null ? predictor.isWordDisabled(word) : false;
        }
        return Boolean.valueOf(disabled);
        }
    }
}
