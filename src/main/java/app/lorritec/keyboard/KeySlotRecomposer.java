/*
 * Restart callback that redraws one ThemeChoiceUiKt.ThemeRow from the selection flag, title, via
 * text, theme, click callback and badge flag it captured.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class KeySlotRecomposer implements Function2 {
    public final boolean $selected;
    public final String $title;
    public final String $via;
    public final LayoutThemeChoice $theme;
    public final Function0 $onClick;
    public final boolean $showInstalledBadge;
    public final int $$changed;
    /**
     * $$default is passed to ThemeRow unchanged, while $$changed has its lowest bit set and goes
     * through B0.d_2.D first.
     */
    public final int $$default;

    public KeySlotRecomposer(boolean selected, String title, String via, LayoutThemeChoice theme, Function0 onClick, boolean showInstalledBadge, int changed, int defaults) {

        this.$selected = selected;
        this.$title = title;
        this.$via = via;
        this.$theme = theme;
        this.$onClick = onClick;
        this.$showInstalledBadge = showInstalledBadge;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changedFlags = B0.d_2.D(this.$$changed | 1);
        boolean showInstalledBadge = this.$showInstalledBadge;
        int defaults = this.$$default;
        // Arguments reach ThemeRow in constructor order, followed by the composer, the rebuilt
        // changed flags and the stored defaults value.
        ThemeChoiceUiKt.ThemeRow(this.$selected, this.$title, this.$via, this.$theme, this.$onClick, showInstalledBadge, composer, changedFlags, defaults);
        return Unit.INSTANCE;
    }
}
