package j2;

/**
 * ImportPlan (a settings import's plan) under its compiled-form name j2.B_2, as the import review's compiled code
 * reads it: k = how many preferences the import would change (ImportPlan.importableCount). ImportPlan extends it,
 * so one object serves both names.
 */
public abstract class B_2 {
    public final int k;

    protected B_2(int k) {
        this.k = k;
    }
}
