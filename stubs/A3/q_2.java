package A3;

/** Stands in for com.google.gson.JsonObject under its shortened name: e holds the members; o is add, s get, u getAsJsonObject. */
public final class q_2 extends n_2 {
    public final java.util.LinkedHashMap<String, n_2> e = new java.util.LinkedHashMap<>();

    public q_2() {}

    public void o(String property, n_2 value) {
        e.put(property, value == null ? p_2.e : value);
    }

    public n_2 s(String property) {
        return e.get(property);
    }

    public q_2 u(String property) {
        return (q_2) e.get(property);
    }

    @Override
    public com.google.gson.JsonElement toGson() {
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        for (java.util.Map.Entry<String, n_2> x : e.entrySet()) out.add(x.getKey(), x.getValue().toGson());
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof q_2 && ((q_2) o).e.equals(e);
    }

    @Override
    public int hashCode() {
        return e.hashCode();
    }
}
