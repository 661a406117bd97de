// Stand-in for an R8-outlined helper (H.i0_2) of the compiled form: short runs of code that several places share
// (string building, hashing, and the steps of emitting a layout node through the composer).
package H

import androidx.compose.runtime.Composer

object i0_2 {
    /** (acc + hash(value)) * multiplier */
    @JvmStatic
    fun b(acc: Int, value: Float, multiplier: Int): Int = (acc + java.lang.Float.hashCode(value)) * multiplier

    /** first + second */
    @JvmStatic
    fun d(first: String?, second: String?): String = first + second

    /** first + second, the first a whole number */
    @JvmStatic
    fun d(first: Int, second: String?): String = "$first$second"

    /** text.substring(index + offset) */
    @JvmStatic
    fun e(text: String, index: Int, offset: Int, what: String): String = text.substring(index + offset)

    /** builder.append(value).append(end).toString() */
    @JvmStatic
    fun f(builder: StringBuilder, value: Int, end: String): String = builder.append(value).append(end).toString()

    @JvmStatic
    fun f(builder: StringBuilder, value: Any?, end: String): String = builder.append(value).append(end).toString()

    /** A node's composite key hash: remembered, and set on the node. */
    @JvmStatic
    fun g(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, setter as Function2<Any?, Int, Unit>)
    }

    /**
     * The end of a layout node whose content ends in a group of its own (an if or a loop: its callers open one):
     * that group, the content group, the node, and the two groups around it.
     */
    @JvmStatic
    fun h(composer: Composer) {
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }

    /** Whether the character offset places before index is whitespace. */
    @JvmStatic
    fun i(index: Int, offset: Int, text: CharSequence): Boolean = text[index - offset].isWhitespace()
}
