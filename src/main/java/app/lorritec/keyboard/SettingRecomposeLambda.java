/*
 * Restart callback that redraws LauncherUiKt.SuccessBadge with the enabled flag and opacity it
 * captured.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingRecomposeLambda implements Function2 {
    public final boolean $badgeEnabled;
    public final float $badgeOpacity;
    public final int $$compositeChangedFlags;

    /**
     * The constructor takes opacity, flags and then enabled, but SuccessBadge is called with
     * enabled first and opacity second; keep both orders in mind when adding arguments.
     */
    public SettingRecomposeLambda(float badgeOpacity, int compositeChangedFlags, boolean badgeEnabled) {

        this.$badgeEnabled = badgeEnabled;
        this.$badgeOpacity = badgeOpacity;
        this.$$compositeChangedFlags = compositeChangedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changedFlags = B0.d_2.D(this.$$compositeChangedFlags | 1);
        LauncherUiKt.SuccessBadge(this.$badgeEnabled, this.$badgeOpacity, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
