package lang;

/** Stands in for kotlin.Unit under the name lang.UnitValue: INSTANCE is kotlin.Unit.INSTANCE. */
public final class UnitValue {
    private UnitValue() {}

    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
