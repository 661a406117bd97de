package app.lorritec.keyboard;

/** An entry under a key: ChainedIdComparator kind 1 puts entries of equal value in ascending key order. */
public final class KeyedEntry {
    public final String key;

    public KeyedEntry(String key) {
        this.key = key;
    }
}
