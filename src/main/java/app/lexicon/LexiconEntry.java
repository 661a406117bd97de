package app.lexicon;

/** A lexicon entry as ChainedComparator kind 2 orders it: whether it is marked. */
public final class LexiconEntry {
    public final boolean marked;

    public LexiconEntry(boolean marked) {
        this.marked = marked;
    }
}
