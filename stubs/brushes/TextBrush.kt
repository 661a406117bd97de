// Stand-in for Jetpack Compose's ShaderBrush (androidx.compose.ui.graphics.ShaderBrush) under the compiled form's name
// brushes.TextBrush: createShader(size) with the size packed as a long hands on to the real-name ShaderBrush's.
package brushes

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

abstract class TextBrush : ShaderBrush() {
    fun createShader(size: Long): android.graphics.Shader = createShader(Size(size))
}
