/*
 * A single Function1 whose variant decides what it does with the argument and the captured target.
 * Variant 0 checks for a file in a FileCatalog directory, 1 stores and saves a slider value, 2
 * forwards a key long press, and 3 switches a GIF grid's category. Variant 5 sets a string
 * reference, and any other value writes into a MutableState. Each branch casts target and
 * argument, so a mismatched pairing throws ClassCastException.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.gif.GifCategory
import app.lorritec.keyboard.gif.GifGridManager
import app.gif.SetCategoryContinuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class DispatchLambda2(val variant: Int, val target: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        if (this.variant != 0) {
            if (this.variant != 1) {
                if (this.variant != 2) {
                    if (this.variant != 3) {
                        // Variant 4 passes 1 minus the target's value, so 0.25 becomes 0.75.
                        if (this.variant != 4) {
                            // Any variant above 5, or a negative one, lands here.
                            if (this.variant != 5) {
                                (target as MutableState<Any?>).value = p1
                                return Unit
                            } else {
                                val label = p1 as String
                                (target as Ref.ObjectRef<String>).element = label
                                return Unit
                            }
                        } else {
                            (p1 as colorspace.A_2).d(1.0f - ((target as x.h0_2.d_2).l.value as Number).toFloat())
                            return Unit
                        }
                    } else {
                        val category = p1 as GifCategory
                        val manager = target as GifGridManager?
                        if (manager != null) {
                            // Mode, query and page are reset and any previous load job cancelled
                            // before a new load is launched; a null manager does nothing.
                            manager.mode = category
                            manager.query = ""
                            manager.page = 0
                            manager.loadJob?.cancel(null)
                            manager.scope.launch(block = SetCategoryContinuation(manager, category, null))
                        }
                        return Unit
                    }
                } else {
                    val keyCode = p1 as Int
                    // Only this branch returns the handler's own result instead of Unit.
                    return Keyboard2View.handleKeyLongPress(target as Keyboard2View, keyCode)
                }
            } else {
                val value = p1 as Float
                val activity = target as GeometricSettingsActivity
                activity.sliderValue.floatValue = value
                activity.saveSettings()
                return Unit
            }
        } else {
            val id = p1 as String
            val catalog = target as FileCatalog
            // Any exception gives false, as does an id naming a directory or nothing, so the
            // caller always gets a Boolean.
            try {
                return catalog.directory().resolve(id).isFile
            } catch (e: Exception) {
                return false
            }
        }
    }
}
