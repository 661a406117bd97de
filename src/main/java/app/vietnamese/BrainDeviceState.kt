/*
 * A snapshot of device readings (heat, power, memory, storage, battery, field privacy, idle time,
 * cores) taken for one tier decision.
 */
package app.vietnamese

data class BrainDeviceState(
    val thermalStatus: Int,
    val isPowerSaveMode: Boolean,
    val availableRamMb: Int,
    val batteryPercent: Int,
    val isPasswordOrIncognito: Boolean,
    val idleSeconds: Long,
    val isLowMemory: Boolean,
    val storageUsedPercent: Int,
    val isCharging: Boolean?,
    val bigCoreCount: Int,
    val availableStorageMb: Long,
)
