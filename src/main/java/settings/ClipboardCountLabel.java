/*
 * Composable lazy-list item that renders a count label for a list of labeled items. On each run it
 * reads the query text and the filtered list from two state holders. An empty normalized query
 * yields a TotalCount over the full item list; any other query yields a FilterResult of matches
 * over the total. The chosen form picks the string resource and its arguments, and the text is
 * drawn with the theme's text style and content color.
 */
package settings;

import N.I5;
import N.O5;
import N.P5;

import app.lorritec.keyboard.R;
import common.StringHelpers;

import java.util.List;
import kotlin.jvm.functions.Function3;

/**
 * Lazy-list item that shows the number of items, or the number of matches
 * out of the total while a query is entered.
 */
public final class ClipboardCountLabel implements Function3 {
    public final List<LabeledValue<Object>> items;
    public final int formatId;
    public final P.c0_2<String> textState;
    public final P.c0_2<List<Object>> listState;

    public ClipboardCountLabel(
            List<? extends LabeledValue<Object>> items,
            int formatId,
            P.c0_2<String> textState,
            P.c0_2<List<Object>> listState
    ) {
        this.items = (List<LabeledValue<Object>>) (List) items;
        this.formatId = formatId;
        this.textState = textState;
        this.listState = listState;
    }

    @Override
    public final Object invoke(Object receiverObj, Object compObj, Object changedObj) {
        C.c_2 lazyItemScope = (C.c_2) receiverObj;
        P.i_2 composer = (P.i_2) compObj;
        int bits = ((Number) changedObj).intValue();
        if ((bits & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            String text = textState.getValue();
            // Both sizes are read fresh on each run, so the label follows the filtered list and
            // the item list. Example: 20 items and the query "ab" keeping 3 entries give
            // filteredSize 3 and totalSize 20.
            int filteredSize = listState.getValue().size();
            int totalSize = items.size();
            // Empty query: plain count; otherwise matches out of the total.
            Object form;
            if (StringHelpers.normalize(text).length() == 0) {
                form = new TotalCount(totalSize);
            } else {
                form = new FilterResult(filteredSize, totalSize);
            }
            String label;
            if (form instanceof TotalCount) {
                composer.f(1193782222);
                int total = ((TotalCount) form).total;
                Object[] args = new Object[]{total};
                // formatId receives total twice, once as the quantity and once as the single
                // format argument. With 20 items, both are 20.
                label = B0.d_2.t(formatId, total, args, composer);
                composer.C();
            } else if (form instanceof FilterResult) {
                composer.f(1193787716);
                Object[] args = new Object[]{
                        ((FilterResult) form).matches,
                        ((FilterResult) form).total,
                };
                // The filtered resource gets matches first, then total, so the example above
                // formats with 3 and 20.
                label = B0.d_2.A(R.string.settings_section_dictionary_filtered_label, args, composer);
                composer.C();
            } else {
                composer.f(1193776493);
                composer.C();
                // The form is always one of the two types built above, so this branch only keeps
                // the type check exhaustive.
                throw new kotlin.NoWhenBranchMatchedException();
            }
            E0.B_2 textStyle = ((O5) composer.n(P5.a_4)).n;
            long contentColor = ((N.U0_2) composer.n(N.V0_2.a_4)).s;
            I5.b(
                    label,
                    androidx.compose.foundation.layout.e_2.h(androidx.compose.ui.e_2.a_2.e, 0F, 6, 1),
                    contentColor,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    textStyle,
                    composer,
                    48,
                    0,
                    65528
            );
        }
        return kotlin.Unit.INSTANCE;
    }
}
