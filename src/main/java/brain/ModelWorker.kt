package brain

import android.os.HandlerThread

/**
 * A model's worker thread and the request it is working on. Shutting it down (app.lorritec.keyboard.DispatchTask
 * kind 4) completes the active request, persists it when flagged, releases the worker's resources and quits the thread.
 */
class ModelWorker(@JvmField var thread: HandlerThread?) {
    /** One request: [needsPersist] says whether its result is kept once complete. */
    class Request(@JvmField val needsPersist: Boolean) {
        @JvmField var completed = false
        @JvmField var persisted = false
    }

    @JvmField var activeRequest: Request? = null

    /** The requests kept so far. */
    @JvmField val persisted = ArrayList<Request>()

    /** Marks [request] done; it is no longer the active one. */
    fun complete(request: Request) {
        request.completed = true
        if (activeRequest === request) activeRequest = null
    }

    /** Keeps [request]'s result. */
    fun persist(request: Request) {
        request.persisted = true
        persisted.add(request)
    }

    /** Drops the active request; the worker holds nothing afterwards. */
    fun releaseResources() {
        activeRequest = null
    }
}
