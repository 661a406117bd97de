/*
 * Composable lambda without a scope argument that renders one string resource with default text
 * settings. It skips the group when the change flags show nothing changed and the composer is
 * skipping.
 */
package app.lorritec.keyboard;

import runtime.ComposerHandle;

import composeutil.ComposerUtil;
import app.drag.Text;
import kotlin.jvm.functions.Function2;

public final class SettingsFooterLambda implements Function2 {
    public static final SettingsFooterLambda INSTANCE = new SettingsFooterLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle c = (ComposerHandle) obj;
        int i = ((Number) obj2).intValue();
        // With only two parameters the flag test uses 11 and 2, not 81 and 16 as in the row-scoped
        // lambdas.
        if ((i & 11) == 2 && c.getSkipping()) {
            c.skipCurrentGroup();
        } else {
            Text.render(ComposerUtil.getString2(c, 2131822191), null, 0, 0, null, null, 0,null, null, 0, 0,false, 0, 0, null, c, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
