package gifpacks

import app.settings.backup.SettingsJobs

/** The settings' GIF pack jobs, one at a time: the runner that installs packs also removes them. */
internal object GifPackManager {
    @JvmField
    val shared = SettingsJobs.gifPackJob
}
