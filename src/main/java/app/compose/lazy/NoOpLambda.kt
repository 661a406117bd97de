/*
 * Shared function object that takes a scope and does nothing with it.
 */
package app.compose.lazy

import u0.Z_2

object NoOpLambda : (Z_2.a_2) -> Unit {
    override fun invoke(scope: Z_2.a_2) {
    }
}
