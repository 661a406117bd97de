/*
 * Supplies one shared coroutine exception handler that drops failures. FontFamilyResolverImpl adds
 * it to the context of the coroutine scope it builds, next to a supervisor job.
 */
package app.font;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class FontScopeHolder {
   public static final FontExceptionHandler exceptionHandler;

   static {
      CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
      // Registered under CoroutineExceptionHandler.Key, so context lookup finds it as the scope's
      // handler; it swallows uncaught coroutine failures instead of letting them crash.
      exceptionHandler = new FontExceptionHandler(key);
   }

   // Ignores every exception it receives.
   static final class FontExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
      @Override
      public final void handleException(CoroutineContext context, Throwable exception) {
      }

      public FontExceptionHandler(CoroutineContext.Key key) {
         super(key);
      }
   }
}
