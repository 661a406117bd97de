// Stand-in for Jetpack Compose foundation's text.TextDragObserver and its pointer detectors
// (detectDragGesturesWithObserver, detectPreDragGesturesWithObserver). The Compose stand-in has no pointer input, so
// the detectors see no gesture and return.
package androidx.compose.foundation.text

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

interface TextDragObserver {
    fun onDown(point: Offset)
    fun onUp()
    fun onStart(startPoint: Offset)
    fun onDrag(delta: Offset)
    fun onStop()
    fun onCancel()
}

suspend fun PointerInputScope.detectDragGesturesWithObserver(observer: TextDragObserver) {}

suspend fun PointerInputScope.detectPreDragGesturesWithObserver(observer: TextDragObserver) {}
