// Stand-in for Jetpack Compose material3's ColorSchemeKt (androidx.compose.material3.LocalColorScheme) under its
// renamed compiled-form name app.drag.ColorSchemeKt: the same local as N.V0_2.a_4.
package app.drag;

public final class ColorSchemeKt {
    public static final P.StaticProvidableCompositionLocal<N.U0_2> LocalColorScheme = N.V0_2.a_4;
    public static final P.StaticProvidableCompositionLocal<N.U0_2> localColorScheme = N.V0_2.a_4;

    private ColorSchemeKt() {
    }
}
