package j2;

/**
 * DictImportPlan under its compiled-form name j2.i_2, as the import review's compiled code reads it: h = its eighth
 * component, newSwipePriorityCount. DictImportPlan extends it, so one object serves both names.
 */
public abstract class i_2 {
    public final int h;

    protected i_2(int h) {
        this.h = h;
    }

    /** The version that wrote the plan's file: the line the dictionary review shows under its top bar (KeyboardContent). */
    public abstract String getMessage();
}
