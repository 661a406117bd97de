/*
 * Registers one entry per element of items on the C.G_2 object it receives. With them go two
 * per-item accessors over the same list and a composable body that renders each entry through
 * SuggestionItemContent, using the header, item and footer functions.
 */
package app.lorritec.keyboard;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class LazyListContentFactory implements Function1 {
    public final List items;
    public final Function1 headerContent;
    public final Function1 itemContent;
    public final Function1 footerContent;

    public LazyListContentFactory(List list, Function1 function1, Function1 function12, Function1 function13) {
        this.items = list;
        this.headerContent = function1;
        this.itemContent = function12;
        this.footerContent = function13;
    }

    @Override
    public final Object invoke(Object obj) {
        C.G_2 lazyListScope = (C.G_2) obj;
        // The list size is read at invoke time, so an empty list registers zero entries. The
        // values -632812321 and true are passed to X.a_2 as given.
        lazyListScope.d(this.items.size(), new ListItemAccessor(new ValueMapper(1), this.items), new ListItemIgnoringLambda(NullResultLambda.INSTANCE, this.items), new X.a_2(-632812321, true, new SuggestionItemContent(this.items, this.headerContent, this.itemContent, this.footerContent)));
        return kotlin.Unit.INSTANCE;
    }
}
