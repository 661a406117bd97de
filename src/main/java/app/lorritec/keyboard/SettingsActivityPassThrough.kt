/*
 * Both overrides return available unchanged, ignoring consumed and source entirely.
 */
package app.lorritec.keyboard

class SettingsActivityPassThrough : q0.a_2 {
	override suspend fun F(
		consumed: Long,
		available: Long
	): Q0.q_2 {
		return Q0.q_2(available)
	}

	override fun N0(
		consumed: Long,
		available: Long,
		source: Int
	): Long {
		return available
	}
}
