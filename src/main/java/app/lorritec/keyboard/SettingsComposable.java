/*
 * Carries one setting's title and content and, when invoked with a composer, renders them through
 * the activity's renderSetting, returning Unit.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsComposable implements Function2 {

    public final CtcSettingsActivity activity;
    public final String title;
    public final X.a_2 content;
    public final int changed;

    public SettingsComposable(CtcSettingsActivity activity, String title, X.a_2 content, int changed) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        Composer composer = (Composer) p1;
        // The captured changed bits with the lowest bit set go through B0.d_2.D and are passed on
        // with the composer.
        int $dirty = B0.d_2.D(changed | 1);
        int index = CtcSettingsActivity.ITEM_INDEX;
        activity.renderSetting(title, content, composer, $dirty);
        return Unit.INSTANCE;
    }
}
