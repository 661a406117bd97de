// Stand-in for Jetpack Compose's AndroidImageBitmap (androidx.compose.ui.graphics.ImageBitmap over an android
// Bitmap) under its shortened compiled-form name colorspace.C_2: b() is the width, a() the height.
package colorspace

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap

class C_2(bitmap: Bitmap) : ImageBitmap(bitmap) {
    fun b(): Int = width
    fun a(): Int = height
}
