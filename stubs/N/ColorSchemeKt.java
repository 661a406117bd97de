// Stand-in for Jetpack Compose material3's ColorSchemeKt (androidx.compose.material3.LocalColorScheme) under its
// renamed compiled-form name N.ColorSchemeKt: the same local as N.V0_2.a_4.
package N;

public final class ColorSchemeKt {
    public static final P.StaticProvidableCompositionLocal<U0_2> LocalColorScheme = V0_2.a_4;

    private ColorSchemeKt() {
    }
}
