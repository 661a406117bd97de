package app.lorritec.keyboard

import android.os.VibrationEffect

/** A primitive of the given [scale], as HapticEngine composes its effects. */
fun VibrationEffect.Composition.addHapticPrimitive(scale: Float, primitiveId: Int): VibrationEffect.Composition =
    addPrimitive(primitiveId, scale)

/** A click of [scale] after [delayMs]. */
fun VibrationEffect.Composition.appendPrimitive(scale: Float, delayMs: Int): VibrationEffect.Composition =
    addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, scale, delayMs)

/** A click of [scale], the user's custom key vibration. */
fun VibrationEffect.Composition.appendScaledPrimitive(scale: Float): VibrationEffect.Composition =
    addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, scale)
