package kotlinbase;

/** Stands in for kotlin.Unit under the name kotlinbase.Unit: INSTANCE is the one Unit value, kotlin.Unit.INSTANCE. */
public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
