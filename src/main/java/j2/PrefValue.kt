package j2

/** A preference value as a settings import compares it: its type with its value, or absent. */
sealed class PrefValue {
    data class StringPref(val value: String) : PrefValue()
    data class IntPref(val value: Int) : PrefValue()
    data class FloatPref(val value: Float) : PrefValue()
    data class BoolPref(val value: Boolean) : PrefValue()

    /** A layout list, compared by its JSON text. */
    data class JsonPref(val value: String) : PrefValue()

    object AbsentPref : PrefValue()

    /** The value as the preferences store it; null when absent. */
    fun raw(): Any? = when (this) {
        is StringPref -> value
        is IntPref -> value
        is FloatPref -> value
        is BoolPref -> value
        is JsonPref -> value
        AbsentPref -> null
    }
}

/** Whether an imported key is new to this device or changes its value. */
enum class ChangeKind { ADDED, MODIFIED }

/** One preference that a settings import changes, from [oldValue] to [newValue]. */
data class PrefChange(val key: String, val oldValue: PrefValue, val newValue: PrefValue, val kind: ChangeKind)
