/*
 * Record of an installed GIF pack, with its counts and size.
 */
package app.gif

data class InstalledPackInfo(
    val packId: String,
    val name: String,
    val gifCount: Int,
    val installedAt: Long,
    val sizeBytes: Long
)
