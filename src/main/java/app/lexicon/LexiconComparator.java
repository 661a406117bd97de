package app.lexicon;

import java.util.Comparator;

/** The first order of lexicon entries that ChainedComparator kind 2 breaks ties of (marked entries first). */
public interface LexiconComparator extends Comparator {
}
