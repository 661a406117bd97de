// Stand-in for Jetpack Compose material3's CardDefaults (androidx.compose.material3.CardDefaults) under its renamed
// compiled-form name app.drag.CardDefaultsKt: colors is cardColors, elevation cardElevation (N.m0_2's a and b).
package app.drag;

import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;

public final class CardDefaultsKt {
    private CardDefaultsKt() {
    }

    public static CardColors colors(long containerColor, long contentColor, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        return (CardColors) N.m0_2.a(containerColor, contentColor, composer, changed, defaults);
    }

    public static CardElevation elevation(int defaultElevation, androidx.compose.runtime.Composer composer, int defaults) {
        return N.m0_2.b(defaultElevation, composer, defaults);
    }
}
