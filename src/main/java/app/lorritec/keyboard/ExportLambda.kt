/*
 * Variant 0 writes a backup export to the given output stream through
 * BackupRestoreManager.writeExport, using the six captured values, and returns its result. Any
 * other variant hands the scope argument the word count, a key factory DispatchLambda(11, words)
 * and WordChipItem content built from the other captured values.
 */
package app.lorritec.keyboard

import decode.DispatchLambda
import java.io.OutputStream

class ExportLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val variant: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = if (variant != 0) {
        val scope = p1 as C.G_2
        val words = first as ArrayList<*>
        val size = words.size
        val keyFactory = DispatchLambda(11, words)
        val itemContent = WordChipItem(words, second as WordChipActions, third as String, fourth as WordChipState, fifth as String, sixth as List<*>)
        C.G_2.e(scope, size, keyFactory, X.a_2(116802339, true, itemContent), 4)
        Unit
    } else {
        BackupRestoreManager.writeExport(first as ByteArray, second as ExportManifest, third as BackupRestoreManager.ExportEncryption, fourth as BackupRestoreManager, fifth as ExportProgress, sixth as kotlin.jvm.internal.Ref.IntRef, p1 as OutputStream)
    }
}
