/*
 * Composable content slot that draws a clickable element bound to onClick, with the shared
 * subtitleContent as its inner body.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Composable content that renders a clickable element wired to {@link #onClick}. */
public final class ContentLambda2 implements Function2 {
    public final Function0<Unit> onClick;

    public ContentLambda2(Function0<Unit> onClick) {
      this.onClick = onClick;
    }

    @Override // Function2
    public final Object invoke(Object arg1, Object arg2) {
      final Composer composer = (Composer) arg1;
      // When the masked change bits equal 2 and the composer is skipping, the whole group is
      // skipped instead of being drawn again.
      if ((((Number) arg2).intValue() & 11) == 2 && composer.getSkipping()) {
        composer.skipToGroupEnd();
      } else {
        X.a_2 content = ComposableHolder.subtitleContent;
        N.k0_2.d(onClick, null, false, null, null, null, null, content, composer, 805306368, 510);
      }
      return Unit.INSTANCE;
    }
}
