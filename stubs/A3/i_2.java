package A3;

/** Stands in for com.google.gson.Gson under its shortened name: i is toJson, c and d are fromJson; hands on to gson. */
public final class i_2 {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public i_2() {}

    public String i(Object value) {
        return gson.toJson(value);
    }

    public <T> T c(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T d(String json, java.lang.reflect.Type type) {
        return gson.fromJson(json, type);
    }
}
