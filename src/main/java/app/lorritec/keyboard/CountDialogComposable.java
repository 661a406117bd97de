/*
 * Composable body for the settings-import conflict dialog. It reads how many settings can be
 * imported, resolves the summary, override, skip and importable strings for that count, and reads
 * the current choice from the state holder. It then hands these, with a remembered setter that
 * writes back into the same holder, to DiffDialogComponents.ConflictChoices.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import j2.ImportPlan;
import j2.SettingsSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class CountDialogComposable implements Function3 {
    public final ImportPlan settings;
    public final P.c0_2<SettingsSnapshot> valueState;

    public CountDialogComposable(ImportPlan settings, P.c0_2<SettingsSnapshot> valueState) {
        this.settings = settings;
        this.valueState = valueState;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        C.c_2 scope = (C.c_2) scopeArg;
        Composer composer = (Composer) composerArg;
        // Standard Compose skip check: when the masked change flags equal 16 and the composer
        // allows skipping, nothing is re-emitted and the previous output stands.
        if ((((Number) changedArg).intValue() & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The one count serves both as the plural selector and as the format argument, so for
            // example 3 picks the "other" plural form and prints 3.
            int i = this.settings.getImportableCount();
            String summary = B0.d_2.t(R.plurals.settings_import_summary, i, new Object[]{Integer.valueOf(i)}, composer);
            String override = B0.d_2.B(composer, R.string.settings_conflict_override);
            String skip = B0.d_2.B(composer, R.string.settings_conflict_skip);
            String importable = B0.d_2.t(R.plurals.settings_importable, i, new Object[]{Integer.valueOf(i)}, composer);
            P.c0_2<SettingsSnapshot> valueState = this.valueState;
            SettingsSnapshot value = valueState.getValue();
            // Remembers the setter so it is only recreated when the state holder changes.
            composer.startReplaceableGroup(-1206830564);
            boolean changed = composer.changed(valueState);
            Object setter = composer.rememberedValue();
            // A new setter is built on the first composition, when nothing is remembered yet, and
            // whenever a different state holder is passed in. Otherwise the same setter instance
            // is reused across recompositions.
            if (changed || setter == Composer.Companion.getEmpty()) {
                setter = new StateSetter4(valueState, 0);
                composer.updateRememberedValue(setter);
            }
            composer.endReplaceableGroup();
            DiffDialogComponents.ConflictChoices(summary, override, skip, importable, value, (Function1) setter, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
