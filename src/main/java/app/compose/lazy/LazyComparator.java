package app.compose.lazy;

import java.util.Comparator;

/** The first order of index pairs that ChainedComparator2 kind 4 breaks ties of (the smaller gap first). */
public interface LazyComparator extends Comparator {
}
