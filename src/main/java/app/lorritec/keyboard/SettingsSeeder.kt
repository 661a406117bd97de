package app.lorritec.keyboard

/** Chooses which settings to seed on a fresh install or an upgrade. */
object SettingsSeeder {
  /** Defaults seeded on upgrade for keys the user has not set yet. */
  val defaultSeeds: List<Pair<String, Any>> = listOf(
    "selection_delete_mode" to "speed",
    "vietlish_live_telex_mode" to "simple",
    "vietlish_enhanced_telex" to true,
    "curve_bottom_row_flicks" to true,
    "wave_next_word_enabled" to true,
    "customize_keys_via_popover" to true,
    "strip_whispers_enabled" to false,
  )

  /**
   * A seeding decision: [profile] is the profile to apply (null = none);
   * [seeds] are the key->value pairs to write. An empty [seeds] writes nothing.
   */
  data class Plan(
      val profile: String?,
      val seeds: List<Pair<String, Any>>,
  )

  // The plan that seeds nothing.
  val emptyPlan = Plan(null, emptyList())

  /**
   * Decides what to seed. Branches:
   *  - already seeded ([storedProfile] non-null): no-op.
   *  - fresh install: newbie_v2_1 with no seeds.
   *  - upgrade from a [versionCode] below 7: power_v2_0 with the [defaultSeeds]
   *    for which [hasProfileOverride] is false.
   */
  fun choosePlan(
      isFreshInstallV19: Boolean,
      versionCode: Int,
      storedProfile: String?,
      hasProfileOverride: (String) -> Boolean,
  ): Plan = when {
    // A stored profile means seeding already ran, so nothing is seeded again, even on later
    // upgrades.
    storedProfile != null -> emptyPlan

    isFreshInstallV19 -> Plan("newbie_v2_1", emptyList())

    else -> when {
      // Upgrades from version 7 or later get nothing. Below 7, keys the user already overrode keep
      // their values and are left out of the seeds.
      versionCode < 7 -> Plan(
        "power_v2_0",
        defaultSeeds.filterNot { hasProfileOverride(it.first) },
      )
      else -> emptyPlan
    }
  }
}
