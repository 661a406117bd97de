package j2;

/**
 * The field of ImportPlan (a settings import's plan) that the import review's compiled code reads under its
 * compiled-form name: k = how many preferences the import would change (ImportPlan.importableCount).
 */
public abstract class ImportPlanFields {
    public final int k;

    protected ImportPlanFields(int k) {
        this.k = k;
    }
}
