package j2;

/**
 * An entry of an import that the user can pick or leave: {@code key} is its key, the string that the screen's set of
 * picked entries holds (ToggleSetItemAction adds or removes it) and the list keys its row by.
 */
public final class ImportEntry {
    public final String key;

    public ImportEntry(String key) {
        this.key = key;
    }
}
