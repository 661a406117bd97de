package stdlib;

/** Stands in for kotlin.NoWhenBranchMatchedException under the name stdlib.IllegalStateBranch; the same as J3.e_2. */
public class IllegalStateBranch extends J3.e_2 {
    public IllegalStateBranch(int unused) {
        super(unused);
    }
}
