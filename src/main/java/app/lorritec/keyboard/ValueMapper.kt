/*
 * Maps one value by the kind fixed at construction, so a single class serves as several
 * one-argument functions. Kinds 0 to 3 cast the value and return something derived from it. Kinds
 * 4 and 5 cast it, may run a call, and return Unit. Every other kind reads the value as a language
 * code and returns its partner or null. If a value's type does not match its kind, the cast throws
 * ClassCastException.
 */
package app.lorritec.keyboard

/**
 * One-argument function shared by several small mappers; [kind] selects
 * which mapping runs.
 */
class ValueMapper(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> WordPredictor.describeGates(value as WordPredictor.LearningGates)
            1 -> value as String
            2 -> (value as j2.ImportEntry).key
            3 -> (value as KeyValue.Entry).value
            4 -> {
                // Only the cast runs here; the value is then discarded.
                value as C0.C_2
                Unit
            }
            5 -> {
                C0.y_2.h(value as C0.C_2)
                Unit
            }
            else -> {
                // Partner language for "vi"/"en" when the bilingual pair is active, else null.
                val language = value as String
                // Without a global config, no partner is found and the result is null.
                val config = Config.globalConfigOrNull()
                var partner: String? = null
                // Example: for "vi" with a config, "en" is returned if isBilingual holds for
                // either the primary language or "vi" together with the config's secondary,
                // layout-bound and enabled settings.
                if (config != null && (language == "vi" || language == "en")) {
                    if (VietlishSupport.isBilingual(
                            config.primary_language, config.active_secondary_language,
                            config.layout_bound_language, config.vietlish_bilingual_enabled,
                        ) || VietlishSupport.isBilingual(
                            language, config.active_secondary_language,
                            config.layout_bound_language, config.vietlish_bilingual_enabled,
                        )
                    ) {
                        partner = if (language == "vi") "en" else "vi"
                    }
                }
                partner
            }
        }
    }
}
