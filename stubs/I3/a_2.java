package I3;

/**
 * Stands in for com.google.gson.stream.JsonReader under its shortened name: b/h begin and end an object,
 * o is hasNext, y nextName, F peek, D nextString, L skipValue; hands on to gson's reader.
 */
public class a_2 extends com.google.gson.stream.JsonReader {
    public a_2(java.io.Reader in) {
        super(in);
    }

    public void b() throws java.io.IOException { beginObject(); }

    public void h() throws java.io.IOException { endObject(); }

    public boolean o() throws java.io.IOException { return hasNext(); }

    public String y() throws java.io.IOException { return nextName(); }

    public com.google.gson.stream.JsonToken F() throws java.io.IOException { return peek(); }

    public String D() throws java.io.IOException { return nextString(); }

    public void L() throws java.io.IOException { skipValue(); }
}
