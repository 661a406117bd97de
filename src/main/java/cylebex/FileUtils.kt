package cylebex

import java.io.File
import java.io.IOException

object FileUtils {
    /** The file's UTF-8 text, or null when it is missing or can't be read. */
    @JvmStatic
    fun readTextOrNull(file: File): String? = try {
        if (file.isFile) file.readText(Charsets.UTF_8) else null
    } catch (_: IOException) {
        null
    } catch (_: SecurityException) {
        null
    }
}
