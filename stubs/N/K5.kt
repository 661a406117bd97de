// Stand-in for the default onTextLayout of Jetpack Compose material3's Text (androidx.compose.material3.Text's
// `onTextLayout = {}`) under its shortened compiled-form name N.K5: it is handed the text's layout and does nothing.
package N

class K5 : (Any) -> Unit {
    override fun invoke(layout: Any) {}
}
