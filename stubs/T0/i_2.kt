// Stand-in for Jetpack Compose ui's ViewFactoryHolder (androidx.compose.ui.viewinterop, the holder that AndroidView
// keeps its view in) under its shortened compiled-form name T0.i_2: B is the held view, whose state it saves.
package T0

interface i_2 {
    val B: android.view.View
}
