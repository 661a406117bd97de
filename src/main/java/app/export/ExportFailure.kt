package app.export

/** An export that failed: the exception that stopped it and a code for what failed (1: the clipboard ZIP). */
class ExportFailure(@JvmField val cause: Exception, @JvmField val code: Int)
