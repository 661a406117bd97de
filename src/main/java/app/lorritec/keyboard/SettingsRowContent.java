/*
 * Composable content lambda that draws one Text with 16 horizontal and 8 vertical padding, showing
 * a string resource formatted with the plan's newSwipePriorityCount.
 */
package app.lorritec.keyboard;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.Modifier;

import B0.StringResources_androidKt;
import kotlin.Unit;
import N.TextKt;
import P.Composer;
import kotlin.jvm.functions.Function3;
import j2.DictImportPlan;

/** Padded text row showing the plan's swipe-priority count. */
public final class SettingsRowContent implements Function3 {
    public final DictImportPlan settings;

    public SettingsRowContent(DictImportPlan settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke(final Object scope, final Object composerValue, final Object changed) {
        Composer composer = (Composer) composerValue;
        // When the changed flags under mask 81 equal 16 and the composer is skipping, the group is
        // skipped and the previously emitted text stays; otherwise the text is emitted again. The
        // scope argument is not read.
        if ((((Number) changed).intValue() & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextKt.Text(
                StringResources_androidKt.stringResource(2131822233, new Object[]{settings.newSwipePriorityCount}, composer),
                PaddingKt.padding(Modifier.Companion, 16f, 8f),
                0L,
                0L,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                48,
                0,
                131068
            );
        }
        return Unit.INSTANCE;
    }
}
