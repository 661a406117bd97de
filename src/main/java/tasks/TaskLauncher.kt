package tasks

import util.UriTextReader

/** The settings' runner of a background job with a callback, under the name some callers use: UriTextReader's. */
object TaskLauncher {
    @JvmStatic
    fun launch(job: Any, callback: (Any?) -> Any?) = UriTextReader.runWithCallback(job, callback)
}
