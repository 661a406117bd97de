package app.textfield

import app.font.FontFamilyResolverImpl
import app.font.FontResult
import app.font.GgufHeader
import app.font.NamedFontFamily

/**
 * A merged lambda of the font code. Kind 2 is FontFamilyResolverImpl.loadCachedFont's load: it makes the typeface
 * that [key] asks for with the platform factory (a named family by its name, any other family as the default
 * typeface) and gives it as a result the cache may keep. The completion it is handed serves fonts that load later;
 * platform typefaces are made at once, so it is not called.
 */
class LoadAction(private val resolver: FontFamilyResolverImpl, private val kind: Int, private val key: GgufHeader) :
    (Any?) -> Any? {
    override fun invoke(onAsyncCompletion: Any?): Any? = when (kind) {
        2 -> {
            val factory = resolver.platformFactory.typefaceFactory
            val family = key.fontFamily
            val typeface = if (family is NamedFontFamily) {
                factory.createTypeface(family, key.fontWeight, key.fontStyle)
            } else {
                factory.createDefaultTypeface(key.fontWeight, key.fontStyle)
            }
            FontResult.LoadedFontResult(typeface, true)
        }
        else -> throw UnsupportedOperationException("LoadAction kind $kind is not written yet")
    }
}
