package j2;

/**
 * A text given by its string resource: {@code e} is the resource id (DelegatingCallback's kind 0 looks it up through
 * a StringSource).
 */
public final class b_2 {
    public final int e;

    public b_2(int e) {
        this.e = e;
    }
}
