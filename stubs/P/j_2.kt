// Stand-in for Jetpack Compose's ComposerImpl (androidx.compose.runtime.ComposerImpl) under its shortened
// compiled-form name P.j_2: what startRestartGroup hands back. Its members hand on to the real-name composer.
package P

interface j_2 : i_2 {
    /** startDefaults() */
    fun m0() = startDefaults()

    /** endDefaults() */
    fun T() = endDefaults()

    /** defaultsInvalid: the stand-in never skips, so defaults are always computed again */
    fun Y(): Boolean = true

    /** inserting, as compiled-form Kotlin reads the field */
    val O: Boolean get() = inserting

    /** compoundKeyHash, as compiled-form Kotlin reads the field */
    val P_3: Int get() = compoundKeyHash
}
