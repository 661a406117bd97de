/*
 * Resolves font requests through a shared cache. resolve adds the system weight adjustment,
 * clamped to 1..1000, and builds a cache key. loadCachedFont returns a cached successful result,
 * evicts a cached failure, loads outside the lock and then stores only successful results. All
 * instances share FontCacheHolder.cache, so a font loaded by one resolver is visible to all.
 */
package app.font;

import app.text.measure.TextLayoutUtils;
import app.text.spans.DefaultScope;
import app.textfield.LoadAction;
import app.textfield.LoadRequest;
import app.textfield.ResolverAction;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlin.ranges.RangesKt;

public final class FontFamilyResolverImpl implements FontFamily.FontResolver {
   public final TextLayoutUtils loader;
   public final FontWeightInterceptor interceptor;
   public final FontCache cache;
   public final FontScopeHolder scope;
   public final PlatformFontFactoryHolder platformFactory;

   public FontFamilyResolverImpl(TextLayoutUtils loader, FontWeightInterceptor interceptor) {
      // The process-wide cache, not a fresh one, so results survive across resolver instances.
      FontCache fontCache = FontCacheHolder.cache;
      EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
      FontScopeHolder fontScope = new FontScopeHolder();
      CoroutineDispatcher dispatcher = DefaultScope.defaultScope;
      CoroutineExceptionHandler handler = FontScopeHolder.exceptionHandler;
      CoroutineScopeKt.CoroutineScope(handler.plus(dispatcher).plus(emptyContext).plus(SupervisorKt.SupervisorJob(null)));
      PlatformFontFactoryHolder factoryHolder = new PlatformFontFactoryHolder();
      this.loader = loader;
      this.interceptor = interceptor;
      this.cache = fontCache;
      this.scope = fontScope;
      this.platformFactory = factoryHolder;
      new ResolverAction(3, this);
   }

   @Override
   public final FontResult resolve(FontFamily fontFamily, FontWeight weight, int style, int synthesis) {
      int adjustment = this.interceptor.fontWeightAdjustment;
      FontWeight adjusted;
      // Zero, or Integer.MAX_VALUE (Android's undefined adjustment), leaves the weight unchanged.
      // For example, 400 with +300 gives 700, 400 with +800 gives 1000 after clamping, and 400
      // with -500 gives 1.
      if (adjustment != 0 && adjustment != Integer.MAX_VALUE) {
         int value = RangesKt.coerceIn(weight.weight + adjustment, 1, 1000);
         adjusted = new FontWeight(value);
      } else {
         adjusted = weight;
      }
      return this.loadCachedFont(new GgufHeader(fontFamily, adjusted, style, synthesis, null));
   }

   /**
    * Callers get the cached result when one has succeeded; otherwise a new load is made each time,
    * so failures are retried and never cached.
    */
   public final FontResult loadCachedFont(GgufHeader key) {
      FontCache fontCache = this.cache;
      LoadAction load = new LoadAction(this, 2, key);
      FontResult result;
      // Reads under the shared lock because the cache is shared between threads and instances.
      synchronized (fontCache.lock) {
         result = fontCache.cache.get(key);
         if (result != null) {
            if (result.isSuccess()) {
               return result;
            }

            // Removing the failed entry forces the load below, so a transient failure is not kept.
            fontCache.cache.remove(key);
         }
      }

      // The load runs without holding the lock, so other lookups are not blocked; two threads can
      // load the same key at once. Any Exception becomes an IllegalStateException with the
      // original as its cause.
      try {
         result = (FontResult)load.invoke(new LoadRequest(fontCache, 2, key));
      } catch (Exception e) {
         throw new IllegalStateException("Could not load font", e);
      }

      synchronized (fontCache.lock) {
         // Stores only if no entry arrived while loading and the result succeeded, so the first
         // stored success wins. The caller still gets its own result even when another thread's
         // result was kept.
         if (fontCache.cache.get(key) == null && result.isSuccess()) {
            fontCache.cache.put(key, result);
         }
      }

      return result;
   }
}
