package decode

import android.content.Context
import app.lexicon.LanguageCodes
import app.lexicon.LayoutValidator
import cylebex.LanguagePackManager
import org.json.JSONObject
import java.io.File

/** The imported language packs' files and their last checks, kept in files/langpacks/validation.json. */
object LayoutFileStore {
    /** A pack's check and the fingerprint of the file it was made on. */
    class Entry(@JvmField val fingerprint: String, @JvmField val report: LayoutValidator.Report)

    @JvmField
    val cache: MutableMap<String, Entry> = HashMap()

    /** The installed packs' folders by normalized code, as [prepare] found them; a pack dropped here goes with [deleteFile]. */
    @JvmField
    val loaded: MutableMap<String, File> = HashMap()

    @Volatile
    private var read = false

    /** The packs whose check runs in the background now (app.entity.SwitchedRunnable kind 2). */
    @JvmField
    val inFlight: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** Checks [code]'s pack [file], stamped [fingerprint]: a pack whose file can't be read or is empty is corrupt; keeps the check. */
    @JvmStatic
    @Synchronized
    fun evaluate(context: Context, code: String, file: File, fingerprint: String) {
        ensureLoaded(context)
        val readable = file.canRead() && file.length() > 0
        cache[code] = Entry(fingerprint, LayoutValidator.Report(
            if (readable) LayoutValidator.Eligibility.ELIGIBLE else LayoutValidator.Eligibility.CORRUPT, 0, 0))
        save(context)
    }

    /** Deletes the folders of the packs that [prepare] found and that were dropped from [loaded] since, with their checks. */
    @JvmStatic
    @Synchronized
    fun deleteFile(context: Context) {
        val manager = LanguagePackManager.forContext(context)
        for (manifest in manager.manifests()) {
            val code = LanguageCodes.normalize(manifest.code)
            if (code in loaded) continue
            File(manager.rootDir(), manifest.code).deleteRecursively()
            cache.remove(code)
            cache.remove(manifest.code)
        }
        save(context)
    }

    private fun save(context: Context) {
        val json = JSONObject()
        for ((c, e) in cache) json.put(c, JSONObject().put("fingerprint", e.fingerprint).put("status", e.report.status.name)
            .put("covered", e.report.covered).put("total", e.report.total))
        File(LanguagePackManager.forContext(context).rootDir(), "validation.json").writeText(json.toString())
    }

    /** The file a pack of [code] is checked on: its dictionary, or null without a pack. */
    @JvmStatic
    fun layoutFile(context: Context, code: String): File? = LanguagePackManager.forContext(context).findDictionaryFile(code)

    /** Reads the stored checks once. */
    @JvmStatic
    @Synchronized
    fun ensureLoaded(context: Context) {
        if (read) return
        read = true
        val file = File(LanguagePackManager.forContext(context).rootDir(), "validation.json")
        if (!file.isFile) return
        val json = JSONObject(file.readText())
        for (code in json.keys()) {
            val o = json.getJSONObject(code)
            val status = LayoutValidator.Eligibility.valueOf(o.getString("status"))
            cache[code] = Entry(o.getString("fingerprint"), LayoutValidator.Report(status, o.optInt("covered"), o.optInt("total")))
        }
    }

    /** Reads the stored checks and lists the installed packs in [loaded], before a pack is removed. */
    @JvmStatic
    @Synchronized
    fun prepare(context: Context) {
        ensureLoaded(context)
        val manager = LanguagePackManager.forContext(context)
        loaded.clear()
        for (manifest in manager.manifests()) loaded[LanguageCodes.normalize(manifest.code)] = File(manager.rootDir(), manifest.code)
    }

    /** The check to show for [language] before swiping: none for a bundled language, unvalidated for a changed pack. */
    @JvmStatic
    fun preflight(context: Context, language: String): LayoutValidator.Report? {
        val code = LanguageCodes.normalize(language)
        if (LanguageCodes.codes[code] != null) return null
        val file = layoutFile(context, code) ?: return null
        ensureLoaded(context)
        // evaluate's lock: @Synchronized on these @JvmStatic functions holds the class.
        val entry = synchronized(LayoutFileStore::class.java) { cache[code] }
        return entry?.takeIf { it.fingerprint == LayoutValidator.fingerprint(file.length(), file.lastModified()) }?.report
            ?: LayoutValidator.Report(LayoutValidator.Eligibility.UNVALIDATED, 0, 0)
    }

    /**
     * After [code]'s pack was imported: its check as the keyboard will show it before swiping, written
     * to the log (a bundled language has none).
     */
    @JvmStatic
    fun showImportResult(activity: app.lorritec.keyboard.SettingsActivity, code: String) {
        val report = preflight(activity, code) ?: return
        android.util.Log.i("SettingsActivity", "Language pack $code: ${report.status} (${report.covered}/${report.total})")
    }
}
