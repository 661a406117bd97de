// Stand-in for Jetpack Compose's ComposablesKt.invalidApplier (androidx.compose.runtime) under its renamed
// compiled-form name applier.ApplierChecks; it hands on to A1.d_2.p.
package applier

object ApplierChecks {
    @JvmStatic
    fun invalidApplier(): Nothing = A1.d_2.p()
}
