/*
 * Feeds each variant to LocaleQuoteFixer.applyMatch as variant + suffix with byStartingQuote set,
 * so only entries whose text after the apostrophe equals suffix are recorded in found.
 */
package app.autocorrect

import app.lorritec.keyboard.DelegatingCallback
import kotlin.jvm.internal.Ref

class QuoteVariantApplier(
    val suffix: String,
    val entries: Map<String, String>,
    val baseKey: String,
    val skip: DelegatingCallback,
    val found: Ref.ObjectRef<String?>,
    val conflict: Ref.BooleanRef,
) : (String) -> Unit {
    override fun invoke(variant: String) {
        LocaleQuoteFixer.applyMatch(entries, suffix, baseKey, skip, found, conflict, "$variant$suffix", byStartingQuote = true)
    }
}
