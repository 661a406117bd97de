// Stand-in for kotlin.NoWhenBranchMatchedException under the compiled form's name app.common.IllegalStateBranch:
// thrown when a when over a sealed type meets a kind it does not handle.
package app.common;

public final class IllegalStateBranch extends kotlin.NoWhenBranchMatchedException {
    public IllegalStateBranch(int unused) {
        super();
    }
}
