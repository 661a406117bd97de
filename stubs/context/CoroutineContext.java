// Stand-in for kotlin.coroutines.CoroutineContext under the renamed compiled-form name context.CoroutineContext:
// Element.Defaults.plus(element, context) is CoroutineContext.Element's default plus (CoroutineContext.DefaultImpls).
package context;

public interface CoroutineContext {
    interface Element {
        final class Defaults {
            private Defaults() {
            }

            public static kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext.Element element,
                                                                  kotlin.coroutines.CoroutineContext context) {
                return element.plus(context);
            }
        }
    }
}
