/*
 * Holds one static FontCache, so every FontFamilyResolverImpl built shares the same cached font
 * results.
 */
package app.font;

import app.collections.ArrayHashMap;
import app.collections.LruCache;

public final class FontCacheHolder {
   public static final FontCache cache = new FontCache();

   static {
      new LruCache<>(16);
      new ArrayHashMap<>(0);
   }
}
