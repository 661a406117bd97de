package app.lorritec.keyboard

import java.io.File

/** Files kept by id, each one named by its id in one folder ([directory]). */
class FileCatalog(private val dir: File) {
    fun directory(): File = dir
}
