/*
 * Stateless composable body, shared through INSTANCE, that shows one string resource as a styled
 * label. The size comes from UriTextReader.sp(12), the font from FontFamily.DEFAULT, and the
 * modifier is built by e_2.g with 12 and 4. When the change mask shows no new input and the
 * composer can skip, it jumps to the group end instead of drawing.
 */
package settings;

import runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.compose.text.ComposeHelpers;
import app.drag.Text;
import font.FontFamily;
import util.UriTextReader;

public final class SettingsSectionFourLambda implements Function2 {
    public static final SettingsSectionFourLambda INSTANCE = new SettingsSectionFourLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changed).intValue();
        if ((changedFlags & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String title = ComposeHelpers.getString2(composer, 2131820628);
            long fontSize = UriTextReader.sp(12);
            FontFamily fontFamily = FontFamily.DEFAULT;
            Text.show(title, androidx.compose.foundation.layout.e_2.g(androidx.compose.ui.e_2.a_2.e, 12, 4), 0L, fontSize, fontFamily, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199728, 0, 131028);
        }
        return Unit.INSTANCE;
    }
}
