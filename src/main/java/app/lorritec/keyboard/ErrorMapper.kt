/*
 * Maps a thrown error to the ErrorCode shown to the user; map, fromException and classify each
 * give toErrorCode's answer.
 */
package app.lorritec.keyboard

import java.io.FileNotFoundException
import java.io.IOException

/** Picks the [ErrorCode] that tells the user why a file operation failed. */
object ErrorMapper {
    @JvmStatic
    fun toErrorCode(error: Throwable): ErrorCode = when {
        error is BackupRestoreManager.BackupDecryptException -> error.reason
        error is FileNotFoundException || error is SecurityException -> ErrorCode.FILE_NOT_FOUND
        // Only an IOException whose message names ENOSPC counts as out of space; any other
        // IOException falls through to UNKNOWN.
        error is IOException && error.message?.contains("ENOSPC") == true -> ErrorCode.OUT_OF_SPACE
        else -> ErrorCode.UNKNOWN
    }

    @JvmStatic
    fun map(error: Throwable): ErrorCode = toErrorCode(error)

    @JvmStatic
    fun fromException(error: Throwable): ErrorCode = toErrorCode(error)

    @JvmStatic
    fun classify(error: Throwable): ErrorCode = toErrorCode(error)
}
