package app.textfield

import app.lorritec.swipe.GeometricEngineConfig
import java.util.Locale
import kotlin.math.ln

/**
 * The key-set and path-length filter of the geometric predictor: which keys a trace may start and
 * end on, and how far its length may stray from a word's template length; [locale] is the locale
 * whose keys it filters (LocaleKey's identity).
 */
class ManifestFile(val settings: GeometricEngineConfig, val locale: Locale = Locale.getDefault()) {
    /**
     * Cost of a trace of [traceLength] against a template of [templateLength], both in mean key
     * widths: infinite outside the allowed length ratio or for an empty template, else the squared
     * log ratio over lengthRatioSigma.
     */
    fun lengthCost(traceLength: Float, templateLength: Float): Float {
        if (templateLength <= 0f) return Float.POSITIVE_INFINITY
        val ratio = traceLength / templateLength
        if (ratio < settings.lengthRatioMin || ratio > settings.lengthRatioMax) return Float.POSITIVE_INFINITY
        val d = ln(ratio) / settings.lengthRatioSigma
        return d * d
    }

    companion object {
        /** The first [count] keys of [keys], nearest first. */
        @JvmStatic
        fun limitKeys(count: Int, keys: IntArray): IntArray = if (keys.size <= count) keys else keys.copyOf(count)

        /** Keys of [a] then those of [b] not yet in [a]. */
        @JvmStatic
        fun mergeKeys(a: IntArray, b: IntArray): IntArray = (a.asList() + b.filter { it !in a }).toIntArray()
    }
}
