package backup;

import app.settings.backup.SettingsOperations;

/**
 * Starts the import of a picked file (a custom clipboard-rules file) on the tracker of the settings' file operations,
 * whose outcome the settings screen runs (observeSettingsOperations): one at a time.
 */
public final class ImportLauncher {
    public static final ImportLauncher shared = new ImportLauncher();

    private ImportLauncher() {}

    /** Starts [job], which hands back an ImportTracker.Outcome; false, and nothing started, while another one runs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean tryLaunch(Object job, Object runningStatus) {
        return SettingsOperations.fileOperations.start((kotlin.jvm.functions.Function1) job, runningStatus);
    }
}
