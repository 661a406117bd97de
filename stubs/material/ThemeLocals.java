// Stand-in for Jetpack Compose material3's LocalColorScheme (androidx.compose.material3.LocalColorScheme) under the
// renamed compiled-form name material.ThemeLocals: the same local as N.V0_2.a_4.
package material;

public final class ThemeLocals {
    public static final P.StaticProvidableCompositionLocal<N.U0_2> LocalThemeColors = N.V0_2.a_4;

    private ThemeLocals() {
    }
}
