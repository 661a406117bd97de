package app.lorritec.keyboard.customization

import android.content.ClipboardManager
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Text with placeholders that a TEMPLATE short swipe types: {clipboard}, {date}, {time}, or
 * {date:PATTERN} with a SimpleDateFormat pattern. "{{" and "}}" type a brace.
 */
class DynamicTemplate(val template: String) {

    companion object {
        private val PLACEHOLDER = Regex("\\{\\{|\\}\\}|\\{([a-z]+)(?::([^{}]*))?\\}")
        private val NAMES = setOf("clipboard", "date", "time")

        @JvmStatic
        fun createDefault(): DynamicTemplate = DynamicTemplate("{date} {time}")

        /** The template field's state, starting from the default template. */
        @JvmStatic
        fun defaultLambda(): androidx.compose.runtime.MutableState<String> =
            androidx.compose.runtime.mutableStateOf(createDefault().template)

        /** The template field's state, starting from the text selected in the editor. */
        @JvmStatic
        fun requestStateLambda(state: app.lorritec.keyboard.RequestState): androidx.compose.runtime.MutableState<String> =
            androidx.compose.runtime.mutableStateOf(state.selectedText)

        /** Whether every brace belongs to a known placeholder or an escaped brace. */
        @JvmStatic
        fun isValid(text: String): Boolean {
            if (text.isEmpty()) return false
            var rest = text
            for (m in PLACEHOLDER.findAll(text)) {
                val name = m.groupValues[1]
                if (name.isNotEmpty() && name !in NAMES) return false
                if ((name == "date" || name == "time") && m.groupValues[2].isNotEmpty() &&
                    runCatching { SimpleDateFormat(m.groupValues[2], Locale.ROOT) }.isFailure) return false
                rest = rest.replace(m.value, "")
            }
            return '{' !in rest && '}' !in rest
        }

        @JvmStatic
        fun readClipboardText(context: Context): String? {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
            val clip = cm.primaryClip ?: return null
            if (clip.itemCount == 0) return null
            return clip.getItemAt(0).coerceToText(context)?.toString()
        }

        /** The template's text with each placeholder filled in. */
        @JvmStatic
        fun render(template: DynamicTemplate, context: Context): String {
            val now = Date()
            return PLACEHOLDER.replace(template.template) { m ->
                when {
                    m.value == "{{" -> "{"
                    m.value == "}}" -> "}"
                    m.groupValues[1] == "clipboard" -> readClipboardText(context) ?: ""
                    m.groupValues[1] == "time" -> SimpleDateFormat(m.groupValues[2].ifEmpty { "HH:mm" }, Locale.getDefault()).format(now)
                    else -> SimpleDateFormat(m.groupValues[2].ifEmpty { "yyyy-MM-dd" }, Locale.getDefault()).format(now)
                }
            }
        }
    }
}
