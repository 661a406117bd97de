package app.lorritec.keyboard.customization

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** Detects taps on the dialog surface without acting on them. */
internal suspend fun PointerInputScope.consumeCommandPaletteTaps() {
    // No callbacks are given, but the detector still consumes each tap, so taps stop here.
    detectTapGestures()
}
