package J3;

/** Stands in for kotlin.NoWhenBranchMatchedException under the name J3.NoWhenBranchMatchedException. */
public class NoWhenBranchMatchedException extends kotlin.NoWhenBranchMatchedException {
    public NoWhenBranchMatchedException() {
        super();
    }

    public NoWhenBranchMatchedException(int unused) {
        super();
    }
}
