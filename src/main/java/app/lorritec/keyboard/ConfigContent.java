/*
 * Lazy-list item content that shows the item counts of the learned data held by the captured
 * dictionary import plan.
 */
package app.lorritec.keyboard;

import j2.DictImportPlan;
import runtime.Composer;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.lazy.LazyItemScope;

public final class ConfigContent implements Function3 {
    public final DictImportPlan content;

    public ConfigContent(DictImportPlan dictImportPlan) {
        this.content = dictImportPlan;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        // This is the usual Compose skip: masked flags equal to 16 while the composer is skipping
        // leave the previous output as it is.
        if ((((Number) obj3).intValue() & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            DiffDialogComponents.ItemCounts(this.content.getLearnedData(), composer, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
