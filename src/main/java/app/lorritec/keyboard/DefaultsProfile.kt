package app.lorritec.keyboard

/** A set of defaults by its stored id ("defaults_profile"), as [SettingsSeeder] picks it. */
class DefaultsProfile(val id: String) {
    companion object {
        /** The profile that an install with no other choice gets. */
        const val CURRENT = "newbie_v2_1"

        /**
         * The profile for an install: the stored one, else the one that seeding picks, else the
         * current one (later versions seed nothing). [seed] gets each value the plan would write.
         */
        @JvmStatic
        fun resolve(newInstall: Boolean, version: Int, storedProfile: String?, seed: (Pair<String, Any>) -> Unit): DefaultsProfile {
            val plan = SettingsSeeder.choosePlan(newInstall, version, storedProfile) { false }
            plan.seeds.forEach(seed)
            return DefaultsProfile(storedProfile ?: plan.profile ?: CURRENT)
        }
    }
}
