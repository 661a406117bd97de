/*
 * Wipes all GIF data. Assets are cleared on the IO dispatcher, then the database is closed and its
 * file and journal, WAL and shared-memory side files are deleted. Both singletons are then reset,
 * and the gif_enabled setting is turned off.
 */
package app.lorritec.keyboard.gif

import kotlinx.coroutines.Dispatchers

class GifPackRemoveAllJob(private val packManager: GifPackManager) {
    suspend fun run(): Int {
        val assetManager = packManager.assetManager.value

        kotlinx.coroutines.withContext(Dispatchers.IO) {
            assetManager.clearAll()
        }

        // Close the open database
        val database = packManager.database.value
        // Closed before the file is deleted so no open handle still points at it.
        database.helper.close()

        // Delete the database file
        val dbFile = database.appContext.getDatabasePath("gifs_v5.db")
        if (dbFile.exists()) {
            dbFile.delete()
            android.util.Log.i("GifDatabase", "Deleted GIF database")
        }
        // Deleted without checks, since File.delete just returns false when a side file is absent.
        java.io.File("${dbFile.path}-journal").delete()
        java.io.File("${dbFile.path}-wal").delete()
        java.io.File("${dbFile.path}-shm").delete()

        // Reset singletons
        synchronized(GifDatabase) {
            GifDatabase.instance?.helper?.close()
            GifDatabase.instance = null
        }
        synchronized(GifAssetManager) {
            GifAssetManager.instance = null
        }

        // A failure here is only logged and does not undo the cleanup already done.
        try {
            app.lorritec.keyboard.Config.globalConfig().set_gif_enabled(false)
        } catch (e: Exception) {
            android.util.Log.w("GifPackManager", "Could not reset gif_enabled: ${e.message}")
        }

        return android.util.Log.i("GifPackManager", "All GIF data removed")
    }
}
