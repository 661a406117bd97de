/*
 * Draws the AI models section inside a column. When the activity's aiModelsBusy value is false it
 * shows one string resource. Otherwise it shows a divider, a Box and a second string resource.
 * When the flags say to skip, the whole group is skipped instead.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;
import material.DividerKt;
import app.drag.Text;
import runtime.Composer;
import app.input.keyevent.SharingStartedImpl;

public final class AiModelsSectionComposable implements Function3 {
    public final SettingsActivity settingsActivity;

    public AiModelsSectionComposable(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        ColumnScope box = (ColumnScope) arg1;
        Composer composer = (Composer) arg2;
        // 81 is binary 1010001. The group is skipped only when the masked flags equal exactly 16
        // and the composer reports that it is skipping. A flags value of 17 masks to 17, so the
        // section redraws.
        if (((((Number) arg3).intValue() & 81) != 16 || !composer.isSkipping())) {
            SettingsActivity activity = this.settingsActivity;
            // The value is cast to Boolean and negated, which unboxes it, so a null state value
            // throws NullPointerException here.
            if (!(Boolean) activity.aiModelsBusy.getValue()) {
                // Each branch opens its own group key and closes it with endGroup before leaving,
                // so the start and end calls stay paired on both paths.
                composer.startGroup(1324799277);
                String idleText = ComposeHelpers.getString2(composer, 2131820641);
                Text.display(idleText, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                composer.endGroup();
            } else {
                composer.startGroup(1324891161);
                androidx.compose.ui.e_2.a_2 modifier = androidx.compose.ui.e_2.a_2.e;
                // The divider and the Box both build their modifiers from the same base modifier
                // e, with arguments 16 and 8 respectively.
                DividerKt.divider(androidx.compose.foundation.layout.f_2.l(modifier, 16), 0L, 2, 0L, 0, composer, 390, 26);
                SharingStartedImpl.Box(composer, androidx.compose.foundation.layout.f_2.o(modifier, 8));
                String blockedPolicyMessage = ComposeHelpers.getString2(composer, 2131820653);
                Text.display(blockedPolicyMessage, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                composer.endGroup();
            }
        } else {
            composer.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
