package A3;

/** Stands in for com.google.gson.JsonArray under its shortened name: e holds the elements; p adds a string. */
public final class l_2 extends n_2 {
    public final java.util.ArrayList<n_2> e = new java.util.ArrayList<>();

    public l_2() {}

    public void p(String value) {
        e.add(value == null ? p_2.e : new s_2(value));
    }

    @Override
    public com.google.gson.JsonElement toGson() {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (n_2 x : e) out.add(x.toGson());
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof l_2 && ((l_2) o).e.equals(e);
    }

    @Override
    public int hashCode() {
        return e.hashCode();
    }
}
