/*
 * Lets a navigation row be called as a Function2 of a Composer and a number. The stored icon,
 * texts, click callback, layout modifier and flags go to SettingsRows.NavRow together with a fixed
 * changed value.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.compose.text.ComposeHelpers;
import app.style.IconVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class KeyboardPanelLambda implements Function2 {
    public final IconVector modifier;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final Function0 onClick;
    public final Modifier layoutModifier;
    public final int flags;

    public KeyboardPanelLambda(IconVector modifier, String title, String subtitle, String hint, Function0 onClick, Modifier layoutModifier, int extra, int flags) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.onClick = onClick;
        this.layoutModifier = layoutModifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).getClass();
        // A null second argument makes the getClass call above throw. Otherwise its value is not
        // used, and NavRow always gets the same changed mask.
        int changed = ComposeHelpers.spreadBits(3073);
        String hint = this.hint;
        Function0 onClick = this.onClick;
        Modifier layoutModifier = this.layoutModifier;
        // The stored flags go in as NavRow's last argument, kept apart from the changed mask.
        int flags = this.flags;
        SettingsRows.NavRow(this.modifier, this.title, this.subtitle, hint, onClick, layoutModifier, composer, changed, flags);
        return Unit.INSTANCE;
    }
}
