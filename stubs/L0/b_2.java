// Stand-in for Jetpack Compose text's LocaleList (androidx.compose.ui.text.intl.LocaleList) under its shortened
// compiled-form name L0.b_2: e is its locales, in order of preference.
package L0;

import java.util.Iterator;
import java.util.List;

public final class b_2 implements Iterable<a_2> {
    public final List<a_2> e;

    public b_2(List<a_2> locales) {
        e = locales;
    }

    @Override
    public Iterator<a_2> iterator() {
        return e.iterator();
    }
}
