package packs

import cylebex.LanguagePackManifest

/** An installed language pack as the settings' pack manager lists it: its id, title, summary and description. */
data class LanguagePack(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val summary: String?,
    @JvmField val description: String?,
) {
    companion object {
        /** The pack a manifest describes: the code is its id, the name its title, version and author its summary. */
        @JvmStatic
        fun of(manifest: LanguagePackManifest): LanguagePack =
            LanguagePack(manifest.code, manifest.name, "v${manifest.version} · ${manifest.author}", manifest.attribution)
    }
}
