package J3;

/** Stands in for kotlin.Unit under its shortened name: a is the one Unit value, kotlin.Unit.INSTANCE. */
public final class o_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private o_2() {}
}
