// Stand-in for a comparator of Jetpack Compose's lazy layouts (androidx.compose.foundation.lazy) under its shortened
// compiled-form name C.n_2: IndexedComparator mode 0 orders indices with it and breaks its ties by timestamp.
package C;

import java.util.Comparator;

public interface n_2 extends Comparator {
}
