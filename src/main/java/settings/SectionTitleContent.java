/*
 * Row-scoped composable body that draws one default-styled string-resource text. It uses the same
 * resource number as ListTitleContent and as the three-argument body of VersionLabelContent.
 */
package settings;

import app.drag.Text;
import app.compose.text.ComposeHelpers;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;

public final class SectionTitleContent implements Function3 {
    public static final SectionTitleContent INSTANCE = new SectionTitleContent();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        RowScope scope = (RowScope) p1;
        runtime.Composer composer = (runtime.Composer) p2;
        // Flags 16 with a skipping composer skip the text; flags 1 give 1 & 0x51 = 1 and draw it.
        if ((((Number) p3).intValue() & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text(ComposeHelpers.getString2(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
