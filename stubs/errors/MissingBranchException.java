// Stand-in for kotlin.NoWhenBranchMatchedException under the renamed name errors.MissingBranchException, built by
// the compiled form with a placeholder int; it is the real exception.
package errors;

public class MissingBranchException extends kotlin.NoWhenBranchMatchedException {
    public MissingBranchException(int unused) {
        super();
    }
}
