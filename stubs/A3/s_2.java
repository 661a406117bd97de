package A3;

/** Stands in for com.google.gson.JsonPrimitive under its shortened name: e is the value (String, Number or Boolean). */
public final class s_2 extends n_2 {
    public final Object e;

    public s_2(Object value) {
        this.e = value;
    }

    @Override
    public String n() {
        return e instanceof Number ? e.toString() : String.valueOf(e);
    }

    @Override
    public float e() {
        return e instanceof Number ? ((Number) e).floatValue() : Float.parseFloat(n());
    }

    @Override
    public com.google.gson.JsonElement toGson() {
        if (e instanceof Boolean) return new com.google.gson.JsonPrimitive((Boolean) e);
        if (e instanceof Number) return new com.google.gson.JsonPrimitive((Number) e);
        return new com.google.gson.JsonPrimitive(String.valueOf(e));
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof s_2 && java.util.Objects.equals(((s_2) o).e, e);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(e);
    }
}
