/*
 * Wraps a card-surface composable as a Function2 of a Composer and a number. invoke passes the
 * stored modifier and content on, with the stored flags, bit 0 set, spread into the changed value.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.compose.text.ComposeHelpers;

import composable.ComposableFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final Modifier modifier;
    public final ComposableFunction state;
    public final int flags;

    public ComposeContentLambda(Modifier modifier, ComposableFunction state, int flags) {
        this.modifier = modifier;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).getClass();
        int changed = ComposeHelpers.spreadBits(this.flags | 1);
        ComposableFunction content = this.state;
        SettingsScreenKt.surfaceCard(this.modifier, content, composer, changed);
        return Unit.INSTANCE;
    }
}
