// Stand-in for Compose's ComposedModifierKt (androidx.compose.ui) under its compiled-form name
// androidx.compose.ui.c_2: a(modifier, inspectorInfo, factory) is Modifier.composed; the stand-in
// makes the factory's modifier at once, in the running composition.
package androidx.compose.ui

import androidx.compose.runtime.ComposerImpl

object c_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(modifier: e_2, inspectorInfo: Any?, factory: Function3<*, *, *, *>): e_2 =
        modifier.k((factory as Function3<Any?, Any?, Any?, Any?>).invoke(e_2.a_2.e, ComposerImpl.current(), 0) as e_2)
}
