package app.textfield

import app.font.FontFamilyResolverImpl
import app.font.GgufHeader

/**
 * A merged lambda of the font code. Kind 3 is the resolver's default-typeface lookup: the typeface of a request
 * with its family left out, through the resolver's cache.
 */
class ResolverAction(private val kind: Int, private val resolver: FontFamilyResolverImpl) : (Any?) -> Any? {
    override fun invoke(request: Any?): Any? = when (kind) {
        3 -> resolver.loadCachedFont((request as GgufHeader).copy(fontFamily = null)).value
        else -> throw UnsupportedOperationException("ResolverAction kind $kind is not written yet")
    }
}
