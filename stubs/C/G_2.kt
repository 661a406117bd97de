// Stand-in for Jetpack Compose's LazyListScope (androidx.compose.foundation.lazy.LazyListScope) under its shortened
// compiled-form name C.G_2; the real-name scope implements it. Its contents are compiled-form lambdas taking the
// item scope (and the index), the composer and the changed flags.
package C

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.ComposerImpl

@Suppress("UNCHECKED_CAST")
interface G_2 : LazyListScope {
    // d (items(count, key, contentType, itemContent)) is LazyListScope's, under the real name too.

    companion object {
        /** item(key, content), content keeping its default contentType */
        @JvmStatic
        fun a(scope: G_2, key: Any?, content: Function3<*, *, *, *>, defaults: Int) =
            scope.item(key) { (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, ComposerImpl.current(), 0) }

        /** items(count, key, itemContent) */
        @JvmStatic
        fun e(scope: G_2, count: Int, key: Function1<*, *>?, itemContent: Function4<*, *, *, *, *>, defaults: Int) =
            scope.d(count, key, null, itemContent)
    }
}
