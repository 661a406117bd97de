/*
 * Holds the descriptive metadata of one GIF pack as an immutable value.
 */
package app.gif

public data class GifPackManifest(
    public val packId: String,
    public val name: String,
    public val version: Int,
    public val gifCount: Int,
    public val description: String
)
