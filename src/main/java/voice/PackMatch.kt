package voice

/** How well an installed pack covers the requested languages: how many, the last index matched, how many it lists. */
data class PackMatch(val installed: VoicePackStore.InstalledPack, val matched: Int, val last: Int, val coverage: Int)
