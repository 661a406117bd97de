package app.font.cache

import app.font.FontResult

/**
 * A font resolution that was still loading when a span took its typeface, linked to the ones before it
 * ([next]); [value] is what the result held when the node was made, the typeface the span uses meanwhile.
 */
class FontRequestNode(val result: FontResult, val next: FontRequestNode?) {
    val value: Any? = result.value
}
