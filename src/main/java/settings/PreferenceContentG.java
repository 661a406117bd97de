/*
 * Two-argument content that draws the string for 2131820847 with Text.render. contentF wraps this
 * class.
 */
package settings;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.drag.Text;
import runtime.Composer;
import app.compose.text.ComposeHelpers;

public final class PreferenceContentG implements Function2 {
    public static final PreferenceContentG INSTANCE = new PreferenceContentG();
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skips only for changed & 11 equal to 2 while skipping: changed 2 skips, while changed 1
        // gives 1 and draws.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            Text.render(ComposeHelpers.getString(composer, 2131820847), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
