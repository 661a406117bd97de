package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import app.entity.DispatchFunction
import app.lorritec.keyboard.personalization.PersonalizationStore
import backup.BackupPasswordStore
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Ref

/**
 * Carries the user's data in and out of the app: settings as JSON, the clipboard history as
 * JSON or ZIP, the custom and disabled words, and a full backup (a ZIP of the preferences, the
 * clipboard and the learned data), which is encrypted as .ckenc when a passphrase is set and
 * the policy allows it.
 */
class BackupRestoreManager(context: Context) {

    private val context: Context = context.applicationContext ?: context

    /** Whether an export may be encrypted; the UI opts out of encryption for one export. */
    enum class EncryptionPolicy { UI_DEFAULT, UI_PLAINTEXT_OPTOUT }

    /** An encrypted backup that could not be opened; [reason] says whether to ask for a passphrase. */
    class BackupDecryptException(val reason: ErrorCode, message: String, cause: Throwable? = null) :
        IOException(message, cause)

    class ImportResult(
        val importedCount: Int,
        val skippedCount: Int,
        val sourceVersion: String,
        val excludedByUserCount: Int = 0,
        val shortSwipeCustomizationsImported: Int = 0,
        val customThemesImported: Int = 0,
        val customWordsAdded: Int = 0,
        val disabledWordsAdded: Int = 0,
        val swipePrioritiesAdded: Int = 0,
        val sourceScreenWidth: Int = 0,
        val sourceScreenHeight: Int = 0,
        val currentScreenWidth: Int = 0,
        val currentScreenHeight: Int = 0,
        val dictionaryChanged: Boolean = false,
    )

    class ClipboardExportResult(@JvmField val exportedCount: Int, @JvmField val privateSkipped: Int, @JvmField val oversizedSkipped: Int = 0)

    class ClipboardImportResult(
        val importedCount: Int,
        val skippedCount: Int,
        val tooLargeCount: Int,
        val sourceOversizedSkipped: Int,
        val mediaFilesRestored: Int,
        val sourceVersion: String,
        val exportDate: String?,
    )

    class DictionaryExportSummary(
        val customWordsCount: Int,
        val disabledWordsCount: Int,
        val languageCount: Int,
        val failedSections: Set<BackupSections.SkippedKind> = emptySet(),
    )

    class DictionaryImportResult(val userWordsImported: Int, val disabledWordsImported: Int, val languageCount: Int)

    /** What a full backup export wrote. */
    class FullBackupResult(
        val success: Boolean,
        val errorReason: ErrorCode?,
        val configIncluded: Boolean,
        val dictionaryCount: Int,
        val clipboardEntryCount: Int,
        val mediaFileCount: Int,
        val totalBytes: Long,
        val privateSkipped: Int,
        val failedSections: Set<BackupSections.SkippedKind> = emptySet(),
        val oversizedSkipped: Int = 0,
    )

    /** What a full backup import restored. */
    class FullBackupImportResult(
        val success: Boolean,
        val errorReason: ErrorCode?,
        val sourceAppVersion: String,
        val configKeysApplied: Int,
        val customWordsImported: Int,
        val disabledWordsImported: Int,
        val clipboardEntriesImported: Int,
        val clipboardEntriesSkipped: Int,
        val learnedDataIncomplete: Boolean,
        val customThemesImported: Int = 0,
        val swipePrioritiesImported: Int = 0,
        val clipboardEntriesTooLarge: Int = 0,
        val clipboardSourceOversized: Int = 0,
        val mediaFilesRestored: Int = 0,
    )

    var encryptionPolicy: EncryptionPolicy = EncryptionPolicy.UI_DEFAULT

    /** The passphrase the user entered for the next import; null asks the store's. */
    var importPassphraseOverride: CharArray? = null

    val passwordStore = BackupPasswordStore(this.context)

    /** How an export's data is written (ExportLambda): encrypted with [passphrase] as .ckenc, or as it is when null. */
    class ExportEncryption(@JvmField val passphrase: CharArray?) {
        fun apply(manager: BackupRestoreManager, data: ByteArray): ByteArray = passphrase?.let { manager.encrypt(data, it) } ?: data
    }

    /** The keyboard's preferences, which a settings import reads (R2.BuildSettingsImportPlan). */
    fun preferences(): SharedPreferences = DirectBootAwarePreferences.get_shared_preferences(context)

    /** Where a settings import puts its short-swipe customizations and custom themes. */
    val shortSwipeImporter get() = app.lorritec.keyboard.customization.ShortSwipeCustomizationManager.getInstance(context)
    val customThemeStore get() = app.lorritec.keyboard.theme.ThemeProvider.getInstance(context).customThemeManager

    /** Turns the private-copy toolbar on or off as the (imported) preference says. */
    fun reconcilePrivateCopyToolbarFromPrefs(prefs: SharedPreferences) = ToolbarComponentController.setToolbarEnabled(context,
        prefs.getBoolean("clipboard_private_copy_toolbar_enabled", Defaults.CLIPBOARD_PRIVATE_COPY_TOOLBAR_ENABLED))

    // ---- settings as JSON ----

    fun exportConfig(uri: Uri, prefs: SharedPreferences): Int {
        val json = configJson(prefs)
        write(uri, json.toString(2).toByteArray())
        return json.getJSONObject("preferences").length()
    }

    fun importConfig(uri: Uri, prefs: SharedPreferences): ImportResult = applyConfig(JSONObject(String(read(uri))), prefs)

    /**
     * Reads a settings file through [j2.SettingsImporter] and lists the preferences whose value it
     * would change, and the keys it skips with why; nothing is applied. The plan keeps the changed
     * values as the importer typed them, and the file's dictionary keys.
     */
    fun buildSettingsImportPlan(uri: Uri, prefs: SharedPreferences): j2.ImportPlan {
        val text = String(read(uri))
        val json = JSONObject(text)
        if (!json.has("preferences")) throw IOException("No preferences section")
        val all = prefs.all
        fun <T> byLang(prefix: String, value: (Any?) -> T?) = all.filterKeys { it.startsWith(prefix) }
            .mapNotNull { (k, v) -> value(v)?.let { k.removePrefix(prefix) to it } }.toMap()
        val words = byLang("custom_words_") { v -> runCatching { JSONObject(v as String).let { o -> o.keys().asSequence().associateWith { o.get(it) } } }.getOrNull() }
        val disabled = byLang("disabled_words_") { v -> (v as? Set<*>)?.map { it as String? } }
        val swipe = byLang("swipe_priority_") { v -> BoostLevel.decodeMap(v as? String).mapValues { it.value.name } }
        val metrics = context.resources.displayMetrics
        val read = j2.SettingsImporter.parseSettings(text, all, j2.ScreenMetrics(metrics.widthPixels, metrics.density, metrics.heightPixels),
            emptyMap(), words, disabled, swipe)
        val types = JSONObject()
        val values = JSONObject()
        val changes = LinkedHashMap<String, Any?>()
        for (change in read.changes) {
            // The clipboard sizes are compared as text and stored as numbers.
            val raw = change.newValue.raw().let { if (change.key in j2.SettingsImporter.clipboardKeys && it is String) it.toIntOrNull() ?: it else it }
            changes[change.key] = raw
            values.put(change.key, raw)
            types.put(change.key, when (raw) { is Int -> "int"; is Float -> "float"; is Boolean -> "boolean"; else -> "string" })
        }
        val file = json.getJSONObject("preferences")
        val fileTypes = json.optJSONObject("metadata")?.optJSONObject("types") ?: JSONObject()
        for (key in file.keys()) if (j2.Manifest.isDictionaryKey(key) && read.invalidKeys.none { it.key == key }) {
            values.put(key, file.get(key))
            fileTypes.opt(key)?.let { types.put(key, it) }
        }
        val plan = JSONObject().put("metadata", JSONObject().put("app_version", read.appVersion).put("types", types)).put("preferences", values)
        // The themes that passed SettingsImporter's checks, in the file's section form.
        read.themesJson?.let { plan.put("custom_themes", JSONObject().put("version", 1).put("themes", JSONArray(it))) }
        return j2.ImportPlan(read.appVersion, changes, plan.toString(), read.invalidKeys, read.themesCount)
    }

    private fun configJson(prefs: SharedPreferences): JSONObject {
        val values = JSONObject()
        val types = JSONObject()
        for ((key, value) in prefs.all.toSortedMap()) {
            val type = when (value) {
                is Boolean -> "boolean"
                is Int -> "int"
                is Long -> "long"
                is Float -> "float"
                is Set<*> -> "set"
                is String -> "string"
                else -> continue
            }
            values.put(key, if (value is Set<*>) JSONArray(value.sortedBy { it.toString() }) else value)
            types.put(key, type)
        }
        val metadata = JSONObject().put("app_version", appVersion()).put("export_date", System.currentTimeMillis()).put("types", types)
        return JSONObject().put("metadata", metadata).put("preferences", values)
            .put("custom_themes", JSONObject().put("version", 1).put("themes", JSONArray(customThemeStore.exportAllThemesJson())))
    }

    // ---- clipboard history ----

    fun exportClipboardHistory(uri: Uri): ClipboardExportResult {
        val (json, privateSkipped) = clipboardJson()
        write(uri, json.toString(2).toByteArray())
        return ClipboardExportResult(json.getJSONArray("entries").length(), privateSkipped)
    }

    fun exportClipboardHistoryZip(uri: Uri): ClipboardExportResult {
        val (json, privateSkipped) = clipboardJson()
        write(uri, zip(mapOf(CLIPBOARD_ENTRY to json.toString(2).toByteArray())))
        return ClipboardExportResult(json.getJSONArray("entries").length(), privateSkipped)
    }

    fun importClipboardHistory(uri: Uri): ClipboardImportResult = importClipboard(JSONObject(String(read(uri))))

    fun importClipboardHistoryZip(uri: Uri): ClipboardImportResult {
        val entries = unzip(read(uri))
        val json = entries[CLIPBOARD_ENTRY] ?: throw IOException("No $CLIPBOARD_ENTRY in the archive")
        return importClipboard(JSONObject(String(json)))
    }

    /** The history rows that are not private, newest first, and how many private rows were left out. */
    private fun clipboardJson(): Pair<JSONObject, Int> {
        val entries = JSONArray()
        var privateSkipped = 0
        ClipboardDbHelper.getInstance(context).readableDatabase.rawQuery(
            "SELECT content, timestamp, expiry_timestamp, is_private FROM ${ClipboardDbHelper.TABLE} ORDER BY timestamp DESC, id DESC",
            null,
        ).use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getInt(3) != 0) {
                    privateSkipped++
                    continue
                }
                entries.put(JSONObject().put("content", cursor.getString(0)).put("timestamp", cursor.getLong(1)).put("expiry", cursor.getLong(2)))
            }
        }
        val json = JSONObject().put("app_version", appVersion()).put("export_date", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(java.util.Date())).put("entries", entries)
        return json to privateSkipped
    }

    private fun importClipboard(json: JSONObject): ClipboardImportResult {
        val db = ClipboardDbHelper.getInstance(context)
        val existing = db.contents(KeyboardTab.HISTORY).toHashSet()
        val entries = json.optJSONArray("entries") ?: JSONArray()
        var imported = 0
        var skipped = 0
        var tooLarge = 0
        for (i in entries.length() - 1 downTo 0) {
            val entry = entries.getJSONObject(i)
            val content = entry.getString("content")
            when {
                content.length > MAX_CLIP_CHARS -> tooLarge++
                !existing.add(content) -> skipped++
                else -> {
                    db.insertHistory(content, entry.optLong("timestamp", System.currentTimeMillis()), entry.optLong("expiry", Long.MAX_VALUE), false)
                    imported++
                }
            }
        }
        return ClipboardImportResult(imported, skipped, tooLarge, 0, 0, json.optString("app_version", "unknown"), json.optString("export_date").ifEmpty { null })
    }

    // ---- dictionaries (custom and disabled words) ----

    fun exportDictionaries(uri: Uri): DictionaryExportSummary {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
        val custom = JSONObject()
        val disabled = JSONObject()
        var customCount = 0
        var disabledCount = 0
        val failed = HashSet<BackupSections.SkippedKind>()
        for ((key, value) in prefs.all) {
            if (key.startsWith("custom_words_") && value is String) {
                val words = runCatching { JSONObject(value) }.getOrNull()
                if (words == null) { failed.add(BackupSections.SkippedKind.CUSTOM_WORDS); continue }
                custom.put(key.removePrefix("custom_words_"), words)
                customCount += words.length()
            } else if (key.startsWith("disabled_words_") && value is Set<*>) {
                disabled.put(key.removePrefix("disabled_words_"), JSONArray(value.sortedBy { it.toString() }))
                disabledCount += value.size
            }
        }
        write(uri, JSONObject().put("custom_words", custom).put("disabled_words", disabled).toString(2).toByteArray())
        val languages = custom.keys().asSequence().toSet() + disabled.keys().asSequence().toSet()
        return DictionaryExportSummary(customCount, disabledCount, languages.size, failed)
    }

    /** Merges the custom words (keeping the higher frequency) and the disabled words into the preferences. */
    fun importDictionaries(uri: Uri): DictionaryImportResult {
        val prefs = DirectBootAwarePreferences.get_shared_preferences(context)
        val json = JSONObject(String(read(uri)))
        val editor = prefs.edit()
        var customAdded = 0
        var disabledAdded = 0
        val languages = HashSet<String>()
        json.optJSONObject("custom_words")?.let { custom ->
            for (lang in custom.keys()) {
                val key = "custom_words_$lang"
                val merged = prefs.getString(key, null)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
                val words = custom.getJSONObject(lang)
                for (word in words.keys()) {
                    if (!merged.has(word)) customAdded++
                    merged.put(word, maxOf(merged.optInt(word, 0), words.optInt(word, 1)))
                }
                editor.putString(key, merged.toString())
                languages += lang
            }
        }
        json.optJSONObject("disabled_words")?.let { disabled ->
            for (lang in disabled.keys()) {
                val key = "disabled_words_$lang"
                val merged = HashSet(prefs.getStringSet(key, emptySet()) ?: emptySet())
                val words = disabled.getJSONArray(lang)
                for (i in 0 until words.length()) if (merged.add(words.getString(i))) disabledAdded++
                editor.putStringSet(key, merged)
                languages += lang
            }
        }
        editor.commit()
        return DictionaryImportResult(customAdded, disabledAdded, languages.size)
    }

    /** The words the dictionary file adds per language ([j2.LangChanges]) and the lists they merge into; nothing is written. */
    fun buildDictImportPlan(uri: Uri, prefs: SharedPreferences): j2.DictImportPlan {
        val json = JSONObject(String(read(uri)))
        val perLanguage = HashMap<String, Any>()
        val mergedCustom = LinkedHashMap<String, Any>()
        val mergedDisabled = LinkedHashMap<String, Any>()
        val custom = json.optJSONObject("custom_words") ?: JSONObject()
        val disabled = json.optJSONObject("disabled_words") ?: JSONObject()
        for (lang in (custom.keys().asSequence() + disabled.keys().asSequence()).toSortedSet()) {
            val current = prefs.getString("custom_words_$lang", null)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
            val currentDisabled = prefs.getStringSet("disabled_words_$lang", emptySet()) ?: emptySet()
            val newCustom = LinkedHashMap<String, Int>()
            custom.optJSONObject(lang)?.let { words -> for (word in words.keys()) if (!current.has(word)) newCustom[word] = words.optInt(word, 1) }
            val newDisabled = ArrayList<String>()
            disabled.optJSONArray(lang)?.let { words -> for (i in 0 until words.length()) words.getString(i).let { if (it !in currentDisabled && it !in newDisabled) newDisabled += it } }
            if (newCustom.isEmpty() && newDisabled.isEmpty()) continue
            perLanguage[lang] = j2.LangChanges(newCustom, newDisabled)
            mergedCustom[lang] = newCustom.entries.fold(current) { merged, (word, freq) -> merged.put(word, freq) }.toString()
            mergedDisabled[lang] = currentDisabled + newDisabled
        }
        return j2.DictImportPlan(
            json.optString("app_version", "unknown"), perLanguage, mergedCustom, mergedDisabled,
            j2.LearnedDataImportPlan(0, 0, 0, false, null), emptyMap(), j2.BackupSourceInfo.DEFAULT, 0,
        )
    }

    /** Adds the plan's custom and disabled words that the user kept selected ([customWords], [disabledWords]). */
    fun applyDictImportPlan(plan: j2.DictImportPlan, customWords: Set<j2.LangWord>, disabledWords: Set<j2.LangWord>, prefs: SharedPreferences): DictionaryImportResult {
        val editor = prefs.edit()
        var customAdded = 0
        var disabledAdded = 0
        val languages = HashSet<String>()
        for ((lang, value) in plan.perLanguage) {
            val changes = value as j2.LangChanges
            val merged = prefs.getString("custom_words_$lang", null)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
            for ((word, freq) in changes.newCustomWords as Map<*, *>) {
                if (j2.LangWord(lang, word as String) !in customWords) continue
                merged.put(word, freq)
                customAdded++
                languages += lang
            }
            editor.putString("custom_words_$lang", merged.toString())
            val set = HashSet(prefs.getStringSet("disabled_words_$lang", emptySet()) ?: emptySet())
            for (word in changes.newDisabledWords) {
                if (j2.LangWord(lang, word as String) in disabledWords && set.add(word)) { disabledAdded++; languages += lang }
            }
            editor.putStringSet("disabled_words_$lang", set)
        }
        editor.commit()
        return DictionaryImportResult(customAdded, disabledAdded, languages.size)
    }

    // ---- full backup ----

    /**
     * Writes a ZIP of the settings, the clipboard history and the learned data (the databases
     * and the other preference files); encrypted as .ckenc when a passphrase is set and the policy
     * is the default.
     */
    fun exportFullBackup(uri: Uri, prefs: SharedPreferences): FullBackupResult {
        val entries = LinkedHashMap<String, ByteArray>()
        entries[SETTINGS_ENTRY] = configJson(prefs).toString(2).toByteArray()
        val (clipboard, privateSkipped) = clipboardJson()
        entries[CLIPBOARD_ENTRY] = clipboard.toString(2).toByteArray()
        // The learned words as a section that j2.LearnedDataImporter reads back: a key to its array.
        val vocabulary = PersonalizationStore.get(context)
        fun section(byLocale: Map<String, String>) = JSONObject().also { o -> byLocale.forEach { (k, v) -> o.put(k, JSONArray(v)) } }
        entries[LEARNED_ENTRY] = JSONObject().put("vocabulary", JSONObject().put("words", JSONArray(vocabulary.codec.encode(vocabulary.snapshot()))))
            .put("bigrams", section(app.bigram.BigramStore.get(context).exportJson()))
            .put("trigrams", section(app.bigram.CacheBucket.get(context).exportJson())).toString().toByteArray()
        var learned = 0
        context.databaseList().filter { it.endsWith(".db") && it != ClipboardDbHelper.DATABASE_NAME }.forEach {
            entries[LEARNED_DIR + it] = context.getDatabasePath(it).readBytes()
            learned++
        }
        sharedPrefsFiles().forEach { entries[PREFS_DIR + it.name] = it.readBytes() }
        var bytes = zip(entries)
        val passphrase = if (encryptionPolicy == EncryptionPolicy.UI_DEFAULT) passwordStore.cachedPassphrase() else null
        if (passphrase != null) {
            bytes = encrypt(bytes, passphrase)
            passphrase.fill(' ')
        }
        write(uri, bytes)
        val dictionaries = prefs.all.keys.count { it.startsWith("custom_words_") || it.startsWith("disabled_words_") }
        return FullBackupResult(true, null, true, dictionaries, clipboard.getJSONArray("entries").length(), learned, bytes.size.toLong(), privateSkipped)
    }

    /**
     * Restores a full backup: the settings into [prefs], the clipboard entries it lacks, and the
     * learned data. An encrypted backup needs [importPassphraseOverride] or the stored passphrase.
     */
    @Throws(IOException::class)
    fun importFullBackup(uri: Uri, prefs: SharedPreferences): FullBackupImportResult {
        var bytes = read(uri)
        if (isEncrypted(bytes)) {
            val passphrase = importPassphraseOverride?.copyOf() ?: passwordStore.cachedPassphrase()
                ?: throw BackupDecryptException(ErrorCode.NO_BACKUP_PASSWORD, "The backup is encrypted and no passphrase was given")
            try {
                bytes = decrypt(bytes, passphrase)
            } finally {
                passphrase.fill(' ')
            }
        }
        val entries = unzip(bytes)
        val settings = entries[SETTINGS_ENTRY]?.let { json ->
            kotlinx.coroutines.runBlocking { importFullBackupResult(j2.ImportPlan(appVersion(), emptyMap(), String(json)), prefs) }
        }
        val clipboard = entries[CLIPBOARD_ENTRY]?.let { importClipboard(JSONObject(String(it))) }
        var learnedIncomplete = false
        for ((name, data) in entries) {
            try {
                when {
                    name.startsWith(LEARNED_DIR) -> context.getDatabasePath(File(name).name).also { it.parentFile?.mkdirs() }.writeBytes(data)
                    name.startsWith(PREFS_DIR) -> File(prefsDir(), File(name).name).writeBytes(data)
                }
            } catch (e: IOException) {
                log("Learned-data $name not restored", e)
                learnedIncomplete = true
            }
        }
        // The learned words go into the running store (a preference file written under it would be overwritten).
        val learnedFailed = ArrayList<String>()
        val learnedSkipped = Ref.IntRef()
        entries[LEARNED_ENTRY]?.let { json ->
            val learned = JsonParser.parseString(String(json)).asJsonObject
            // The first commit's restore lambdas: DispatchingAction (the vocabulary), DispatchingLambda kind 0 (the pairs)
            @Suppress("UNCHECKED_CAST")
            j2.LearnedDataImporter.importSection(learned, DispatchFunction(1, 0.toByte()),
                learnedFailed, learnedSkipped, "vocabulary", DispatchingAction(this) as (String, String) -> Int)
            // The learned phrases, a language's pairs or triples each, into the running stores.
            @Suppress("UNCHECKED_CAST")
            j2.LearnedDataImporter.importSection(learned, DispatchFunction(1, 0.toByte()),
                learnedFailed, learnedSkipped, "bigrams", DispatchingLambda(0, this) as (String, String) -> Int)
            j2.LearnedDataImporter.importSection(learned, DispatchFunction(1, 0.toByte()),
                learnedFailed, learnedSkipped, "trigrams") { locale, triples -> app.bigram.CacheBucket.get(context).restore(locale, triples) }
        }
        if (learnedFailed.isNotEmpty() || learnedSkipped.element > 0) learnedIncomplete = true
        return FullBackupImportResult(
            success = settings != null,
            errorReason = if (settings == null) ErrorCode.WRONG_PASSWORD_OR_CORRUPT else null,
            sourceAppVersion = settings?.sourceVersion ?: "unknown",
            configKeysApplied = settings?.importedCount ?: 0,
            customWordsImported = settings?.customWordsAdded ?: 0,
            disabledWordsImported = settings?.disabledWordsAdded ?: 0,
            clipboardEntriesImported = clipboard?.importedCount ?: 0,
            clipboardEntriesSkipped = clipboard?.skippedCount ?: 0,
            learnedDataIncomplete = learnedIncomplete,
            customThemesImported = settings?.customThemesImported ?: 0,
            clipboardEntriesTooLarge = clipboard?.tooLargeCount ?: 0,
        )
    }

    private fun prefsDir(): File = File(context.applicationInfo.dataDir, "shared_prefs")

    /** The app's other preference files (the learned bigrams live in one), not the settings file itself. */
    private fun sharedPrefsFiles(): List<File> {
        val settingsFile = context.packageName + "_preferences.xml"
        return prefsDir().listFiles { f -> f.name.endsWith(".xml") && f.name != settingsFile }?.sortedBy { it.name } ?: emptyList()
    }

    // ---- encryption: "CKENC1", salt, iv, then AES-GCM over the ZIP with a PBKDF2 key ----

    private fun isEncrypted(bytes: ByteArray): Boolean =
        bytes.size > MAGIC.size && bytes.copyOfRange(0, MAGIC.size).contentEquals(MAGIC)

    private fun key(passphrase: CharArray, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(passphrase, salt, KDF_ITERATIONS, 256)
        try {
            return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
        } finally {
            spec.clearPassword()
        }
    }

    private fun encrypt(plain: ByteArray, passphrase: CharArray): ByteArray {
        val random = SecureRandom()
        val salt = ByteArray(16).also(random::nextBytes)
        val iv = ByteArray(12).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(passphrase, salt), GCMParameterSpec(128, iv))
        return MAGIC + salt + iv + cipher.doFinal(plain)
    }

    private fun decrypt(data: ByteArray, passphrase: CharArray): ByteArray {
        val start = MAGIC.size
        if (data.size < start + 28 + 16) throw BackupDecryptException(ErrorCode.WRONG_PASSWORD_OR_CORRUPT, "The encrypted backup is truncated")
        val salt = data.copyOfRange(start, start + 16)
        val iv = data.copyOfRange(start + 16, start + 28)
        try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key(passphrase, salt), GCMParameterSpec(128, iv))
            return cipher.doFinal(data, start + 28, data.size - start - 28)
        } catch (e: GeneralSecurityException) {
            throw BackupDecryptException(ErrorCode.WRONG_PASSWORD_OR_CORRUPT, "Wrong passphrase or corrupt backup", e)
        }
    }

    // ---- files ----

    private fun read(uri: Uri): ByteArray =
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IOException("Cannot open $uri")

    private fun write(uri: Uri, bytes: ByteArray) {
        context.contentResolver.openOutputStream(uri, "wt")?.use { it.write(bytes) } ?: throw IOException("Cannot write $uri")
    }

    private fun zip(entries: Map<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            for ((name, data) in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(data)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun unzip(bytes: ByteArray): Map<String, ByteArray> {
        val entries = LinkedHashMap<String, ByteArray>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                // Names that climb out of their folder are not restored.
                if (!entry.isDirectory && !entry.name.contains("..")) entries[entry.name] = zip.readBytes()
            }
        }
        if (entries.isEmpty()) throw IOException("Not a backup archive")
        return entries
    }

    private fun appVersion(): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "unknown"

    companion object {
        private const val TAG = "BackupRestoreManager"
        private const val SETTINGS_ENTRY = "settings.json"
        private const val CLIPBOARD_ENTRY = "clipboard.json"
        private const val LEARNED_ENTRY = "learned_data.json"
        private const val LEARNED_DIR = "learned/"
        private const val PREFS_DIR = "shared_prefs/"
        private const val KDF_ITERATIONS = 120_000
        private const val MAX_CLIP_CHARS = 5_000_000
        private val MAGIC = "CKENC1".toByteArray()

        /** The custom themes a backup of [manager] carries: [exporter]'s themes as a JSON array. */
        @JvmStatic
        fun performBackup(exporter: j2.ThemeExporter, manager: BackupRestoreManager): JSONArray =
            JSONArray(exporter.exportAllThemesJson())

        /** A backup's learned word pairs of [locale] ([json], a JSON array) into the running pair store: how many it took. */
        @JvmStatic
        fun restoreFromUri(manager: BackupRestoreManager, locale: String, json: String): Int =
            app.bigram.BigramStore.get(manager.context).restore(locale, json)

        /** A backup's learned words ([json], a JSON array under [key]) into the running vocabulary: how many it took. */
        @JvmStatic
        fun restoreValue(manager: BackupRestoreManager, key: String, json: String): Int =
            PersonalizationStore.get(manager.context).importUsages(json)

        /** The value the manager hands out when first asked for: its backup password store. */
        @JvmStatic
        fun lazyBackupValue(manager: BackupRestoreManager): BackupPasswordStore = manager.passwordStore

        @JvmStatic
        fun log(message: String, error: Throwable?) {
            if (error == null) Log.w(TAG, message) else Log.w(TAG, message, error)
        }

        /** [log] for the callbacks that expect a value back. */
        @JvmStatic
        fun logFailure(message: String, error: Throwable?): Any {
            log(message, error)
            return Unit
        }

        /** Writes the preferences of a settings [json] into [prefs], each as its declared type. */
        @JvmStatic
        internal fun applyConfig(json: JSONObject, prefs: SharedPreferences): ImportResult {
            val metadata = json.optJSONObject("metadata") ?: JSONObject()
            val types = metadata.optJSONObject("types") ?: JSONObject()
            val values = json.optJSONObject("preferences") ?: throw IOException("No preferences section")
            val editor = prefs.edit()
            var imported = 0
            var skipped = 0
            var customWords = 0
            var disabledWords = 0
            for (key in values.keys()) {
                val value = values.get(key)
                try {
                    when (types.optString(key, guessType(value))) {
                        "boolean" -> editor.putBoolean(key, value as Boolean)
                        "int" -> editor.putInt(key, (value as Number).toInt())
                        "long" -> editor.putLong(key, (value as Number).toLong())
                        "float" -> editor.putFloat(key, (value as Number).toFloat())
                        "set" -> editor.putStringSet(key, (0 until (value as JSONArray).length()).map { value.getString(it) }.toSet())
                        else -> editor.putString(key, value.toString())
                    }
                    imported++
                    if (key.startsWith("custom_words_")) customWords += runCatching { JSONObject(value.toString()).length() }.getOrDefault(0)
                    if (key.startsWith("disabled_words_") && value is JSONArray) disabledWords += value.length()
                } catch (e: RuntimeException) {
                    log("Skipped setting $key", e)
                    skipped++
                }
            }
            editor.commit()
            return ImportResult(
                importedCount = imported, skippedCount = skipped,
                sourceVersion = metadata.optString("app_version", "unknown"),
                customWordsAdded = customWords, disabledWordsAdded = disabledWords,
            )
        }

        private fun guessType(value: Any): String = when (value) {
            is Boolean -> "boolean"
            is Int -> "int"
            is Long -> "long"
            is Number -> "float"
            is JSONArray -> "set"
            else -> "string"
        }
    }
}
