/*
 * Passes a one-character literal to Text.b with a clickable modifier whose click handler is an
 * ActionLambda built from a localized string. The handler is stored through the composer and
 * rebuilt only when that string changes, so repeated calls with the same text reuse one object.
 * FaqComposables exposes it as reloadButton.
 */
package app.lorritec.settings;

import decode.ActionLambda;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.drag.Text;
import modifiers.ClickableHelper;
import runtime.Composer;
import util.UriTextReader;

/** Clickable reload symbol; the click handler is remembered per label text. */
public final class ReloadButtonContent implements Function2 {
    public static final ReloadButtonContent INSTANCE = new ReloadButtonContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            String resetDesc = ComposeHelpers.getString2($composer, 2131823058);
            long fontSize = UriTextReader.themeColor(18);
            androidx.compose.ui.e_2.a_2 modifier = androidx.compose.ui.e_2.a_2.e;
            // The f call with its fixed key and the C call after the lookup enclose the cached
            // handler, so they must stay paired if this block changes.
            $composer.f(-2145435827);
            // On an Empty slot, or when F reports the string as changed, a new ActionLambda(2,
            // resetDesc) is created and handed to $composer.w; otherwise the object returned by
            // $composer.g() is reused.
            boolean changed = $composer.F(resetDesc);
            Object cached = $composer.g();
            if (changed || cached == Composer.Companion.Empty) {
                cached = new ActionLambda(2, resetDesc);
                $composer.w(cached);
            }
            Function1 onClick = (Function1) cached;
            $composer.C();
            Text.b("\u21BA", ClickableHelper.clickable(modifier, false, onClick), 0L, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 3078, 0, 131060);
        }
        return Unit.INSTANCE;
    }
}
