// Stand-in for Jetpack Compose material3's ShapeKeyTokens (androidx.compose.material3.tokens.ShapeKeyTokens) under its
// shortened compiled-form name O.y_2: the tokens the compiled form names.
package O

enum class y_2 { CornerFull }
