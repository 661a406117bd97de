// Stand-in for Jetpack Compose foundation's FillElement (androidx.compose.foundation.layout.FillElement, the
// element of fillMaxSize/fillMaxWidth/fillMaxHeight): an element of the chain that keeps its fraction; as with the
// other layout modifiers here, it does not act on the emitted view.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

class FillElement(val fraction: Float) : Modifier.Element
