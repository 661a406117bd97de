package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

/**
 * The licenses screen's actions in compiled form: one class, a switch over a kind number, with the object it acts on.
 * Kind 9 is the screen's back arrow (OpenSourceLicensesRoot): it closes the activity.
 */
public final class IndexedAction implements Function0<kotlin.Unit> {
    public final int kind;
    public final Object target;

    public IndexedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public kotlin.Unit invoke() {
        if (kind == 9) ((android.app.Activity) target).finish();
        return kotlin.Unit.INSTANCE;
    }
}
