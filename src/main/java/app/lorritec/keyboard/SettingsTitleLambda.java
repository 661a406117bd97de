/*
 * Row-scoped composable lambda that renders one string resource as plain text with default
 * styling. It skips the group when nothing changed and the composer is skipping.
 */
package app.lorritec.keyboard;

import runtime.ComposerHandle;

import androidx.compose.foundation.layout.RowScope;
import composeutil.ComposerUtil;
import app.drag.Text;
import kotlin.jvm.functions.Function3;

public final class SettingsTitleLambda implements Function3 {
    public static final SettingsTitleLambda INSTANCE = new SettingsTitleLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The row scope is not used.
        RowScope text = (RowScope) obj;
        ComposerHandle c = (ComposerHandle) obj2;
        int i = ((Number) obj3).intValue();
        if ((i & 81) == 16 && c.getSkipping()) {
            c.skipCurrentGroup();
        } else {
            // The text is looked up through the composer on each composition.
            Text.render(ComposerUtil.getString2(c, 2131821779), null, 0, 0, null, null, 0,null, null, 0, 0,false, 0, 0, null, c, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
