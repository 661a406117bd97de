/*
 * Holds every argument of a settings section card, so the card can be called later as a Function2
 * of a Composer and a number. invoke forwards the stored values to SettingsRows.SectionCard in
 * constructor order. flags, with bit 0 set, is spread into the changed mask, and flags2 is passed
 * as the final argument.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.SettingsActivity;
import app.style.IconVector;

import composable.ComposableFunction;

import foundation.ContentPadding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ParamsLambda implements Function2 {
    public final SettingsActivity activity;
    public final String name;
    public final IconVector modifier;
    public final String title;
    /**
     * checked is final and captured at construction. For the card to show a new state, a new
     * instance with the new value is needed; the card reports changes through onChange.
     */
    public final boolean checked;
    public final Function1 onChange;
    public final String summary;
    public final ContentPadding theme;
    public final float weight;
    public final ComposableFunction state;
    public final int flags;
    public final int flags2;

    public ParamsLambda(SettingsActivity settingsActivity, String name, IconVector icon, String title, boolean checked, Function1 function1, String summary, ContentPadding padding, float weight, ComposableFunction state, int flags, int flags2) {
        this.activity = settingsActivity;
        this.name = name;
        this.modifier = icon;
        this.title = title;
        this.checked = checked;
        this.onChange = function1;
        this.summary = summary;
        this.theme = padding;
        this.weight = weight;
        this.state = state;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).getClass();
        // OR-ing in 1 sets bit 0 before spreading, so flags 6 and 7 both become 7.
        int changed = ComposeHelpers.spreadBits(this.flags | 1);
        String title = this.title;
        Function1 onChange = this.onChange;
        String summary = this.summary;
        ComposableFunction content = this.state;
        int flags2 = this.flags2;
        SettingsRows.SectionCard(this.activity, this.name, this.modifier, title, this.checked, onChange, summary, this.theme, this.weight, content, composer, changed, flags2);
        return Unit.INSTANCE;
    }
}
