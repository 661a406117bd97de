/*
 * Row content that draws the string for 2131821761 with Text.render. PreferenceContentI and
 * SettingsIconContentSecond use the same id, and contentC wraps this class.
 */
package settings;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.compose.foundation.layout.RowScope;
import app.drag.Text;
import runtime.Composer;
import app.compose.text.ComposeHelpers;

public final class PreferenceContentD implements Function3 {
    public static final PreferenceContentD INSTANCE = new PreferenceContentD();
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope scope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Number) obj3).intValue();
        // Drawing is skipped only for changed & 81 equal to 16 with the composer skipping: 16
        // skips, while 64 gives 64 and draws.
        if ((changed & 81) != 16 || !composer.getSkipping()) {
            Text.render(ComposeHelpers.getString(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
