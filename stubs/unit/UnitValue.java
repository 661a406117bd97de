// Stand-in for kotlin.Unit under its renamed compiled-form name unit.UnitValue: INSTANCE is kotlin.Unit.INSTANCE.
package unit;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
