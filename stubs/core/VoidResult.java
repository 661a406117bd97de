package core;

/** Stands in for kotlin.Unit under the name core.VoidResult: INSTANCE is kotlin.Unit.INSTANCE. */
public final class VoidResult {
    private VoidResult() {}

    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
