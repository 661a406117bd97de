package A3;

/**
 * Stands in for com.google.gson.JsonElement under its shortened name: i, k and l are getAsJsonArray,
 * getAsJsonObject and getAsJsonPrimitive, n is getAsString, e is getAsFloat; the text form is gson's.
 */
public abstract class n_2 {
    public l_2 i() {
        if (this instanceof l_2) return (l_2) this;
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public q_2 k() {
        if (this instanceof q_2) return (q_2) this;
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public s_2 l() {
        if (this instanceof s_2) return (s_2) this;
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    public String n() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    /** getAsFloat. */
    public float e() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    /** The same tree as gson's. */
    public abstract com.google.gson.JsonElement toGson();

    /** Builds this tree from gson's. */
    public static n_2 of(com.google.gson.JsonElement e) {
        if (e == null || e.isJsonNull()) return p_2.e;
        if (e.isJsonPrimitive()) {
            com.google.gson.JsonPrimitive p = e.getAsJsonPrimitive();
            return new s_2(p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsNumber() : p.getAsString());
        }
        if (e.isJsonArray()) {
            l_2 out = new l_2();
            for (com.google.gson.JsonElement x : e.getAsJsonArray()) out.e.add(of(x));
            return out;
        }
        q_2 out = new q_2();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> x : e.getAsJsonObject().entrySet()) {
            out.e.put(x.getKey(), of(x.getValue()));
        }
        return out;
    }

    @Override
    public String toString() {
        return toGson().toString();
    }
}
