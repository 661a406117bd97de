/*
 * Lazily loads and caches a ColorSpaceResource parsed from a raw resource and a sprite sheet,
 * doing the work on the IO dispatcher outside the lock. Each load reads the generation under the
 * lock first and stores its result only if reset hasn't bumped it meanwhile, so a load racing with
 * reset still returns its value without refilling the cleared cache.
 */
package app.lorritec.keyboard

import android.content.res.Resources
import colorspace.ColorSpaceResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResourceCache(@JvmField val resources: Resources) {
    val lock = Object()

    var primaryCache: ColorSpaceResource? = null

    var secondaryCache: LorriTecSpriteSheet? = null

    var generation: Int = 0

    suspend fun loadPrimary(): ColorSpaceResource? {
        val startGen = synchronized(lock) {
            // Because synchronized is inline, this return leaves loadPrimary itself with the
            // cached value.
            primaryCache?.let { return it }
            generation
        }
        val result = withContext(Dispatchers.IO) {
            val res = resources.openRawResource(R.raw.en)
            try {
                val finalValue = ColorSpaceResource.empty()
                finalValue.parse(res.readBytes())
                finalValue
            } catch (e: Throwable) {
                // A read or parse failure yields null, which is never cached, so the next call
                // tries again.
                null
            } finally {
                res.close()
            }
        } ?: return null
        return synchronized(lock) {
            if (generation == startGen) primaryCache = result
            result
        }
    }

    suspend fun loadSecondary(): LorriTecSpriteSheet? {
        val startGen = synchronized(lock) {
            secondaryCache?.let { return it }
            generation
        }
        val result = withContext(Dispatchers.IO) {
            MascotSpriteSheetLoader(this@ResourceCache, null).invokeSuspend(Unit) as LorriTecSpriteSheet?
        } ?: return null
        return synchronized(lock) {
            if (generation == startGen) secondaryCache = result
            result
        }
    }

    fun reset() = synchronized(lock) {
        generation++
        primaryCache = null
        secondaryCache = null
    }
}
