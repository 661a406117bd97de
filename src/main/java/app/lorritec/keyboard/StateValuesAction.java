/*
 * No-argument callback that reads the three states when invoked, not when built, and passes their
 * current values with extra to handler.invoke, returning kotlin.Unit.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class StateValuesAction implements Function0 {
    public final BackupRestoreLauncher handler;
    public final P.c0_2 stateA;
    public final P.c0_2 stateB;
    public final P.c0_2 stateC;
    public final j2.LegacyWordExclusions extra;

    public StateValuesAction(BackupRestoreLauncher backupRestoreHandler, P.c0_2 stateA, P.c0_2 stateB, P.c0_2 stateC, j2.LegacyWordExclusions extra) {
        this.handler = backupRestoreHandler;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        Object valueA = stateA.getValue();
        Object valueB = stateB.getValue();
        Object valueC = stateC.getValue();
        j2.LegacyWordExclusions extraArg = extra;

        // Values go in the order stateA, stateB, stateC, extra, which matches the constructor's
        // order after the handler.
        handler.invoke(valueA, valueB, valueC, extraArg);
        return kotlin.Unit.INSTANCE;
    }
}
