/*
 * Activity that sets up its window for the current dark or light appearance, then installs content
 * that wraps LayoutManagerContent in LorriTecAppTheme.
 */
package app.lorritec.keyboard;

import android.os.Bundle;

import app.lorritec.keyboard.theme.AppAppearance;
import app.lorritec.keyboard.theme.LorriTecAppThemeKt;

import b.i_2;
import kotlin.jvm.functions.Function2;

public final class LayoutManagerActivity extends i_2 {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean dark = AppAppearance.INSTANCE.isDark(this);
        // Window setup runs after super.onCreate and before the content is installed.
        O2.ScreenFrame.configureWindow(this, dark);

        Function2 content = new Function2() {
            @Override
            public final Object invoke(Object v1, Object v2) {
                P.i_2 c = (P.i_2) v1;
                // When the masked flags equal 2 and c.y() is true, only c.e() runs. Otherwise the
                // themed content is emitted.
                if ((((Number) v2).intValue() & 0xb) != 2 || !c.y()) {
                    LorriTecAppThemeKt.LorriTecAppTheme(false, X.c_2.b(
                            c, 737129122, new LayoutManagerContent(LayoutManagerActivity.this)), c, 48, 1);
                } else {
                    c.e();
                }
                return kotlin.Unit.INSTANCE;
            }
        };
        // The content lambda is registered through c.g_2.a inside an X.a_2 with a fixed key.
        c.g_2.a(this, new X.a_2(557226230, true, content));
    }
}
