package cylebex

import android.content.Context
import java.io.File

/**
 * The language packs the user imported, each a folder files/langpacks/<code> holding the
 * language's dictionary (<code>_enhanced.bin) and its contractions (contractions_<code>.json),
 * named as the bundled assets are. A pack's file, where there is one, wins over the asset.
 */
class LanguagePackManager private constructor(@JvmField val context: Context) {

    fun rootDir(): File = File(context.filesDir, "langpacks")

    /** The packs' folder, as the pack store takes it. */
    @JvmField val packsDir: Lazy<File> = lazy { rootDir() }

    fun isInstalled(code: String): Boolean = File(rootDir(), code).isDirectory

    private fun fileIn(code: String, name: String): File? =
        File(File(rootDir(), code), name).takeIf { it.isFile }

    /** The pack's dictionary of [code], or null without a pack. */
    fun findDictionaryFile(code: String): File? = fileIn(code, "${code}_enhanced.bin")

    fun findDictionary(code: String): File? = findDictionaryFile(code)

    fun dictionaryFileFor(code: String): File? = findDictionaryFile(code)

    fun fileFor(code: String): File? = findDictionaryFile(code)

    fun getPackFile(code: String): File? = findDictionaryFile(code)

    fun packFile(code: String): File? = findDictionaryFile(code)

    /** The pack's contractions of [code], or null. */
    fun findContractionsFile(code: String): File? = fileIn(code, "contractions_$code.json")

    fun contractionsFile(code: String): File? = findContractionsFile(code)

    /** The installed packs' manifests: each folder's manifest.json, or only its code where the pack has none. */
    fun manifests(): List<LanguagePackManifest> = rootDir().listFiles().orEmpty().filter { it.isDirectory }.sortedBy { it.name }.map { dir ->
        val o = File(dir, "manifest.json").takeIf { it.isFile }?.let { org.json.JSONObject(it.readText()) } ?: org.json.JSONObject()
        fun opt(key: String) = o.optString(key).takeIf { it.isNotEmpty() }
        LanguagePackManifest(dir.name, opt("name") ?: dir.name, o.optInt("version"), o.optString("author"), o.optInt("wordCount"),
            o.optBoolean("hasPrefixBoost"), opt("modelFile"), opt("modelSha256"), opt("license"), opt("attribution"), opt("source"))
    }

    fun installedPacks(): List<LanguagePackManifest> = manifests()

    /**
     * Imports the pack file the user picked at [uri]: a ZIP holding manifest.json (its "code" names the
     * language) and the dictionary <code>_enhanced.bin, optionally contractions_<code>.json. The pack is
     * installed as files/langpacks/<code>, taking the place of an older one of the same code.
     */
    fun importPack(uri: android.net.Uri): LanguagePackInstallResult {
        val root = rootDir().apply { mkdirs() }
        val staging = File(root, ".staging-" + System.nanoTime())
        try {
            staging.mkdirs()
            val input = context.contentResolver.openInputStream(uri)
                ?: return LanguagePackInstallResult.Refused(app.lorritec.keyboard.LayoutSettings("cannot open $uri"))
            java.util.zip.ZipInputStream(input).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    if (entry.isDirectory) continue
                    // Only the file names count: the pack's files sit side by side in its folder.
                    val name = entry.name.substringAfterLast('/')
                    if (name.isEmpty() || name.startsWith(".")) continue
                    File(staging, name).outputStream().use { zip.copyTo(it) }
                }
            }
            val manifestFile = File(staging, "manifest.json")
            if (!manifestFile.isFile) return refused("manifest.json is missing")
            val code = try {
                org.json.JSONObject(manifestFile.readText()).optString("code")
            } catch (e: org.json.JSONException) {
                return refused("manifest.json is not valid JSON")
            }
            if (!PackInstaller.codePattern.matches(code)) return refused("invalid pack code: $code")
            val required = listOf("manifest.json", "${code}_enhanced.bin")
            required.firstOrNull { !File(staging, it).isFile }?.let { return refused("$it is missing") }
            return when (PackInstaller(root, FileOps.DefaultFileOps.INSTANCE, required).install(code, staging)) {
                is PackInstaller.InstallOutcome.Installed ->
                    LanguagePackInstallResult.Installed(manifests().first { it.code == code })
                else -> refused("the pack could not be installed")
            }
        } finally {
            staging.deleteRecursively()
        }
    }

    private fun refused(detail: String) = LanguagePackInstallResult.Refused(app.lorritec.keyboard.LayoutSettings(detail))

    /** The installed packs' languages. */
    fun locales(): List<java.util.Locale> = installedPacks().map { java.util.Locale.forLanguageTag(it.code) }

    /** Hands out the manager of a context. */
    object Instance {
        fun forContext(context: Context): LanguagePackManager = getInstance(context)
    }

    companion object {
        @Volatile
        private var cached: LanguagePackManager? = null

        @JvmStatic
        fun getInstance(context: Context): LanguagePackManager =
            cached?.takeIf { it.context === (context.applicationContext ?: context) }
                ?: LanguagePackManager(context.applicationContext ?: context).also { cached = it }

        @JvmStatic
        fun get(context: Context): LanguagePackManager = getInstance(context)

        @JvmStatic
        fun forContext(context: Context): LanguagePackManager = getInstance(context)

        @JvmStatic
        val instance: Instance get() = Instance

        /**
         * The layout settings that the pack of [packFile] carries: the "layoutSettings" object of the
         * manifest.json beside it, or null when it has none or it can't be read.
         */
        @JvmStatic
        fun readLayoutSettings(packFile: File): Map<String, Any?>? = try {
            val manifest = File(packFile.parentFile, "manifest.json")
            val o = if (manifest.isFile) org.json.JSONObject(manifest.readText()).optJSONObject("layoutSettings") else null
            o?.let { s -> s.keys().asSequence().associateWith { s.opt(it) } }
        } catch (e: Exception) {
            null
        }
    }
}
