/*
 * Unpacks a GIF pack ZIP into a scratch cache folder, checks it, then writes it to the pack
 * database. Any failed check returns InstallError before a row is written. Each GIF gets a gifs
 * row, a gifs_fts row and a saved file, and the installed_packs row is written last; the scratch
 * folder is deleted on every way out.
 */
package app.lorritec.keyboard.gif

import android.content.ContentValues
import android.net.Uri
import app.gif.GifPackManifest
import app.gif.removePack
import app.lorritec.keyboard.LayoutSettings
import org.json.JSONObject
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Installs the GIF pack in the ZIP at [uri]: manifest.json names it ({"id", "name", "version", "description"}) and
 * every .gif entry becomes a GIF found by its file name. An installed pack is only replaced when [force] is set.
 */
suspend fun installGifPack(uri: Uri, manager: GifPackManager, force: Boolean): GifInstallResult {
    // Emptied before use so that files left by an earlier import are not mixed in.
    val dir = File(manager.context.cacheDir, "gif_pack_import").apply { deleteRecursively(); mkdirs() }
    try {
        var json: JSONObject? = null
        val gifs = ArrayList<File>()
        manager.context.contentResolver.openInputStream(uri)?.use { input ->
            ZipInputStream(input).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    // Only the file name is kept, so no entry can write outside the import folder.
                    val name = entry.name.substringAfterLast('/')
                    if (entry.isDirectory || name.isEmpty()) continue
                    // Each GIF file is prefixed with its index, so same-named entries from
                    // different folders, such as a/cat.gif and b/cat.gif, become 0_cat.gif and
                    // 1_cat.gif.
                    if (name == "manifest.json") json = JSONObject(zip.readBytes().toString(Charsets.UTF_8))
                    else if (name.endsWith(".gif", true)) gifs += File(dir, "${gifs.size}_$name").also { f -> f.outputStream().use { zip.copyTo(it) } }
                }
            }
        } ?: return GifInstallResult.InstallError(LayoutSettings("Cannot open $uri"))
        val m = json ?: return GifInstallResult.InstallError(LayoutSettings("Missing manifest.json"))
        if (gifs.isEmpty()) return GifInstallResult.InstallError(LayoutSettings("No GIFs in the pack"))
        // The name falls back to the id and the id to the name, so {"id": "cats"} names both cats.
        val name = m.optString("name").ifEmpty { m.optString("id") }
        val manifest = GifPackManifest(m.optString("id").ifEmpty { name }, name, m.optInt("version", 1), gifs.size, m.optString("description"))
        if (manifest.packId.isEmpty()) return GifInstallResult.InstallError(LayoutSettings("The manifest names no pack"))
        val database = manager.database.value
        val db = database.dbHelper.writableDatabase
        val installed = db.rawQuery("SELECT 1 FROM installed_packs WHERE pack_id = ?", arrayOf(manifest.packId)).use { it.moveToFirst() }
        if (installed && !force) return GifInstallResult.AlreadyInstalled(manifest.packId, manifest.name)
        if (installed) removePack(manager, manifest.packId)
        var bytes = 0L
        for (file in gifs) {
            // A GIF's logical screen size is the two little-endian shorts after its 6-byte signature.
            val header = ByteArray(10).also { b -> file.inputStream().use { it.read(b) } }
            // Example: bytes 0x40 0x01 give 0x40 + (0x01 shl 8) = 320. A file shorter than 10
            // bytes leaves the unread bytes at 0.
            val width = (header[6].toInt() and 0xff) or ((header[7].toInt() and 0xff) shl 8)
            val height = (header[8].toInt() and 0xff) or ((header[9].toInt() and 0xff) shl 8)
            // The search text is the file name less the index prefix and extension, with runs of _
            // and - becoming spaces: 3_happy-cat_dance.gif gives "happy cat dance".
            val text = file.name.substringAfter('_').substringBeforeLast('.').replace(Regex("[_-]+"), " ")
            val id = db.insert("gifs", null, ContentValues().apply {
                put("width", width); put("height", height); put("search_text", text); put("created_at", System.currentTimeMillis())
            })
            // The full-text row takes the gifs row id as its docid, so a match leads back to that
            // GIF.
            db.execSQL("INSERT INTO gifs_fts (docid, search_text) VALUES (?, ?)", arrayOf<Any?>(id, text))
            database.saveGifFile(file, id.toString(), manifest.packId, width, file.length(), true)
            bytes += file.length()
        }
        db.execSQL(
            "INSERT OR REPLACE INTO installed_packs (pack_id, name, gif_count, installed_at, size_bytes) VALUES (?, ?, ?, ?, ?)",
            arrayOf<Any?>(manifest.packId, manifest.name, manifest.gifCount, System.currentTimeMillis(), bytes),
        )
        return GifInstallResult.InstallSuccess(manifest.packId, manifest.name, manifest.gifCount)
    } finally {
        dir.deleteRecursively()
    }
}
