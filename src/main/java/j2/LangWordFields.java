package j2;

/**
 * The fields of LangWord that the import review's compiled code reads under their compiled-form names: a = the
 * language, b = the word.
 */
public abstract class LangWordFields {
    public final String a;
    public final String b;

    protected LangWordFields(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
