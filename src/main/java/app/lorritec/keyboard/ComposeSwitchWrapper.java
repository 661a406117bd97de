/*
 * Replays one of two ActionSheetKt scaffolds, chosen by kind, with the stored target, content and
 * callback. Kind 0 calls DiffScaffold and any other kind calls RestoreScaffold. The three fields
 * are declared loosely, so whoever builds the wrapper must pass objects that match the casts of
 * the branch kind picks; a mismatch throws ClassCastException only when invoke runs.
 */
package app.lorritec.keyboard;

import P.i_2;

import j2.DictImportPlan;
import dict.DictRestorePlan;
import popover.subkeyassign.ComposedCallbackAction;
import kotlin.Function;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ComposeSwitchWrapper implements Function2 {
    public final Object target;
    public final Function0 content;
    public final Function callback;

    /**
     * Selects the branch: 0 means the import-plan scaffold, every other value the restore
     * scaffold.
     */
    public final int kind;

    public ComposeSwitchWrapper(Object target, Function0 content, Function callback, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        i_2 composer2 = (i_2) composer;
        ((Integer) changed).getClass();

        // Both branches pass B0.d_2.D(9), a fixed value, whatever the caller's changed argument
        // was.
        switch (kind) {
            case 0: {
                int c = B0.d_2.D(9);
                ActionSheetKt.DiffScaffold((DictImportPlan) target, (ImportConfirmAction) content, (ComposedCallbackAction) callback, composer2, c);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int c = B0.d_2.D(9);
                ActionSheetKt.RestoreScaffold((DictRestorePlan) target, (SettingsSetup) content, (BackupRestoreLauncher) callback, composer2, c);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
