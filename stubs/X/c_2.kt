// Stand-in for Jetpack Compose's ComposableLambdaKt (androidx.compose.runtime.internal.composableLambda) under its
// shortened compiled-form name X.c_2: b(composer, key, block) remembers the lambda wrapper at its position and
// gives it the latest block. The functions below it turn a compiled-form content lambda, which takes the composer
// and the changed flags, into the content that the real-name composables take.
package X

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

object c_2 {
    @JvmStatic
    fun b(composer: Composer, key: Int, block: Any?): a_2 {
        composer.startReplaceableGroup(key)
        var lambda = composer.rememberedValue()
        if (lambda === Composer.Empty || lambda !is a_2) {
            lambda = a_2(key, true, block)
            composer.updateRememberedValue(lambda)
        } else {
            lambda.update(block)
        }
        composer.endReplaceableGroup()
        return lambda
    }
}

/** The composer of the running pass. */
internal fun composerNow(): Composer = ComposerImpl.current()

/** A compiled-form (composer, changed) lambda as real-name content. */
@Suppress("UNCHECKED_CAST")
internal fun content0(block: Any?): () -> Unit = {
    (block as Function2<Any?, Any?, Any?>).invoke(composerNow(), 0)
}

/** A compiled-form (scope, composer, changed) lambda as real-name scoped content. */
@Suppress("UNCHECKED_CAST")
internal fun <S> content1(block: Any?, scope: (S) -> Any? = { it }): (S) -> Unit = { s ->
    (block as Function3<Any?, Any?, Any?, Any?>).invoke(scope(s), composerNow(), 0)
}
