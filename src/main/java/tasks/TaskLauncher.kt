package tasks

import util.UriTextReader

/** The settings' runner of a background job whose failure goes to a handler, under the name some callers use. */
object TaskLauncher {
    @JvmStatic
    fun launch(job: Any, onError: (Exception) -> Any?) = UriTextReader.runAsync(job, onError)
}
