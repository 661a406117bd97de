package app.lorritec.keyboard.theme;

import android.graphics.Typeface;
import android.os.Build;

import app.lorritec.keyboard.TypefaceUtils;

import java.util.HashMap;

/**
 * Sans-serif typefaces by weight, built once and cached.
 */
public final class LookTypeface {
  private LookTypeface() {}

  public static final LookTypeface INSTANCE = new LookTypeface();

  private static final int REGULAR = 400;
  private static final HashMap<Integer, Typeface> cache = new HashMap<>();

  /**
   * The platform [Typeface] for [weight] on the default sans-serif family, built once and
   * reused. Below API 28, weights of 600 and up map to the default bold face, others to the
   * default face. Null weight or [REGULAR]: null, and the Paint keeps its stock regular.
   */
  public final Typeface forWeight(Integer weight) {
    // A null weight or 400 returns null before the lock, so the regular weight never enters the
    // cache.
    if (weight != null && weight != REGULAR) {
      // Locked because the HashMap is not thread-safe and forWeight may be called from several
      // threads.
      synchronized (cache) {
        Typeface hit = cache.get(weight);
        if (hit == null) {
          if (Build.VERSION.SDK_INT >= 28) {
            hit = TypefaceUtils.withWeight(Typeface.SANS_SERIF, weight);
          } else {
            // Below API 28, many weights share the same two faces, but each weight still gets its
            // own cache entry.
            hit = (weight >= 600) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
          }
          cache.put(weight, hit);
        }
        return hit;
      }
    }
    return null;
  }
}
