// Stand-in for Jetpack Compose's ContentScale companion (androidx.compose.ui.layout.ContentScale.Crop) under its
// shortened compiled-form name u0.f_2.a_2: a is Crop.
package u0

import androidx.compose.ui.layout.ContentScale

class f_2 private constructor() {
    object a_2 {
        @JvmField
        val a: ContentScale = ContentScale.Crop
    }
}
