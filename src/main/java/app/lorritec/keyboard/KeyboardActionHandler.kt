/*
 * Acts as one function object whose kind picks a callback, casting target and the invoke argument
 * to the types that callback needs. Kind 2 runs the GIF path: it finds the cached file, reads the
 * MIME types the editor accepts, and picks one GifCommitAction by fixed priority. It carries that
 * action out through the KeyboardSizeListener and its service, then switches back from the GIF
 * panel. A kind paired with a target or argument of another type fails with ClassCastException.
 */
package app.lorritec.keyboard

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import decode.WordList
import app.gif.Gif
import gif.GifCommitAction
import java.io.File
import java.util.Locale

class KeyboardActionHandler(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {
    /**
     * Any kind outside 0 to 4 loads a word list from the Context, named by arg; a null load
     * returns null instead of a WordList.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> (target as Handler).removeCallbacksAndMessages(arg)
        1 -> Keyboard2View.handleKeyValue(target as Keyboard2View, arg as KeyValue)
        2 -> onGifSelected(target as KeyboardSizeListener, arg as Gif)
        3 -> {
            C0.y_2.g(arg as C0.C_2, target as String)
            Unit
        }
        4 -> {
            (target as InputSession).handleText(arg as String, (target as InputSession).state)
            Unit
        }
        else -> WordListLoader.load(target as Context, arg as String)?.let { WordList.fromWords(it) }
    }

    private fun onGifSelected(listener: KeyboardSizeListener, gif: Gif) {
        val service = listener.service
        val inputConnection = service.currentInputConnection
        val url = gif.url
        val context = listener.context
        val id = gif.id
        // Cached full-size GIFs are stored as gifs/full/<id / 1000>/<id>.webp
        val dir = String.format("%03d", id / 1000)
        val file = File(context.filesDir, "gifs/full/" + dir + "/" + String.format("%06d.webp", id))
        // A zero-length file counts as absent, so it is never committed or copied.
        val hasMedia = file.exists() && file.length() > 0L
        // With no editor info, or a failing lookup, the list is empty, which rules out committing
        // media.
        val mimeTypes: Array<String> = try {
            val editorInfo = service.currentInputEditorInfo
            if (editorInfo != null) EditorInfoCompat.getContentMimeTypes(editorInfo) else arrayOf()
        } catch (e: Exception) {
            arrayOf()
        }
        val editorAcceptsWebp = if (mimeTypes.isNotEmpty()) {
            val wanted = "image/webp".lowercase(Locale.ROOT)
            val wantedType = wanted.substringBefore('/')
            mimeTypes.any { type ->
                val accepted = type.trim().lowercase(Locale.ROOT)
                accepted == wanted || accepted == "*" || accepted == "*/*" || accepted == "$wantedType/*"
            }
        } else {
            false
        }
        val hasConnection = inputConnection != null
        val hasUrl = url != null
        // Priority runs top to bottom. Committing the file needs API 25+, a connection, a
        // non-empty file and an editor that accepts WebP. Otherwise the URL is committed as text
        // when there is both a connection and a URL. Only after that comes the clipboard, with the
        // file preferred over the URL.
        val action = when {
            Build.VERSION.SDK_INT >= 25 && hasConnection && hasMedia && editorAcceptsWebp -> GifCommitAction.COMMIT_MEDIA
            hasConnection && hasUrl -> GifCommitAction.COMMIT_URL_TEXT
            hasMedia -> GifCommitAction.COPY_MEDIA_TO_CLIPBOARD
            hasUrl -> GifCommitAction.COPY_URL_TO_CLIPBOARD
            else -> GifCommitAction.NONE
        }
        Log.d("GifPanel", "onGifSelected: action=$action media=$hasMedia editorWebp=$editorAcceptsWebp url=$hasUrl")
        // Only the two commit paths call handleNonTextInput, and they do so before writing; the
        // clipboard paths and NONE skip it.
        if (action == GifCommitAction.COMMIT_MEDIA || action == GifCommitAction.COMMIT_URL_TEXT) {
            service.handleNonTextInput()
        }
        when (action) {
            GifCommitAction.COMMIT_MEDIA -> {
                // This is non-null, because COMMIT_MEDIA is chosen only when hasConnection is
                // true.
                val connection = inputConnection!!
                // Any exception while building the URI or committing is caught and treated as a
                // refused commit, so the fallback still runs.
                val committed = try {
                    val editorInfo = service.currentInputEditorInfo
                    if (editorInfo != null) {
                        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                        val description = ClipDescription(gif.title, arrayOf("image/webp"))
                        val result = t1.g_2.a(connection, editorInfo, InputContentInfoCompat(uri, description, null))
                        Log.d("GifPanel", "commitContent result=$result")
                        result
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    Log.w("KeyboardReceiver", "GIF commitContent failed: " + e.message)
                    false
                }
                // Fall back to the URL as text, or to the clipboard when there is no URL
                if (!committed) {
                    if (url != null) {
                        listener.commitUrlText(url, connection)
                    } else {
                        listener.copyMediaToClipboard(file, gif)
                    }
                }
            }
            GifCommitAction.COMMIT_URL_TEXT -> listener.commitUrlText(url, inputConnection!!)
            GifCommitAction.COPY_MEDIA_TO_CLIPBOARD -> listener.copyMediaToClipboard(file, gif)
            GifCommitAction.COPY_URL_TO_CLIPBOARD -> {
                val data = ClipData.newPlainText("GIF URL", url)
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(data)
                listener.service.showSuggestionBarMessage(context.getString(2131822178))
            }
            GifCommitAction.NONE -> listener.service.showSuggestionBarMessage(context.getString(2131822177))
        }
        // Runs after every action, including NONE and the fallbacks.
        listener.handleEvent(KeyValue.Event.SWITCH_BACK_GIF)
    }
}
