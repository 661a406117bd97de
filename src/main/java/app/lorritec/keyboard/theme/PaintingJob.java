package app.lorritec.keyboard.theme;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PaintingJob {
  public static final int $stable = 0;
  public static final PaintingJob INSTANCE = new PaintingJob();

  private PaintingJob() {
  }

  /**
   * Returns the result {@code paint} already has for the key. Otherwise renders it with {@code shrunk},
   * retrying once on the key from {@code shrink} after an OutOfMemoryError, and hands a non-null result to
   * {@code cache}. Gives Stale whenever {@code isCurrent} reports false.
   */
  public final <K, R> PaintingOutcome<R> run(
      K key,
      Function0<Boolean> isCurrent,
      Function1<? super K, ? extends R> paint,
      Function2<? super K, ? super R, Unit> cache,
      Function1<? super K, ? extends R> shrunk,
      Function1<? super K, ? extends K> shrink,
      Function1<? super Throwable, Unit> onHazard) {
    // A request that is already superseded returns Stale before any lookup or rendering is done.
    if (!((Boolean) isCurrent.invoke()).booleanValue()) {
      return PaintingOutcome.Stale.INSTANCE;
    }

    R fresh = (R) paint.invoke(key);
    if (fresh != null) {
      return new PaintingOutcome.Done(fresh);
    }

    R rendered = null;
    try {
      rendered = (R) shrunk.invoke(key);
    } catch (OutOfMemoryError e) {
      onHazard.invoke(e);
      K reduced = (K) shrink.invoke(key);
      // Checked again after shrinking, so a request that went stale during the failed attempt
      // never starts a second render.
      if (!((Boolean) isCurrent.invoke()).booleanValue()) {
        return PaintingOutcome.Stale.INSTANCE;
      }

      if (reduced != null) {
        try {
          rendered = (R) shrunk.invoke(reduced);
        } catch (Throwable t) {
          onHazard.invoke(t);
        }
      }
    } catch (Throwable t) {
      onHazard.invoke(t);
    }

    if (rendered != null) {
      // Cached under the original key even when the image came from the reduced key, so the next
      // lookup for this key finds it.
      cache.invoke(key, rendered);
    }

    // Done can carry null when both attempts failed or shrink gave no key; nothing is cached then.
    return new PaintingOutcome.Done(rendered);
  }
}
