package J3;

/** Stands in for kotlin.NoWhenBranchMatchedException under its shortened name (thrown as new e_2(0)). */
public class e_2 extends kotlin.NoWhenBranchMatchedException {
    public e_2(int unused) {
        super();
    }
}
