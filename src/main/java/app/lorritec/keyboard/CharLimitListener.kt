/*
 * Keeps a numeric limit field in step with the selected boost level, using the two Ref holders as
 * state shared between calls. Picking a level other than NORMAL while the field holds no number or
 * one below 255 saves the typed text, writes 255 into the field and shows a message. Going back to
 * NORMAL while the field still reads that raised value puts the saved text back, hides the message
 * and clears both refs, so a restore happens only after such a raise.
 */
package app.lorritec.keyboard

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import kotlin.jvm.internal.Ref

class CharLimitListener(
    private val input: EditText,
    private val maxRef: Ref.ObjectRef<Int?>,
    private val lastValue: Ref.ObjectRef<String?>,
    private val message: TextView,
    private val host: CoroutineScopeHolder,
) : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // Checks on a view without a BoostLevel tag are ignored.
            val level = group.findViewById<View>(checkedId)?.tag as? BoostLevel ?: return
            val text = input.text.toString()
            val currentMax = maxRef.element
            val currentLast = lastValue.element
            // Back on NORMAL with the raised value untouched: restore the earlier text.
            val restore = currentLast.takeIf {
                // A restore needs the trimmed text to still equal the stored limit: " 255 "
                // matches 255, but if the user changed the field to 300 nothing is restored.
                level == BoostLevel.NORMAL && currentMax != null && currentLast != null &&
                    text.trim() == currentMax.toString()
            }
            if (restore != null) {
                input.setText(restore)
                message.visibility = View.GONE
                maxRef.element = null
                lastValue.element = null
                return
            }
            val value = text.trim().toIntOrNull()
            // Any level other than NORMAL needs a limit of at least 255.
            val clamp = 255.takeIf { level != BoostLevel.NORMAL && (value == null || value < 255) }
            if (clamp != null) {
                lastValue.element = text
                maxRef.element = clamp
                input.setText(clamp.toString())
                message.text = host.requireContext().getString(R.string.shortcut_limit_selection_message, clamp)
                message.visibility = View.VISIBLE
            }
        }
}
