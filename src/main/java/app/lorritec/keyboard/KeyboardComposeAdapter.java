/*
 * Stores the arguments of one DiffDialogComponents.SearchableList call (the query, the items, and
 * the search, select and clear callbacks) as a Kotlin two-argument function, so the list can be
 * composed again with the same values.
 */
package app.lorritec.keyboard;

import P.i_2;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class KeyboardComposeAdapter implements Function2 {
    public final int $changed;
    public final Function1 $onClear;
    public final Function1 $onSearch;
    public final Function1 $onSelect;
    public final String $query;
    public final List $items;

    public KeyboardComposeAdapter(String str, List list, Function1 function1, Function1 function12, Function1 function13, int i) {
        this.$query = str;
        this.$items = list;
        this.$onSearch = function1;
        this.$onSelect = function12;
        this.$onClear = function13;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((i_2) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(i_2 composer, int i) {
        // The flags passed on are the stored $changed ORed with 1, run through B0.d_2.D.
        DiffDialogComponents.SearchableList(this.$query, this.$items, this.$onSearch, this.$onSelect, this.$onClear, composer, B0.d_2.D(this.$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
