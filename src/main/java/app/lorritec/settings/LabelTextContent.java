package app.lorritec.settings;

import app.lorritec.keyboard.theme.LorriTecType;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.drag.Text;
import runtime.Composer;
import androidx.compose.foundation.layout.RowScope;

/** Shows a localized label in the label text style. */
public final class LabelTextContent implements Function3 {
    public static final LabelTextContent INSTANCE = new LabelTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
    }

    public final Object invoke(RowScope scope, Composer composer, int $changed) {
        Composer $composer = composer;
        if (($changed & 81) == 16 && $composer.y()) {
            $composer.e();
        } else {
            // The style comes from LorriTecType.INSTANCE.getLabel(); the other texts here pass
            // null in that slot.
            Text.b(ComposeHelpers.getString2($composer, 2131821762), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), $composer, 0, 0, 65534);
        }
        return Unit.INSTANCE;
    }
}
