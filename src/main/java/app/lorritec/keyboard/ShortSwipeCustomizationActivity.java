/*
 * Hosts the short-swipe customization screen and keeps the static
 * LorriTecService._customizationMode flag set while it exists. The flag is set to true in onCreate
 * before the content is built and back to false in onDestroy. The content is an inline
 * two-argument function that wraps ShortSwipeCustomizationContent for this activity inside
 * LorriTecAppTheme.
 */
package app.lorritec.keyboard;

import android.os.Bundle;

import app.lorritec.keyboard.theme.AppAppearance;
import app.lorritec.keyboard.theme.LorriTecAppThemeKt;

import b.i_2;
import kotlin.jvm.functions.Function2;

public final class ShortSwipeCustomizationActivity extends i_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LorriTecService._customizationMode = true;
        Function2 content = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                return invoke((P.i_2) obj, ((Number) obj2).intValue());
            }

            public final Object invoke(P.i_2 composer, int i) {
                // The theme is emitted only when this flag test fails or composer.y() returns
                // false; otherwise only composer.e() runs.
                if ((i & 11) == 2 && composer.y()) {
                    composer.e();
                } else {
                    LorriTecAppThemeKt.LorriTecAppTheme(false, X.c_2.b(composer, -1055225374, new ShortSwipeCustomizationContent(ShortSwipeCustomizationActivity.this)), composer, 48, 1);
                }
                return kotlin.Unit.INSTANCE;
            }
        };
        O2.ScreenFrame.configureWindow(this, AppAppearance.INSTANCE.isDark(this));
        c.g_2.a(this, new X.a_2(-433914314, true, content));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag is static, so whichever instance is destroyed sets it back to false.
        LorriTecService._customizationMode = false;
    }
}
