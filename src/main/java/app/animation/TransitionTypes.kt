package app.animation

// The enter and exit transitions' types under the shortened names the compiled callers (ThemePreviewContent) give
// them: H_2 is what G_2.a and the eased enter give, J_2 what I_2.a and the eased exit give.
typealias H_2 = androidx.compose.animation.EnterTransition
typealias J_2 = androidx.compose.animation.ExitTransition
