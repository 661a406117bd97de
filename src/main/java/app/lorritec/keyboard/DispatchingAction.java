/*
 * Two-argument function whose behaviour depends on the constructor used. Kind 0 restores a string
 * key and value through a BackupRestoreManager, and kind 1 draws a StepLabelPill with the stored
 * text.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;

public final class DispatchingAction implements Function2 {
    public final int kind;
    public final Object target;

    public DispatchingAction(BackupRestoreManager target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * variant is not stored, so any value gives kind 1.
     */
    public DispatchingAction(String target, int variant) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return BackupRestoreManager.restoreValue((BackupRestoreManager) this.target, (String) obj, (String) obj2);
            default:
                Composer _this = (Composer) obj;
                ((Integer) obj2).getClass();
                PracticeScreenKt.StepLabelPill((String) this.target, _this, B0.d_2.D(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
