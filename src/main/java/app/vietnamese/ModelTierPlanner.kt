/*
 * Decides how much model work is allowed from one device snapshot. A password or incognito field
 * turns the model off at once. Otherwise thermal, power-save, memory and battery readings each
 * give a cap, and the lowest cap below the requested tier becomes the tier, with its reason
 * recorded. Worker counts are then picked from that tier and the same readings.
 */
package app.vietnamese

object ModelTierPlanner {
    @JvmStatic
    fun decide(
        device: BrainDeviceState,
        initial: ModelTier,
    ): BrainAllowance {
        // An idleSeconds value of 60 or more counts as idle, and this flag is passed on even by
        // the private-field return below.
        val idle = device.idleSeconds >= 60L
        // Private fields ignore initial and every reading, giving tier OFF, one worker in both
        // worker slots and reason PRIVATE_FIELD.
        if (device.isPasswordOrIncognito) return BrainAllowance(ModelTier.OFF, 1, idle, ModelLimit.PRIVATE_FIELD, 1)
        // A status of 3 or above turns the model off. A status of 1 or any negative value falls to
        // the else branch and caps at TIER2_CPET.
        val thermalTier = when {
            device.thermalStatus >= 3 -> ModelTier.OFF
            device.thermalStatus == 2 -> ModelTier.TIER1_LM
            device.thermalStatus == 0 -> ModelTier.TIER3_REWRITE
            else -> ModelTier.TIER2_CPET
        }
        val powerTier = if (device.isPowerSaveMode) ModelTier.TIER1_LM else ModelTier.TIER3_REWRITE
        val ramTier = when {
            device.availableRamMb >= 3072 -> ModelTier.TIER3_REWRITE
            device.availableRamMb >= 768 -> ModelTier.TIER2_CPET
            device.availableRamMb >= 256 -> ModelTier.TIER1_LM
            else -> ModelTier.OFF
        }
        val lowMemoryTier = if (device.isLowMemory) ModelTier.TIER1_LM else ModelTier.TIER3_REWRITE
        // A negative availableStorageMb is treated as unknown, so the used percentage decides
        // instead; for example, -1 MB with 85% used counts as low.
        val storageLow = if (device.availableStorageMb >= 0L) device.availableStorageMb < 1024L else device.storageUsedPercent > 80
        val storageTier = if (storageLow) ModelTier.TIER2_CPET else ModelTier.TIER3_REWRITE
        // The memory cap is the lowest of the RAM, low-memory-flag and storage caps, and all three
        // are reported under LOW_RAM.
        val memoryTier = minOf(ramTier, minOf(lowMemoryTier, storageTier))
        val batteryTier = when {
            // An unknown (negative) battery reading caps at TIER2_CPET rather than OFF.
            device.batteryPercent < 0 -> ModelTier.TIER2_CPET
            device.batteryPercent >= 30 -> ModelTier.TIER3_REWRITE
            // Charging lets 15–29% keep TIER3_REWRITE. A null isCharging counts as not charging,
            // so 20% then caps at TIER2_CPET.
            device.isCharging == true && device.batteryPercent >= 15 -> ModelTier.TIER3_REWRITE
            device.batteryPercent >= 15 -> ModelTier.TIER2_CPET
            device.batteryPercent >= 5 -> ModelTier.TIER1_LM
            else -> ModelTier.OFF
        }
        var tier = initial
        var limit = ModelLimit.NONE
        // Caps are checked in this order, and only a strictly lower candidate replaces the tier.
        // On a tie the earlier reason stays, so thermal and battery both at TIER1_LM keep THERMAL.
        // If no cap is below initial, the result is initial with limit NONE.
        for ((candidate, reason) in listOf(
            thermalTier to ModelLimit.THERMAL,
            powerTier to ModelLimit.POWER_SAVE,
            memoryTier to ModelLimit.LOW_RAM,
            batteryTier to ModelLimit.LOW_BATTERY,
        )) {
            if (candidate < tier) {
                tier = candidate
                limit = reason
            }
        }
        // Two base workers are allowed only when the final tier is not below TIER2_CPET, thermal
        // status is 0, power save is off and battery is at least 30%.
        val safe = tier < ModelTier.TIER2_CPET || device.thermalStatus != 0 || device.isPowerSaveMode || device.batteryPercent < 30
        val baseWorkers = if (safe) 1 else 2
        // Core-based workers need TIER3_REWRITE, status 0 and no power save, and charging can
        // replace the 30% battery rule. Cores are clamped to 1..4, so 8 big cores give 4 and 0
        // give 1.
        val workers = if (tier == ModelTier.TIER3_REWRITE && device.thermalStatus == 0 && !device.isPowerSaveMode && (device.batteryPercent >= 30 || device.isCharging == true)) {
            device.bigCoreCount.coerceIn(1, 4)
        } else baseWorkers
        return BrainAllowance(tier, baseWorkers, idle, limit, workers)
    }
}
