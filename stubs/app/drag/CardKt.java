// Stand-in for Jetpack Compose material3's Card (androidx.compose.material3.CardKt) under its renamed compiled-form
// name app.drag.CardKt: card is Card (N.u0_2.b), its content taking the column scope, the composer and the flags.
package app.drag;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;

public final class CardKt {
    private CardKt() {
    }

    public static void card(androidx.compose.ui.e_2 modifier, shapes.CornerShape shape, CardColors colors, CardElevation elevation,
            BorderStroke border, X.a_2 content, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        N.u0_2.b(modifier, (androidx.compose.ui.graphics.Shape) shape, colors, elevation,
                border, content, composer, changed, defaults);
    }
}
