/*
 * A Function2 that renders the theme-editor section at a fixed index by passing that index, the
 * first argument as an i_2 and the value of B0.d_2.D(1) to ThemeEditorSections.renderSection.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class IndexedComposeContent implements Function2 {
    public final int index;

    public IndexedComposeContent(int index, int changed) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed = B0.d_2.D(1);
        ThemeEditorSections.renderSection(index, (i_2) obj, changed);
        return kotlin.Unit.INSTANCE;
    }
}
