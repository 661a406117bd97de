/*
 * Deferred switch row: captures the arguments of one SettingsRows.SwitchRow call and replays them
 * on invoke with the Composer from the first argument; the second is ignored.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSwitchLambda implements Function2 {
    public final SettingsActivity this$0;
    public final String $key;
    public final String $summary;
    public final boolean $checked;
    public final Function1 $onChange;
    public final String $label;
    public final boolean $enabled;
    public final int $iconRes;
    public final int $titleRes;

    /**
     * Both trailing parameters are plain int, so the compiler cannot catch titleRes and iconRes
     * passed in the wrong order.
     */
    public SettingsSwitchLambda(SettingsActivity activity, String key, String summary, boolean checked, Function1 onChange, String label, boolean enabled, int titleRes, int iconRes) {
        this.this$0 = activity;
        this.$key = key;
        this.$summary = summary;
        this.$checked = checked;
        this.$onChange = onChange;
        this.$label = label;
        this.$enabled = enabled;
        this.$titleRes = titleRes;
        this.$iconRes = iconRes;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        SettingsActivity activity = this.this$0;
        // As in SettingsSheetLambda, $titleRes has its lowest bit set before B0.d_2.D (6 becomes
        // 7), and $iconRes goes last, unchanged.
        SettingsRows.SwitchRow(activity, this.$key, this.$summary, this.$checked, this.$onChange, this.$label, this.$enabled, (Composer) p0, B0.d_2.D(this.$titleRes | 1), this.$iconRes);
        return Unit.INSTANCE;
    }
}
