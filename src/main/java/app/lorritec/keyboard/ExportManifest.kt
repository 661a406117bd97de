package app.lorritec.keyboard

import org.json.JSONObject
import java.io.OutputStream

/** What an export holds (ExportLambda variant 0): its kind and entry count, written as a JSON line before its data. */
class ExportManifest(val kind: String, val entryCount: Int) {
    fun toJson(): String = JSONObject().put("kind", kind).put("entries", entryCount).toString()
}

/** Told as an export's bytes are written: how many so far of [total]. */
fun interface ExportProgress {
    fun onProgress(written: Int, total: Int)
}

/**
 * Writes an export to [out] (ExportLambda variant 0): the manifest line, then [data] as [encryption] says, in chunks,
 * telling [progress] and counting the data bytes written in [written].
 */
fun BackupRestoreManager.Companion.writeExport(
    data: ByteArray,
    manifest: ExportManifest,
    encryption: BackupRestoreManager.ExportEncryption,
    manager: BackupRestoreManager,
    progress: ExportProgress,
    written: kotlin.jvm.internal.Ref.IntRef,
    out: OutputStream,
) {
    out.write((manifest.toJson() + "\n").toByteArray())
    val body = encryption.apply(manager, data)
    var offset = 0
    while (offset < body.size) {
        val count = minOf(8192, body.size - offset)
        out.write(body, offset, count)
        offset += count
        written.element += count
        progress.onProgress(offset, body.size)
    }
    out.flush()
}
