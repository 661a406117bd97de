package j2;

/**
 * LangWord under its compiled-form name j2.m_2, as the import review's compiled code reads it: a = the language,
 * b = the word. LangWord extends it, so one object serves both names.
 */
public abstract class m_2 {
    public final String a;
    public final String b;

    protected m_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
