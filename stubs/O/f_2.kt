// Stand-in for Jetpack Compose material3's ColorSchemeKeyTokens (androidx.compose.material3.tokens.ColorSchemeKeyTokens)
// under its shortened compiled-form name O.f_2: the colour roles the compiled form names (N.V0_2.d reads them).
package O

enum class f_2 { SecondaryContainer, OnSecondaryContainer, Outline, OnSurface }
