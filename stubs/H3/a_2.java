package H3;

/**
 * Stands in for com.google.gson.reflect.TypeToken under its shortened name: a subclass names the type in its
 * type argument, and getType (or b) gives it for gson's fromJson.
 */
public abstract class a_2<T> {
    private final java.lang.reflect.Type type;

    protected a_2() {
        java.lang.reflect.Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof java.lang.reflect.ParameterizedType)) {
            throw new IllegalStateException("TypeToken must be created with a type argument");
        }
        this.type = com.google.gson.reflect.TypeToken.get(
                ((java.lang.reflect.ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
    }

    public final java.lang.reflect.Type getType() {
        return type;
    }

    public final java.lang.reflect.Type b() {
        return type;
    }
}
