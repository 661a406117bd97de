/*
 * Wraps an ActionCallback as a two-argument Compose lambda that receives the Composer and an int
 * of changed flags, and returns Unit.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content that shows a button for the given action, skipping when nothing changed.
 */
public final class ComposableContent implements Function2 {
    public final ActionCallback content;

    public ComposableContent(ActionCallback actionCallback) {
        this.content = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Content is skipped only when the flags masked with 11 equal 2 and the composer allows
        // skipping: flags 2 may skip, but flags 3 always render.
        if ((((Number) obj2).intValue() & 11) != 2 || !composer.getSkipping()) {
            N.k0_2.d(this.content, null, false, null, null, null, null, FaqComposables.emptyText, composer, 805306368, 510);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
