// Stand-in for Jetpack Compose's ComposablesKt.invalidApplier (androidx.compose.runtime) under its shortened
// compiled-form name A1.d_2: p() fails because a node is emitted where no applier takes it.
package A1

object d_2 {
    @JvmStatic
    fun p(): Nothing = throw IllegalStateException("Invalid applier")
}
