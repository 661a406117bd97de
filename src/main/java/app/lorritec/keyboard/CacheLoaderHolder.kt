package app.lorritec.keyboard

/** Hands out the [CacheLoader] that the keyed runnables are registered with. */
class CacheLoaderHolder(@JvmField val cacheLoader: CacheLoader)
