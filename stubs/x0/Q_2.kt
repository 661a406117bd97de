// Stand-in for Jetpack Compose ui's CalculateMatrixToWindow (androidx.compose.ui.platform) under its shortened
// compiled-form name x0.Q_2: a(view, matrix) sets matrix (a 4x4 Compose matrix) to the transform from the view's
// coordinates to its window's.
package x0

interface Q_2 {
    fun a(view: android.view.View, matrix: FloatArray)
}
