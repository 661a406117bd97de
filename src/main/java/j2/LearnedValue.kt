/*
 * A closed set of typed learned-data values, so a `when` over it can be exhaustive.
 */
package j2

sealed class LearnedValue {
    data class Bool(val v: Boolean) : LearnedValue()
    data class IntV(val v: Int) : LearnedValue()
    data class FloatV(val v: Float) : LearnedValue()
    data class Str(val v: String) : LearnedValue()
    /**
     * A single shared instance, so it compares by identity.
     */
    object EmptyValue : LearnedValue()
    /**
     * Holds JSON text without parsing it.
     */
    data class JsonBlob(val raw: String) : LearnedValue()
}
