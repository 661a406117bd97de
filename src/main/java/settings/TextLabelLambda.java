/*
 * Draws its stored text through I5.b with every other option left at zero, null or false. The
 * exception is when the change flags masked with 11 equal 2 and y() is true, in which case only
 * e() runs.
 */
package settings;

import N.I5;
import kotlin.jvm.functions.Function2;

public final class TextLabelLambda implements Function2 {
  public final java.lang.String text;

  public TextLabelLambda(java.lang.String text) {
    this.text = text;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    P.i_2 composer = (P.i_2) p1;
    int changed = ((Number) p2).intValue();
    if ((changed & 11) == 2 && composer.y()) {
      composer.e();
      return kotlin.Unit.INSTANCE;
    }
    I5.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
    return kotlin.Unit.INSTANCE;
  }
}
