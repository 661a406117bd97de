/*
 * Abstract CoroutineScope with no members, so any concrete subclass must supply
 * getCoroutineContext.
 */
package androidx.lifecycle;

public abstract class l_2 implements kotlinx.coroutines.CoroutineScope {
}
