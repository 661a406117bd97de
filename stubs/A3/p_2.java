package A3;

/** Stands in for com.google.gson.JsonNull under a shortened name: e is the one null element. */
public final class p_2 extends n_2 {
    public static final p_2 e = new p_2();

    private p_2() {}

    @Override
    public com.google.gson.JsonElement toGson() {
        return com.google.gson.JsonNull.INSTANCE;
    }
}
