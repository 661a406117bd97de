/*
 * Lazy-list item content that shows the import plan's entries through
 * DiffDialogComponents.ExpandableList. It skips the group when the change flags show nothing
 * changed and the composer is skipping.
 */
package app.lorritec.keyboard;

import runtime.ComposerHandle;

import j2.ImportPlan;
import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.jvm.functions.Function3;

public final class KeyboardSettingsLambda implements Function3 {
    public final ImportPlan settings;

    public KeyboardSettingsLambda(ImportPlan importPlan) {
        this.settings = importPlan;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope item = (LazyItemScope) obj;
        ComposerHandle c = (ComposerHandle) obj2;
        int i = ((Number) obj3).intValue();
        if ((i & 81) == 16 && c.getSkipping()) {
            c.skipCurrentGroup();
        } else {
            // The entries list is read from the plan each time the item composes.
            DiffDialogComponents.ExpandableList(this.settings.entries, c, 8);
        }
        return kotlin.Unit.INSTANCE;
    }
}
