package app.lorritec.keyboard

/** Why a file operation failed: the error codes under the name the I/O exceptions carry them by. */
typealias ErrorReason = ErrorCode
