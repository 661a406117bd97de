package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores the alpha override for {@link #geometry}: removed (null) when the argument is true,
 * otherwise set to {@link #alpha}.
 */
public final class AlphaMapAction implements Function1 {
    public final Z.t_2 overrides;
    public final KeyGeometry geometry;
    public final float alpha;

    public AlphaMapAction(Z.t_2 overrides, KeyGeometry geometry, float alpha) {
      this.overrides = overrides;
      this.geometry = geometry;
      this.alpha = alpha;
    }

    @Override // Function1
    public final Object invoke(Object arg) {
      // arg must be a non-null Boolean; anything else throws before the map is touched.
      boolean cleared = ((Boolean) arg).booleanValue();
      // true maps this geometry to null; false stores the captured alpha, boxed.
      overrides.put(geometry, cleared ? null : Float.valueOf(alpha));
      return Unit.INSTANCE;
    }
}
