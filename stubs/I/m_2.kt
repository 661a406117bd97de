// Stand-in for an R8-outlined helper (I.m_2) of the compiled form: steps of a data class's hashCode, and a layout
// node's materializer step, and an int setting's save.
package I

object m_2 {
    /** (acc + hash(value)) * multiplier */
    @JvmStatic
    fun a(acc: Int, multiplier: Int, value: Int): Int = (acc + Integer.hashCode(value)) * multiplier

    /** (acc + hash(value)) * multiplier, for a long */
    @JvmStatic
    fun a(acc: Int, multiplier: Int, value: Long): Int = (acc + java.lang.Long.hashCode(value)) * multiplier

    /** (acc + value.hashCode()) * multiplier */
    @JvmStatic
    fun b(acc: Int, multiplier: Int, value: String): Int = (acc + value.hashCode()) * multiplier

    /** A layout node's modifier materializer, then its content group: as J.p0_2.f. */
    @JvmStatic
    fun f(changed: Int, materializer: Function3<*, *, *, *>, updater: P.H0_2<Any?>, composer: androidx.compose.runtime.Composer, key: Int) =
        J.p0_2.f(changed, materializer, updater, composer, key)

    /** An int setting's state set and its preference written: prefs.HashCombiner.saveInt. */
    @JvmStatic
    fun g(state: P.a0_2, value: Int, activity: app.lorritec.keyboard.SettingsActivity, key: String) =
        prefs.HashCombiner.saveInt(state, value, activity, key)
}
