/*
 * Produces a readable name for a document URI. It queries the content resolver only for
 * content-scheme URIs, and otherwise falls back to parts of the URI itself.
 */
package app.settings.backup

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** Resolves [uri] to something users can recognise: the provider's `DISPLAY_NAME` first, then the
  * URI's last path segment after its last '/' and ':', then the raw URI. */
internal class DocumentDisplayNameJob(
    private val context: Context,
    private val uri: Uri,
) {
    suspend fun run(): String {
        val resolver = context.contentResolver
        // Other schemes skip the query and go straight to the URI-based fallbacks.
        val displayName = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                    val idx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // A missing column, an empty cursor and a null value all yield null.
                    if (idx >= 0 && c.moveToFirst() && !c.isNull(idx)) c.getString(idx) else null
                }
            } catch (e: Exception) {
                // Any query failure counts as having no name, so the fallbacks apply.
                null
            }
        } else null
        val lastPathSegment = uri.lastPathSegment
        val fallback = uri.toString()
        return when {
            // A blank display name counts as missing.
            displayName?.trim()?.isNotEmpty() == true ->
                displayName.trim()
            // For "primary:Backups/keys.json" the '/' split gives "keys.json", which has no ':'
            // and is kept. For "primary:keys.json" the whole segment passes the first step and ':'
            // yields "keys.json". A segment ending in ':' becomes empty and falls back to the
            // whole URI.
            lastPathSegment != null ->
                lastPathSegment
                    .substringAfterLast(
                                    '/',
                                    lastPathSegment
                                )
                    .substringAfterLast(
                                    ':',
                                    lastPathSegment.substringAfterLast('/', lastPathSegment)
                                )
                    .trim()
                    .ifEmpty { fallback }
            else -> fallback
        }
    }
}
