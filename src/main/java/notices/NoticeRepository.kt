package notices

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the packs' notice texts from the app's files. */
class NoticeRepository private constructor(private val context: Context) {

    /** The text of the notice at [path] (relative paths are under the app's files), or null when it can't be read. */
    suspend fun loadNotice(path: String): String? = withContext(Dispatchers.IO) {
        val file = File(path).let { if (it.isAbsolute) it else File(context.filesDir, path) }
        runCatching { file.readText() }.getOrNull()
    }

    companion object {
        @Volatile private var instance: NoticeRepository? = null

        fun getInstance(context: Context): NoticeRepository =
            instance ?: synchronized(this) {
                instance ?: NoticeRepository(context.applicationContext).also { instance = it }
            }
    }
}
