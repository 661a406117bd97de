package j2;

/**
 * The field of DictImportPlan that the import review's compiled code reads under its compiled-form name: h = its
 * eighth component, newSwipePriorityCount.
 */
public abstract class DictImportPlanFields {
    public final int h;

    protected DictImportPlanFields(int h) {
        this.h = h;
    }

    /** The version that wrote the plan's file: the line the dictionary review shows under its top bar (KeyboardContent). */
    public abstract String getMessage();
}
