package app.lorritec.keyboard.theme;

import kotlin.math.MathKt;

import B0.d_2;

import kotlin.ranges.RangesKt;

import b4.c_2;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Star placement: returns the star positions for one key's pixel size and starfield settings.
 * The random source is seeded from the settings and the size, so the same stars come back
 * every time and a test can assert them.
 */
public final class LookStars {
  private LookStars() {}

  public static final LookStars INSTANCE = new LookStars();

  /** Upper bound on the number of stars placed. */
  public static final int MAX_STARS = 400;

  /**
   * Places stars over a [widthPx] × [heightPx] area, [density] being pixels per dp. Empty when
   * any of them is not positive.
   */
  public final List<Star> place(LookStarfield settings, int widthPx, int heightPx, float density) {
    if (widthPx > 0 && heightPx > 0 && !(density <= 0f)) {
      float w = widthPx;
      float h = heightPx;
      // The count scales with area in 100 dp squares. At density 2, a 600 × 400 px key is 3 × 2 =
      // 6 squares, so 2 per square gives 12. MAX_STARS caps the count.
      int count =
          RangesKt.coerceIn(
              MathKt.roundToInt(settings.getPerSquare100Dp() * (h / density / 100f * (w / density / 100f))),
              0,
              MAX_STARS);
      // Width is shifted 20 bits before mixing with height, so keys of different sizes get
      // different fields. The same settings and size always get the same stars.
      c_2 random = d_2.d(settings.getSeed() ^ ((long) widthPx << 20) ^ heightPx);

      int lo = RangesKt.coerceIn(settings.getMinAlpha(), 0, 255);
      // hi is held at or above lo, so the alpha range is never negative.
      int hi = RangesKt.coerceIn(settings.getMaxAlpha(), lo, 255);
      boolean mono = settings.getTints().isEmpty();
      boolean leaf = settings.getShape() == ParticleShape.LEAF;

      int min_alpha = lo;
      int max_alpha = hi;

      ArrayList<Star> out = new ArrayList<>(count);
      for (int star = 0; star < count; star++) {
        // Random draws come in a fixed order: size, x, y, alpha, then tint and rotation only when
        // used. Adding a draw shifts every later star.
        float u1 = random.c();
        float x = random.c() * w;
        float y = random.c() * h;
        // Squaring u1 skews sizes toward the minimum: u1 = 0.5 lands a quarter of the way from min
        // to max.
        float size = settings.getMinRadiusDp() + (settings.getMaxRadiusDp() - settings.getMinRadiusDp()) * u1 * u1;
        float radiusPx = size * density;

        float alpha = (float) (min_alpha + MathKt.roundToInt(random.c() * (max_alpha - min_alpha)));
        // With glintEvery N, stars 0, N, 2N and so on twinkle; zero or less turns twinkling off.
        boolean twinkle = settings.getGlintEvery() > 0 && star % settings.getGlintEvery() == 0;

        // Masking with 16777215 keeps the low 24 colour bits and drops the tint's alpha byte.
        // Without tints, the colour is 0.
        int c = mono ? 0 : (settings.getTints().get(random.f(settings.getTints().size())) & 16777215);

        float rot = leaf ? (random.c() * 180f) : 0f;

        out.add(new Star(x, y, radiusPx, (int) alpha, twinkle, c, rot));
      }
      return out;
    }
    return CollectionsKt.emptyList();
  }
}
