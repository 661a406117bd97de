/*
 * Keeps a directory of model files, each named by its SHA-256 hex plus ".gguf", alongside a JSON
 * manifest that lists the entries and the active one. Reads go through readManifest and
 * verifyModel, which accept a file only when its canonical path equals itself and its length
 * matches the recorded size. Changing calls hold the shared LOCK, load through recoverManifest
 * (which rebuilds the manifest by hashing files when parsing fails), then publish a new manifest
 * through writeManifest. importModel streams input into a target file while hashing it, and
 * installModel later renames that file into place and records its entry.
 */
package app.brain

import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.CancellationException

open class ModelStore(val directory: File) {

    /**
     * Rebuilds the path as the canonical parent plus the directory's own last name, and rejects it
     * when the directory's canonical form differs from that. This is the case when the last
     * component is a symlink: if /data/models links to /data/other, canonical gives /data/other,
     * which is not /data/models, so it throws. A path with no parent also fails.
     */
    fun getModelDirectory(): File {
        val d = directory.absoluteFile
        val p = d.parentFile ?: throw IOException("Invalid model directory")
        val c = File(p.canonicalFile, d.name)
        if (d.canonicalFile != c) throw IOException("Invalid model directory")
        return c
    }

    /**
     * Resolves the active id, falling back to the first verifiable model, then returns it only if
     * its file still verifies; I/O and security failures become null rather than propagating.
     */
    val activeModel: InstalledAiModel? get() {
        return try {
            val dir = getModelDirectory()
            val manifest = readManifest(dir)
            val activeId = resolveActiveId(dir, manifest) ?: return null
            val entry = manifest.models.firstOrNull { it.sha256 == activeId } ?: return null
            verifyModel(dir, entry)
        } catch (_: IOException) { null } catch (_: SecurityException) { null }
    }

    /**
     * The final string comparison means only the exact path built from the canonical model
     * directory is accepted. Another spelling of the same file, such as one containing "..",
     * returns null even though its name and digest match.
     */
    fun findModelByPath(path: String): InstalledAiModel? {
        val f = File(path)
        if (!f.isAbsolute) return null
        val sha = f.name.removeSuffix(".gguf")
        if (!sha256Regex.matches(sha)) return null
        return try {
            val dir = getModelDirectory()
            val manifest = readManifest(dir)
            val entry = manifest.models.firstOrNull { it.sha256 == sha } ?: return null
            val verified = verifyModel(dir, entry) ?: return null
            if (verified.file.path == path) verified else null
        } catch (_: IOException) { null } catch (_: SecurityException) { null }
    }

    /**
     * When parsing fails, the bad manifest is kept as manifest.corrupt, but only if it is a
     * regular, non-symlinked file within the size limit. Entries are then rebuilt by hashing every
     * ".gguf" file whose name is its own digest, and at most MAX_COMMITTED_MODELS survive after
     * name sorting. The first survivor becomes active, and the result is written at once so later
     * loads report OK.
     */
    fun recoverManifest(dir: File): LoadResult {
        return try { LoadResult(readManifest(dir), ManifestStatus.OK) } catch (_: ManifestException) {
            val m = File(dir, "manifest.json")
            if (m.canonicalFile == m && m.isFile && m.length() <= MAX_MANIFEST_BYTES) {
                m.copyTo(File(dir, "manifest.corrupt"), true)
            }
            // A null listing becomes an IOException instead of an empty catalog that would be
            // written over the old manifest.
            val files = dir.listFiles() ?: throw IOException("Cannot list model directory")
            val entries = files
                .filter { it.name.endsWith(".gguf") }
                .sortedBy { it.name } // CandidateComparator(1) waits for its other modes; it compares names
                .mapNotNull { hashModelFile(it, it.name.removeSuffix(".gguf"), it.length()) }
                .take(MAX_COMMITTED_MODELS)
            val manifest = ModelPackManifest(entries.firstOrNull()?.sha256, entries)
            writeManifest(dir, manifest)
            LoadResult(manifest, ManifestStatus.RECOVERED)
        }
    }

    /**
     * source must be renameable onto <sha>.gguf in the model directory. An entry already listed
     * with the same digest and size only gets its file replaced and keeps its earlier display
     * name; otherwise the new entry is appended.
     */
    fun installModel(source: File, entry: ModelPackEntry): InstalledAiModel {
        return synchronized(LOCK) {
        val dir = getModelDirectory()
        val existing = recoverManifest(dir).manifest
        val models = existing.models
        val target = modelFile(entry.sha256, dir)
        val activeId = existing.activeModelId
        val previousGeneration = models.firstOrNull { it.sha256 == entry.sha256 }
        // Same digest and size means the manifest entry stays as is; the active id is only
        // re-resolved in case the file had been missing before.
        if (previousGeneration != null && previousGeneration.sizeBytes == entry.sizeBytes) {
            if (!source.renameTo(target)) throw IOException("Cannot replace model file")
            val repaired = resolveActiveId(dir, existing)
            if (repaired != activeId) writeManifest(dir, ModelPackManifest(repaired, models))
            return InstalledAiModel(target, previousGeneration)
        }
        val retained = models.filterNot { it.sha256 == entry.sha256 }
        // Counting before the append keeps the catalog within readManifest's limit. With 128
        // retained entries this throws; with 127 the list reaches 128 after the new entry is
        // added.
        if (retained.size >= MAX_COMMITTED_MODELS) throw IOException("Model catalog is full")
        if (!source.renameTo(target)) throw IOException("Cannot publish model file")
        try {
        val updated = retained + entry
        // The old active id survives only if it belongs to another retained entry whose file still
        // verifies; otherwise the first verifiable entry in list order, possibly the new one,
        // becomes active.
        val activeEntry = activeId?.takeIf { old -> retained.any { it.sha256 == old } }?.let { old -> updated.firstOrNull { it.sha256 == old } }
        val activeSha = activeEntry?.takeIf { verifyModel(dir, it) != null }?.sha256
            ?: updated.firstOrNull { verifyModel(dir, it) != null }?.sha256
        writeManifest(dir, ModelPackManifest(activeSha, updated))
        } catch (e: Throwable) {
            target.delete()
            throw e
        }
        InstalledAiModel(target, entry)
        }
    }

    /**
     * The manifest is rewritten before the file is removed, with a new active model chosen the
     * same way as in installModel. The result reflects only file removal: an already-absent file
     * counts as deleted.
     */
    fun deleteModel(sha256: String): Boolean {
        if (!sha256Regex.matches(sha256)) return false
        return synchronized(LOCK) { try {
            val dir = getModelDirectory()
            val manifest = recoverManifest(dir).manifest
            val entries = manifest.models.filterNot { it.sha256 == sha256 }
            if (entries.size != manifest.models.size) {
                val activeId = manifest.activeModelId?.takeUnless { it == sha256 }
                val requested = activeId?.let { id -> entries.firstOrNull { it.sha256 == id } }
                val active = requested?.takeIf { verifyModel(dir, it) != null }?.sha256
                    ?: entries.firstOrNull { verifyModel(dir, it) != null }?.sha256
                writeManifest(dir, ModelPackManifest(active, entries))
            }
            val f = modelFile(sha256, dir)
            val deleted = !f.exists() || f.delete()
            // Cleanup runs while LOCK is still held, so it is ordered against importModel, which
            // opens its target file under the same lock.
            deleteStaleFiles(dir)
            deleted
        } catch (_: IOException) { false } catch (_: SecurityException) { false } }
    }

    /**
     * Fails when the digest is not listed or its file does not verify; the manifest is written
     * only when the active id actually changes.
     */
    fun setActiveModel(sha256: String): Boolean {
        return synchronized(LOCK) { try {
            val dir = getModelDirectory()
            val manifest = recoverManifest(dir).manifest
            val entry = manifest.models.firstOrNull { it.sha256 == sha256 } ?: return@synchronized false
            if (verifyModel(dir, entry) == null) return@synchronized false
            if (manifest.activeModelId != sha256) {
                writeManifest(dir, ModelPackManifest(sha256, manifest.models))
            }
            true
        } catch (_: IOException) { false } catch (_: SecurityException) { false } }
    }

    fun getSnapshot(): AiModelCatalogSnapshot = synchronized(LOCK) { try {
        val dir = getModelDirectory()
        val loaded = recoverManifest(dir)
        val manifest = loaded.manifest
        val activeId = resolveActiveId(dir, manifest)
        if (activeId != manifest.activeModelId) {
            // A failed write is ignored because the snapshot below already carries the resolved
            // id.
            try { writeManifest(dir, ModelPackManifest(activeId, manifest.models)) } catch (_: IOException) {} catch (_: SecurityException) {}
        }
        // Entries whose files do not verify are left out of the snapshot but stay in the manifest.
        AiModelCatalogSnapshot(
        manifest.models.mapNotNull { verifyModel(dir, it) },
        activeId,
        loaded.status
        )
    } catch (_: IOException) { AiModelCatalogSnapshot(emptyList(), null, ManifestStatus.UNREADABLE) } catch (_: SecurityException) { AiModelCatalogSnapshot(emptyList(), null, ManifestStatus.UNREADABLE) } }

    /**
     * The header is read and parsed before target is created, so a stream with a bad header leaves
     * no file behind. The cancellation check and the file opening happen together under LOCK. Each
     * chunk's bytes count toward the size limit before being written, and the total must reach the
     * header's expected size. The digest must match expectedSha256 when one is given, and the file
     * is synced before the entry is returned.
     */
    fun importModel(input: InputStream, target: File, displayName: String, expectedSha256: String?): ModelPackEntry {
        val header = readHeader(input) ?: throwUnchecked(ImportError.INVALID_HEADER)
        val parsed = parseHeader(header) ?: throwUnchecked(ImportError.INVALID_HEADER)
        if (parsed.expectedSize() > MAX_MODEL_BYTES) throwUnchecked(ImportError.TOO_LARGE)
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(262_144)
        // The count starts at the header length because the header is already consumed; after a
        // 24-byte header and one full chunk, size is 24 + 262144 = 262168.
        var size = header.size.toLong()
        synchronized(LOCK) {
            checkCancelled(target)
            FileOutputStream(target)
        }.use { output ->
            output.write(header)
            digest.update(header)
            while (true) {
                checkCancelled(target)
                val read = readChunk(input, buffer, 0, 262_144)
                if (read < 0) break
                val next = size + read
                // The sum is checked before the write, so the output never grows past
                // MAX_MODEL_BYTES.
                if (next > MAX_MODEL_BYTES) throwUnchecked(ImportError.TOO_LARGE)
                size = next
                output.write(buffer, 0, read)
                digest.update(buffer, 0, read)
            }
            if (size < parsed.expectedSize()) throwUnchecked(ImportError.INVALID_HEADER)
            val next = digest.digest().toHex()
            if (expectedSha256 != null && next != expectedSha256) throwUnchecked(ImportError.SHA256_MISMATCH)
            checkCancelled(target)
            output.fd.sync()
            return ModelPackEntry(size, next, displayName)
        }
    }

    class LoadResult(val manifest: ModelPackManifest, val status: ManifestStatus)
    /**
     * LOCK and pendingImports live in the companion, so they are shared by every ModelStore
     * instance. pendingImports holds the absolute paths that deleteStaleFiles must not remove.
     */
    companion object {
        @JvmField
        val LOCK = Any()

        @JvmField
        val pendingImports = HashSet<String>()

        private const val MAX_MODEL_BYTES = 3_500_000_000L
        private const val MAX_MANIFEST_BYTES = 1_048_576L
        private const val MAX_COMMITTED_MODELS = 128

        /**
         * Prefers the stored active entry if its file verifies, else the first verifiable entry in
         * list order, else null.
         */
        fun resolveActiveId(dir: File, manifest: ModelPackManifest): String? {
            val requested = manifest.activeModelId?.let { id -> manifest.models.firstOrNull { it.sha256 == id } }
            if (requested != null && verifyModel(dir, requested) != null) return requested.sha256
            return manifest.models.firstOrNull { verifyModel(dir, it) != null }?.sha256
        }

        /**
         * Checks only path shape, file type and length, not content; hashing happens only in
         * importModel and hashModelFile. Canonical equality rejects a symlinked model file.
         */
        fun verifyModel(dir: File, entry: ModelPackEntry): InstalledAiModel? {
            val file = modelFile(entry.sha256, dir)
            return if (file.canonicalFile == file && file.isFile && file.length() == entry.sizeBytes) InstalledAiModel(file, entry) else null
        }

        fun modelFile(sha256: String, dir: File): File = File(dir, sha256 + ".gguf")

        /**
         * A missing file means an empty catalog with no active model. A file that is present but
         * unusable throws ManifestException so recoverManifest can rebuild: symlinked, not
         * regular, empty, over the limit, bad JSON, or failing the schema. The schema requires
         * version 1, an explicit activeModelId key that may be null, unique entries, and an active
         * id found among those entries.
         */
        fun readManifest(dir: File): ModelPackManifest {
            val file = File(dir, "manifest.json")
            if (!file.exists()) return ModelPackManifest(null, emptyList())
            if (file.canonicalFile == file && file.isFile) {
                val length = file.length()
                if (length in 1L..MAX_MANIFEST_BYTES) {
                    val text = file.readText(Charsets.UTF_8)
                    val manifest = try {
                        run parse@{
                            // This limit counts decoded characters, so a file under
                            // MAX_MANIFEST_BYTES can still be rejected here.
                            if (text.length > 262_144) return@parse null
                            val json = JSONObject(text)
                            if (json.opt("version") != 1 || !json.has("activeModelId")) return@parse null
                            val activeId = if (json.isNull("activeModelId")) null
                                else (json.get("activeModelId") as? String ?: return@parse null)
                            val array = json.getJSONArray("models")
                            if (array.length() > MAX_COMMITTED_MODELS) return@parse null
                            val models = ArrayList<ModelPackEntry>(array.length())
                            val seen = HashSet<String>()
                            for (i in 0 until array.length()) {
                                val item = array.getJSONObject(i)
                                val sha = item.opt("sha256") as? String ?: return@parse null
                                val name = item.opt("displayName") as? String ?: return@parse null
                                // JSONObject can yield sizeBytes as Int or Long depending on
                                // magnitude; any other type, such as a Double, rejects the
                                // manifest.
                                val size = when (val raw = item.opt("sizeBytes")) {
                                    is Long -> raw
                                    is Int -> raw.toLong()
                                    else -> return@parse null
                                }
                                if (!sha256Regex.matches(sha) || !seen.add(sha) || normalizeDisplayName(name) != name ||
                                    size < 24L || size > MAX_MODEL_BYTES) return@parse null
                                models.add(ModelPackEntry(size, sha, name))
                            }
                            if (activeId == null || activeId in seen) ModelPackManifest(activeId, models) else null
                        }
                    } catch (_: JSONException) { null }
                    return manifest ?: throw ManifestException()
                }
            }
            throw ManifestException()
        }

        /**
         * The manifest is written to a unique temp file in the same directory and synced, then
         * renamed over manifest.json rather than written in place. On any failure the temp file is
         * removed and the error rethrown; the final delete does nothing after a successful rename.
         */
        fun writeManifest(dir: File, manifest: ModelPackManifest) {
            val temp = File.createTempFile("manifest-", ".tmp", dir)
            try {
                FileOutputStream(temp).use { output ->
                    output.write(manifest.toJson().toByteArray(Charsets.UTF_8))
                    output.fd.sync()
                }
                if (!temp.renameTo(File(dir, "manifest.json"))) throw IOException("Cannot publish model manifest")
            } catch (e: Throwable) {
                temp.delete()
                throw e
            }
            temp.delete()
        }

        /**
         * Errors never escape this cleanup. Import temp files go unless listed in pendingImports,
         * manifest temp files always go, and ".gguf" files go only when the manifest was readable
         * and does not list them.
         */
        fun deleteStaleFiles(dir: File) {
            val files = try { dir.listFiles() } catch (_: IOException) { null } catch (_: SecurityException) { null } ?: return
            val catalog = try {
                readManifest(dir).models.mapTo(HashSet()) { modelFile(it.sha256, dir).name }
            } catch (_: IOException) { null } catch (_: SecurityException) { null }
            files.forEach {
                val name = it.name
                val candidate = (name.startsWith("import-") && name.endsWith(".tmp") && it.absolutePath !in pendingImports) ||
                    (name.startsWith("manifest-") && name.endsWith(".tmp")) || (name.endsWith(".gguf") && catalog != null && name !in catalog)
                if (candidate) try { if (it.isFile) it.delete() } catch (_: IOException) {} catch (_: SecurityException) {}
            }
        }

        /**
         * Rejects before reading when the name is not a digest, the file is a symlink or not
         * regular, or the length is out of range. The header must parse with an expected size that
         * fits the length, and the full-content digest must equal the name. Interruption throws
         * CancellationException rather than returning null.
         */
        private fun hashModelFile(file: File, sha256: String, length: Long): ModelPackEntry? {
            if (!sha256Regex.matches(sha256) || file.canonicalFile != file || !file.isFile ||
                length < 24L || length > MAX_MODEL_BYTES) return null
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(file).use { input ->
                val header = readHeader(input) ?: return null
                val parsed = parseHeader(header) ?: return null
                if (parsed.expectedSize() > length) return null
                digest.update(header)
                val buffer = ByteArray(262_144)
                while (true) {
                    if (Thread.currentThread().isInterrupted) throw CancellationException()
                    val read = readChunk(input, buffer, 0, 262_144)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            if (digest.digest().toHex() != sha256) return null
            // The display name is the first 12 hex characters plus ".gguf", since no original name
            // survives recovery.
            return ModelPackEntry(length, sha256, sha256.take(12) + ".gguf")
        }

        /**
         * Loops until exactly 24 bytes are in the buffer; end of stream before that returns null.
         */
        private fun readHeader(input: InputStream): ByteArray? {
            val header = ByteArray(24)
            var offset = 0
            while (offset < 24) {
                val read = readChunk(input, header, offset, 24 - offset)
                if (read < 0) return null
                offset += read
            }
            return header
        }

        // A zero-length read falls back to a single-byte read so the caller always makes progress
        private fun readChunk(input: InputStream, buffer: ByteArray, offset: Int, length: Int): Int {
            // A bulk read of 0 is retried as one byte; at end of stream read() gives -1, which is
            // passed on as the usual end marker.
            val read = input.read(buffer, offset, length)
            if (read != 0) return read
            val single = input.read()
            if (single < 0) return -1
            buffer[offset] = single.toByte()
            return 1
        }
    }
}
