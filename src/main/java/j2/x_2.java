package j2;

/**
 * An entry of an import that the user can pick or leave: {@code a} is its key, the string that the screen's set of
 * picked entries holds (ToggleSetItemAction adds or removes it) and the list keys its row by.
 */
public final class x_2 {
    public final String a;

    public x_2(String a) {
        this.a = a;
    }
}
