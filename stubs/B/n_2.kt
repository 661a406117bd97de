// Stand-in for Jetpack Compose's BoxWithConstraintsScope (androidx.compose.foundation.layout.BoxWithConstraintsScope)
// under its compiled-form name B.n_2: b() is the scope's maxWidth in dp. The real-name scope implements it.
package B

interface n_2 {
    fun b(): Float
}
