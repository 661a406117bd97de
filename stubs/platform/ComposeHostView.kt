// Stand-in for Jetpack Compose's AndroidComposeView (androidx.compose.ui.platform) under its renamed compiled-form name
// platform.ComposeHostView: the view that hosts a composition. The Compose stand-in emits plain views into its parent
// instead, so nothing makes one here; the name exists for the code that takes one. It is a layout node's owner (t_2).
package platform

import android.content.Context
import android.widget.FrameLayout

open class ComposeHostView(context: Context) : FrameLayout(context), androidx.compose.ui.node.t_2
