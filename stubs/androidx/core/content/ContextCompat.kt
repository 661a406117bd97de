// Stand-in for androidx.core (content.ContextCompat, FileProvider, SharedPreferences.edit, TypedArray.use,
// graphics.ColorUtils and the colour component helpers, view.isVisible, ViewCompat).
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import java.io.File

object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = context.getColor(id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)

    @JvmStatic
    fun startForegroundService(context: Context, intent: android.content.Intent) {
        context.startForegroundService(intent)
    }
}

inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    if (commit) editor.commit() else editor.apply()
}

/** Hands out content:// URIs for files under the app's own directories. */
open class FileProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * This is always null here; the library returns the file's name and size.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /**
         * Encodes the file's raw path with no root lookup, while the library maps it through its
         * configured roots and throws for a file outside them.
         */
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
            Uri.Builder().scheme("content").authority(authority).encodedPath(Uri.encode(file.path, "/")).build()

        /** getPathStrategy under its shortened name; the strategy's b is getUriForFile. */
        @JvmStatic
        fun c(context: Context, authority: String) = PathStrategy(context, authority)
    }

    class PathStrategy(private val context: Context, private val authority: String) {
        fun b(file: File): Uri = getUriForFile(context, authority, file)
    }
}
