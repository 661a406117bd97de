/*
 * Holds the installed models, the optional active model id and the manifest health together.
 */
package app.brain

data class AiModelCatalogSnapshot(
    val models: List<InstalledAiModel>,
    val activeModelId: String?,
    val health: ManifestStatus,
)
