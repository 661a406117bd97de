/*
 * Imports voice packs from zip streams and keeps a cached list of the installed packs.
 * importArchive extracts members into a fresh staging folder under per-member and total size caps.
 * It then checks the manifest, the engine, the hints and each file's SHA-256, and installs the
 * pack under lock through PackInstaller. Listing reads manifests from packDir, with a generation
 * counter so that an install or removal running at the same time cannot leave a stale cache.
 * getPackDir runs leftover recovery once, before the first use of the pack directory.
 */
package voice

import app.entity.Logger
import app.lorritec.keyboard.ErrorCode
import app.lorritec.keyboard.ErrorMapper
import app.lorritec.keyboard.TextQuoter
import cylebex.FileOps
import cylebex.FileUtils
import cylebex.PackInstaller
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipInputStream

/**
 * Thread-safe store of installed voice packs with strict zip import, validation, staging and install.
 */
class VoicePackStore(
    private val packDir: File,
    private val stagingDir: File,
    private val logger: Logger
) {
    data class InstalledPack(val manifest: VoicePackManifest, val dir: File)

    sealed interface ImportResult {
        data class Success(val manifest: VoicePackManifest) : ImportResult
        data class Error(val failure: VoicePackError) : ImportResult
    }

    /**
     * Null means the next listing rescans the disk; only invalidateCache sets it back to null.
     */
    @Volatile private var cachedPacks: List<InstalledPack>? = null
    /**
     * Bumped on each invalidation, so a scan that began before the bump can tell its result is
     * stale.
     */
    private val generation = AtomicLong()
    private val validator = EngineRegistry.shared.value
    val engineRegistry: EngineRegistry get() = validator
    /** The newest pack format this app reads. */
    val maxFormatVersion = 1
    private val cleaner: FileOps = FileOps.DefaultFileOps.INSTANCE
    private val installer = PackInstaller(packDir, cleaner, listOf("manifest.json"))
    private val appVersionCode = 203001
    /**
     * Lambda over usableSpace; installPack widens its result through Number to Long.
     */
    private val freeSpace = { dir: File -> dir.usableSpace }

    /**
     * Drops packs that need a newer app than appVersionCode or whose engine the registry does not
     * support.
     */
    fun listCompatiblePacks(): List<InstalledPack> = listInstalledPacks().filter { installed ->
        installed.manifest.minAppVersionCode <= appVersionCode &&
            validator.resolve(installed.manifest) is EngineRegistry.ResolveResult.Supported
    }

    fun listInstalledPacks(): List<InstalledPack> {
        cachedPacks?.let { return it }
        val token = generation.get()
        val root = getPackDir()
        // An unreadable root returns an empty list without caching it, so the next call scans
        // again.
        val files = root.listFiles() ?: return emptyList()
        val packs = files
            .filter { it.isDirectory && !it.name.startsWith(".") }
            .mapNotNull { dir ->
                FileUtils.readTextOrNull(File(dir, "manifest.json"))?.let { text ->
                    when (val parsed = VoicePackManifest.ManifestParser.parse(Int.MAX_VALUE, text)) {
                        is VoicePackManifest.ParseResult.Valid -> InstalledPack(parsed.manifest, dir)
                        is VoicePackManifest.ParseResult.Invalid -> null
                    }
                }
            }.sortedWith(compareBy<InstalledPack> { it.manifest.id }.thenByDescending { it.manifest.packVersionCode })
        // Example: if removePack bumps the generation from 4 to 5 during the scan, the token 4 no
        // longer matches, so this list is returned but not cached.
        synchronized(generation) { if (generation.get() == token) cachedPacks = packs }
        return packs
    }

    fun readPackFile(packId: String, relativePath: String): String? {
        // The id must match the installer's code pattern before it is used as a path segment.
        if (!PackInstaller.codePattern.matches(packId)) return null
        val root = getPackDir()
        val packRoot = File(root, packId).canonicalFile
        val file = File(root, TextQuoter.join(packId, "/", relativePath))
        // Canonical paths resolve any ".." or symlinks in relativePath, so a file outside the
        // pack's own folder yields null.
        if (!file.canonicalFile.toPath().startsWith(packRoot.toPath())) return null
        return file.takeIf { it.isFile }?.let(FileUtils::readTextOrNull)
    }

    fun importArchive(stream: InputStream): ImportResult {
        // Each import gets its own nanoTime-named folder, so imports running at once do not share
        // staging.
        val staging = File(stagingDir, "voicepack_import_" + System.nanoTime())
        return try {
            staging.mkdirs()
            stream.use { extractArchive(staging, it) }
        } catch (e: Exception) {
            logger.invoke("Voice pack import failed: $e")
            val error = VoicePackError.IoFailure(
                ErrorMapper.map(e),
                "Voice pack import failed: ${e.message}"
            )
            ImportResult.Error(error)
        } finally {
            // Staging is always deleted, because installPack copies files into a separate
            // directory before installing.
            staging.deleteRecursively()
        }
    }

    private fun extractArchive(staging: File, stream: InputStream): ImportResult {
        // Holds base names only: members in subfolders are flattened into staging, and two members
        // with the same base name fail the import.
        val seenExtracted = HashSet<String>()
        var count = 0
        var totalBytes = 0L
        ZipInputStream(stream).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                // Counts every entry, directories included; the 49th entry fails.
                if (++count > 48) return reportFailure(VoicePackError.TooManyEntries())
                val name = entry.name
                // Rejects absolute paths, backslashes, NUL characters and any "." or ".." segment
                // before anything is written.
                if (name.startsWith("/") || name.contains('\\') || name.contains('\u0000') ||
                    name.split('/').any { it == ".." || it == "." }) return reportFailure(VoicePackError.InvalidMember(name.take(128)))
                if (entry.isDirectory) continue
                val fileName = name.substringAfterLast('/')
                // An empty base name, such as a non-directory entry ending in "/", or a dot-file
                // also fails.
                if (fileName.isEmpty() || fileName.startsWith(".") || !seenExtracted.add(fileName)) return reportFailure(VoicePackError.InvalidMember(fileName.take(128)))
                val ext = fileName.substringAfterLast('.', "").lowercase()
                // Per-member size caps: reserved files, text files, everything else
                val cap = when {
                    fileName in VoicePackManifest.RESERVED_FILE_NAMES -> 65536L
                    ext in allowedExtensions -> 2097152L
                    else -> 134217728L
                }
                // The remaining zip-wide budget can be tighter than the member cap. Example: after
                // 290 MiB written, a 128 MiB media member may take only 10 MiB.
                val limit = minOf(cap, 314572800L - totalBytes)
                val out = File(staging, fileName)
                val completed = FileOutputStream(out).use { fos ->
                    val buffer = ByteArray(8 * 1024)
                    var written = 0L
                    while (true) {
                        val read = zip.read(buffer)
                        if (read <= 0) break
                        written += read
                        // The chunk that crosses the limit is not written, so the file never
                        // exceeds limit bytes.
                        if (written > limit) break
                        fos.write(buffer, 0, read)
                    }
                    written <= limit
                }
                if (!completed) return reportFailure(VoicePackError.MemberTooLarge(
                    if (limit < cap) "ZIP" else fileName, limit))
                // Counts the bytes actually on disk, not the entry's declared size.
                totalBytes += out.length()
            }
        }
        if ("manifest.json" !in seenExtracted) return reportFailure(VoicePackError.NotAVoicePack)
        val manifestText = FileUtils.readTextOrNull(File(staging, "manifest.json")) ?: return reportFailure(VoicePackError.InvalidManifest("unreadable"))
        // Any ParseResult.Invalid is returned as it stands.
        val manifest = when (val parsed = VoicePackManifest.ManifestParser.parse(appVersionCode, manifestText)) {
            is VoicePackManifest.ParseResult.Valid -> parsed.manifest
            is VoicePackManifest.ParseResult.Invalid -> return reportFailure(parsed.failure)
        }
        val engine = when (val resolved = validator.resolve(manifest)) {
            is EngineRegistry.ResolveResult.Supported -> resolved.factory
            is EngineRegistry.ResolveResult.Unsupported -> return reportFailure(resolved.failure)
        }
        val integrityProvider = engine as? VoiceKeyProvider

        // Holds the declared file paths, despite its name; used for the provider check and for the
        // stray-member log.
        val declaredLocales = manifest.files.map { it.path }.toSet()
        integrityProvider?.missingFiles(declaredLocales)?.let { return reportFailure(VoicePackError.MissingFile(it)) }

        // LinkedHashMap copies the hints in their order, so validateHints works on a copy of the
        // manifest's map.
        val packParams = LinkedHashMap(manifest.hints)
        integrityProvider?.validateHints(packParams)?.let { return reportFailure(VoicePackError.InvalidManifest(it)) }

        for (entry in manifest.files) {
            val file = File(staging, entry.path)
            if (!file.isFile) return reportFailure(VoicePackError.MissingFile(entry.path))
            // Hashes only when the length equals the declared size; a size mismatch leaves null
            // and fails as a checksum mismatch without reading the file.
            val sha = if (file.length() == entry.size) MessageDigest.getInstance("SHA-256").also { digest ->
                file.inputStream().use { stream ->
                    val buf = ByteArray(8192)
                    while (true) {
                        val n = stream.read(buf)
                        if (n <= 0) break
                        digest.update(buf, 0, n)
                    }
                }
            }.digest().joinToString("") { "%02x".format(it) } else null
            // Hex digests are compared ignoring case.
            if (sha == null || !sha.equals(entry.sha256, true)) return reportFailure(VoicePackError.ChecksumMismatch(entry.path))
        }

        integrityProvider?.validatePack(staging)?.let { return reportFailure(VoicePackError.InvalidManifest(it)) }

        (seenExtracted - declaredLocales - VoicePackManifest.RESERVED_FILE_NAMES).forEach { stray -> logger.invoke("Ignoring undeclared voice pack member $stray") }

        return try {
            // Serialised with removePack and recovery; the finally clears the cache even when the
            // install fails or throws.
            synchronized(lock) { installPack(manifest, staging) }
        } finally {
            invalidateCache()
        }
    }

    private fun installPack(manifest: VoicePackManifest, staged: File): ImportResult {
        val root = getPackDir()
        val id = manifest.id
        val target = File(root, id)
        // The target's canonical parent must be the root itself, which rejects ids that nest or
        // climb out of packDir.
        if (target.canonicalFile.parentFile != root.canonicalFile) return reportFailure(VoicePackError.InvalidId(id))
        // Needs the declared total plus 16 MiB of headroom. Example: a 50 MiB pack needs 66 MiB
        // free.
        val required = manifest.totalBytes() + 16777216L
        val available = (freeSpace.invoke(root) as Number).toLong()
        if (available < required) return reportFailure(VoicePackError.IoFailure(ErrorCode.OUT_OF_SPACE, "need $required bytes"))

        val newDir = installer.stagingDir(id, System.currentTimeMillis())
        newDir.mkdirs()
        try {
            for (entry in manifest.files) File(staged, entry.path).copyTo(File(newDir, entry.path))
            // The optional notices are copied only when present; the other undeclared members are
            // not installed.
            for (optional in listOf("NOTICE.txt", "LICENSE")) {
                val f = File(staged, optional)
                if (f.isFile) f.copyTo(File(newDir, optional))
            }
            File(staged, "manifest.json").copyTo(File(newDir, "manifest.json"))

            val outcome = try {
                installer.install(id, newDir)
            } catch (e: Exception) {
                // Leftovers are recovered before rethrowing, and importArchive turns the exception
                // into an IoFailure.
                installer.recoverLeftovers().forEach { message -> logger.invoke("Voice pack recovery: $message") }
                throw e
            }
            when (outcome) {
                is PackInstaller.InstallOutcome.Installed -> if (outcome.backupLeft) logger.invoke("Previous $id voice pack not fully deleted; recovery retries it")
                is PackInstaller.InstallOutcome.RollbackPending -> {
                    installer.recoverLeftovers().forEach { message -> logger.invoke("Voice pack recovery: $message") }
                    return reportFailure(VoicePackError.InstallFailed)
                }
                is PackInstaller.InstallOutcome.Refused -> return reportFailure(VoicePackError.InstallFailed)
            }
        } finally {
            // Removes whatever is left of the new directory, whether the install succeeded, was
            // refused or threw.
            if (cleaner.fileExists(newDir)) newDir.deleteRecursively()
        }
        val totalBytes = manifest.totalBytes()
        logger.invoke("Installed voice pack $id (${manifest.engineId} v${manifest.engineVersion}, $totalBytes bytes)")
        return ImportResult.Success(manifest)
    }

    /** Removes the installed pack [packId]; false when there was none. */
    fun removePack(packId: String, now: Long): Boolean = synchronized(lock) {
        // The cache is invalidated even if moving to trash throws.
        try { installer.moveToTrash(packId, now) } finally { invalidateCache() }
    }

    private fun reportFailure(failure: VoicePackError): ImportResult.Error {
        logger.invoke(failure.message())
        return ImportResult.Error(failure)
    }

    @Volatile private var recovered = false
    /** Guards installs and removals of packs. */
    @JvmField val lock = Any()

    /** The store itself, as the pack removal takes it from the provider. */
    val store: VoicePackStore get() = this

    /** Ends a removal: the next listing reads the packs from disk again. */
    fun release() = invalidateCache()
    fun getPackDir(): File {
        // Double-checked on a volatile flag, so recovery runs at most once after it succeeds.
        if (!recovered) synchronized(lock) {
            if (!recovered) {
                val dir = packDir
                dir.mkdirs()
                if (dir.listFiles() == null) {
                    logger.invoke("Voice pack directory not readable yet (locked storage?); recovery deferred")
                    // Returns without setting recovered, so a later call retries once the
                    // directory can be listed.
                    return dir
                }
                try {
                    installer.recoverLeftovers().forEach { message -> logger.invoke("Voice pack recovery: $message") }
                } catch (e: Exception) {
                    logger.invoke("Voice pack recovery failed: $e")
                }
                recovered = true
            }
        }
        return packDir
    }

    private fun invalidateCache() {
        // Taken on the same monitor as the cache store in listInstalledPacks, so the bump and the
        // clear cannot interleave with it.
        synchronized(generation) { generation.incrementAndGet(); cachedPacks = null }
    }

    companion object {
        private val allowedExtensions = setOf("txt", "json")

        /** Trimmed, lower-cased form of [raw] without surrounding '-' and '_', or null when nothing is left. */
        @JvmStatic
        fun normalizeName(raw: String): String? {
            // Each trim runs once, in order. Example: " --My_Voice__ " becomes "my_voice", but
            // "_-x-_" becomes "-x-" because its '_' ends block the '-' trim.
            val normalized = raw.trim().lowercase(Locale.ROOT).trim('-').trim('_')
            return if (normalized.isEmpty()) null else normalized
        }
    }
}
