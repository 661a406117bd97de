/*
 * Draws the captured label resource as text, with its font size from TextUnitKt.toSp(12) and a
 * modifier built from the base modifier with 12 and 10.
 */
package settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.drag.Text;
import runtime.Composer;
import units.TextUnitKt;

public final class TextLabelComposable implements Function2 {
    public final Integer labelRes;

    public TextLabelComposable(Integer i) {
        this.labelRes = i;
    }

    @Override
    public final Object invoke(Object c, Object f) {
        Composer composer = (Composer) c;
        // Only flags whose low bits mask with 11 to 2 can skip, and only while the composer is
        // skipping.
        if ((((Number) f).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            String labelText = ComposeHelpers.getString2(composer, this.labelRes);
            long fontSize = TextUnitKt.toSp(12);
            // 131060 is 131070 minus 2 and 8, that is bits 1 and 3. Those match the argument
            // positions of the modifier and font size, which are supplied here rather than left as
            // defaults.
            Text.display(labelText, androidx.compose.foundation.layout.e_2.g(androidx.compose.ui.e_2.a_2.e, 12, 10), 0L, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131060);
        }
        return Unit.INSTANCE;
    }
}
