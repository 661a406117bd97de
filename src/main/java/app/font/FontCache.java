/*
 * Pairs a lock object with an LruCache created with 16, which maps font request keys to load
 * results; every access to the map holds the lock.
 */
package app.font;

import app.collections.LruCache;
import enums.EnumEntriesFactory;

public final class FontCache {
   public final EnumEntriesFactory lock = new EnumEntriesFactory();
   public final LruCache<GgufHeader, FontResult> cache = new LruCache<>(16);
}
