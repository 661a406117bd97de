package actions

import app.lorritec.keyboard.PredictionCounters
import app.lorritec.keyboard.SettingsActivity
import settings.setString

/** Kind 1: map entries by key, so the shortcuts list in a steady order. */
class EntryComparators(@JvmField val kind: Int) : Comparator<Map.Entry<String, String>> {
    override fun compare(a: Map.Entry<String, String>, b: Map.Entry<String, String>): Int = a.key.compareTo(b.key)
}

/** Kind 3: a layout's language among [enabledLanguages] (a layout named after one of them), else none. */
class LayoutLookups(@JvmField val kind: Int, @JvmField val enabledLanguages: List<String>) : (String?) -> String? {
    override fun invoke(layout: String?): String? =
        if (layout == null) null else enabledLanguages.firstOrNull { layout.endsWith("_$it") }
}

/**
 * The section's selections: kind 3 the tone placement by its index in [options], kind 4 the secondary language by
 * its index in [options]; kind 2 is the usage counter's effect, which reads the counters once it starts.
 */
class SelectionActions private constructor(
    @JvmField val activity: SettingsActivity,
    @JvmField val kind: Int,
    @JvmField val options: List<String>?,
    @JvmField val count: P.b0_2<Any?>?,
) : (Any?) -> Any? {
    constructor(options: List<String>, kind: Int, activity: SettingsActivity) : this(activity, kind, options, null)
    constructor(activity: SettingsActivity, kind: Int, options: List<String>) : this(activity, kind, options, null)
    @Suppress("UNCHECKED_CAST")
    constructor(activity: SettingsActivity, kind: Int, count: P.b0_2<*>) : this(activity, kind, null, count as P.b0_2<Any?>)

    override fun invoke(value: Any?): Any? = when (kind) {
        2 -> {
            count!!.r(PredictionCounters.snapshot().count)
            object : P.D_2 {
                override fun dispose() {}
            }
        }
        3 -> activity.setString(activity.tonePlacement, "vietlish_tone_style", options!![(value as Number).toInt()])
        // The first commit's SwitchLambda kind 4: sets and saves it, then rescans the contraction collisions.
        4 -> app.entity.SwitchLambda(activity, 4, ArrayList(options!!)).invoke(value)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
