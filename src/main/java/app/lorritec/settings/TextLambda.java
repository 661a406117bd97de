/*
 * Defers an icon badge as a Function2 of a Composer and a number. invoke passes the stored icon,
 * layout modifier, size and label to SettingsRows.IconBadge, with flags and bit 0 spread into the
 * changed mask and flags2 passed last.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.compose.text.ComposeHelpers;
import app.style.IconVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
    public final IconVector modifier;
    public final Modifier layout;
    public final float width;
    public final float height;
    public final String label;
    public final int flags;
    public final int flags2;

    public TextLambda(IconVector modifier, Modifier layout, float width, float height, String label, int flags, int flags2) {
        this.modifier = modifier;
        this.layout = layout;
        this.width = width;
        this.height = height;
        this.label = label;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The getClass call below has no effect except making a null second argument throw.
        Composer composer = (Composer) p1;
        ((Number) p2).getClass();
        int changed = ComposeHelpers.spreadBits(this.flags | 1);
        String label = this.label;
        int flags2 = this.flags2;
        SettingsRows.IconBadge(this.modifier, this.layout, this.width, this.height, label, composer, changed, flags2);
        return Unit.INSTANCE;
    }
}
