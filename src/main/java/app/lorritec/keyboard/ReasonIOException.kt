/*
 * IOException that carries an ErrorReason; it is open, so it can be subclassed.
 */
package app.lorritec.keyboard

import java.io.IOException

open class ReasonIOException(
    val reason : ErrorReason, message : String, getCause : Throwable? = null
) : IOException(message, getCause)
